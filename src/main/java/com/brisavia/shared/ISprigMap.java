package com.brisavia.shared;

import android.content.Context;
import android.os.Bundle;

/**
 * Interface for initializing and managing maps throughout the application.
 * Provides an all-in-one way to manage google maps and embedded static maps.
 */
public interface ISprigMap {

    /**
     * Initializes the map with the provided attributes.
     */
    void initStaticMap(double lat, double lng, double zoom);

    /**
     * Forward from the host's onSaveInstanceState.
     */
    void onSaveInstanceState(Bundle outState);

    /**
     * Needs to be mapped to fragment lifecycle.
     */
    void onStart();
    void onStop();

    void onPause();
    void onResume();

    /**
     * Zoom is passed in as a double but read back here as an int.
     */
    int getMapZoomLevel();
    void setPadding(int left, int top, int right, int bottom);

    /**
     * Moves the map to the given lat/lng pair and sets the zoom level.
     */
    void updateMapMarkers(Context context, double lat, double lng, double zoomLevel, double circle_lat, double circle_lng, boolean showDeliveryArea);

    /**
     * Forward from the host's onDestroy and onLowMemory, like the other lifecycle calls.
     */
    void onDestroy();
    void onLowMemory();
}
