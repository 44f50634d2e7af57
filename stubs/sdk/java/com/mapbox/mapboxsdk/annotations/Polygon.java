// Stand-in for the Mapbox SDK, a map renderer (native, not available here): replaces
// com.mapbox.mapboxsdk.annotations.Polygon, an area outlined on the map.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

public class Polygon {

    private final List<LatLng> mPoints;
    private final int mFillColor;
    private final int mStrokeColor;

    Polygon(List<LatLng> points, int fillColor, int strokeColor) {
        mPoints = points;
        mFillColor = fillColor;
        mStrokeColor = strokeColor;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }
}
