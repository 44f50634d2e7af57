// Stand-in for the Mapbox SDK, a map renderer (native, not available here): replaces
// com.mapbox.mapboxsdk.maps.MapView. Draws a plain light grey placeholder instead of a map; its
// MapboxMap is ready at once.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private static final int PLACEHOLDER_COLOR = 0xFFE0E0E0;

    private final MapboxMap mMapboxMap = new MapboxMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(PLACEHOLDER_COLOR);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMapboxMap.onClick();
            }
        });
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(mMapboxMap);
    }

    /**
     * The placeholder draws no map style.
     */
    public void setStyleUrl(String styleUrl) {
    }

    // The placeholder holds no renderer, so the lifecycle calls have nothing to start, stop or
    // save.

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
