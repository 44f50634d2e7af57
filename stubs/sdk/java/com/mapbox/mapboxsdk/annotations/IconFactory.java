// Stand-in for the Mapbox SDK, a map renderer (native, not available here): replaces
// com.mapbox.mapboxsdk.annotations.IconFactory.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class IconFactory {

    private static final IconFactory sInstance = new IconFactory();

    private IconFactory() {
    }

    public static IconFactory getInstance(Context context) {
        return sInstance;
    }

    public Icon fromDrawable(Drawable drawable) {
        return new Icon();
    }
}
