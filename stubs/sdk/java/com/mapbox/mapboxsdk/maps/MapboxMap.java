// Stand-in for the Mapbox SDK, a map renderer (native, not available here): replaces
// com.mapbox.mapboxsdk.maps.MapboxMap. Keeps its polygons, camera and padding in memory;
// a camera change applies at once.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final UiSettings mUiSettings = new UiSettings();
    private final List<Polygon> mPolygons = new ArrayList<>();
    private int[] mPadding = new int[4];
    private CameraPosition mCameraPosition;
    private OnMapClickListener mOnMapClickListener;

    MapboxMap() {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public int[] getPadding() {
        return mPadding;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPadding = new int[]{left, top, right, bottom};
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        mCameraPosition = cameraPosition;
    }

    /**
     * durationMs is ignored here, whereas Mapbox animates the camera over that many milliseconds.
     */
    public void easeCamera(CameraUpdate update, int durationMs) {
        mCameraPosition = update.getCameraPosition(this);
    }

    /**
     * The marker is neither kept nor drawn, whereas Mapbox adds it to the map.
     */
    public Marker addMarker(MarkerOptions markerOptions) {
        return markerOptions.getMarker();
    }

    public Polygon addPolygon(PolygonOptions polygonOptions) {
        Polygon polygon = polygonOptions.getPolygon();
        mPolygons.add(polygon);
        return polygon;
    }

    public List<Polygon> getPolygons() {
        return mPolygons;
    }

    /**
     * A tap on the placeholder counts as a tap on the camera's target.
     */
    void onClick() {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(mCameraPosition != null ? mCameraPosition.target : new LatLng());
        }
    }
}
