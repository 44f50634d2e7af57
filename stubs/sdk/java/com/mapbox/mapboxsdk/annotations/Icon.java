// Stand-in for the Mapbox SDK, a map renderer (native, not available here): replaces
// com.mapbox.mapboxsdk.annotations.Icon, the picture of a marker. Nothing draws it here.
package com.mapbox.mapboxsdk.annotations;

public class Icon {

    Icon() {
    }
}
