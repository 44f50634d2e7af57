// Stand-in for the Mapbox SDK, a map renderer (native, not available here): replaces
// com.mapbox.mapboxsdk.maps.UiSettings. The placeholder shows no logo or attribution, so there
// is nothing to place.
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setAttributionEnabled(boolean enabled) {
    }

    public void setLogoMargins(int left, int top, int right, int bottom) {
    }
}
