/*
 * Shows the current menu's delivery area in a modal. The boundary ring from the menu provider is
 * drawn as a filled, outlined polygon on a static map centred on the average of its corners. The
 * map wrapper gets each fragment lifecycle step forwarded, from resume to the view's destruction.
 * This fragment passes itself as the map callbacks and leaves them all empty.
 */
package com.brisavia.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brisavia.R;
import com.brisavia.entities.Coordinate;
import com.brisavia.entities.SprigMenu;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.shared.MapboxSprigMap;
import com.brisavia.shared.util.ResHelper;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Modal map of the delivery area: the current menu's service boundary, outlined and centred.
 */
public class ServiceMapModalFragment extends ModalFragment implements PCOFragment.MapCallbacks {

    /**
     * About a city's extent.
     */
    private static final double SERVICE_AREA_ZOOM = 11;

    private MapView mMapView;
    private MapboxSprigMap mSprigMap;

    @Override
    protected int getMainContent() {
        return R.layout.layout_modal_service_map;
    }

    @Override
    protected int getTitle() {
        return R.string.service_map_title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mMapView = (MapView) view.findViewById(R.id.serviceMap);
        // Created before the boundary is drawn, because showServiceBoundary sets up the static map
        // through it. The saved state lets the map restore itself.
        mSprigMap = new MapboxSprigMap(mMapView, savedInstanceState, this);

        // Null until the menu's boundary file has been downloaded.
        SprigMenu menu = SprigMenuProvider.getInstance().getCurrentMenu();
        List<Coordinate> boundary = menu == null ? null : menu.getServiceBoundaryCoordinates();
        // With no menu or an empty boundary, the map is neither centred nor given a polygon.
        if (boundary != null && !boundary.isEmpty()) {
            showServiceBoundary(boundary);
        }
        return view;
    }

    private void showServiceBoundary(List<Coordinate> boundary) {
        final List<LatLng> points = new ArrayList<>(boundary.size());
        double latitudeSum = 0;
        double longitudeSum = 0;
        // The ring closes by repeating its first point, which the centre leaves out.
        int corners = boundary.size() - 1;
        for (int i = 0; i < boundary.size(); i++) {
            Coordinate coordinate = boundary.get(i);
            points.add(new LatLng(coordinate.getLatitude(), coordinate.getLongitude()));
            if (i < corners) {
                latitudeSum += coordinate.getLatitude();
                longitudeSum += coordinate.getLongitude();
            }
        }
        mSprigMap.initStaticMap(SERVICE_AREA_ZOOM, latitudeSum / corners, longitudeSum / corners);
        // The polygon can be added only once the MapboxMap is ready, so the finished points list
        // is captured by the callback.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                mapboxMap.addPolygon(new PolygonOptions()
                        .addAll(points)
                        .fillColor(ResHelper.getColor(R.color.service_map_area_fill))
                        .strokeColor(ResHelper.getColor(R.color.sprig_green)));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mSprigMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSprigMap.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mSprigMap.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mSprigMap.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Forwarded in onDestroyView rather than onDestroy because the MapView belongs to this
        // fragment's view.
        mSprigMap.onDestroy();
    }

    // The area map is only looked at; taps and camera moves need no answer.

    @Override
    public void onMapClicked() {
    }

    @Override
    public void onMapStartAnimation() {
    }

    @Override
    public void onMapStopAnimation() {
    }
}
