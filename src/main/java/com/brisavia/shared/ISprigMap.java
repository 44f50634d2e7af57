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
    void initStaticMap(double zoom, double latitude, double longitude);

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
     * Marks the customer and the server and fits the camera to both.
     */
    void updateMapMarkers(Context context, double customerLat, double customerLong, double serverLat, double serverLong, boolean extraBottomPadding);

    /**
     * Forward from the host's onDestroy and onLowMemory, like the other lifecycle calls.
     */
    void onDestroy();
    void onLowMemory();
}
