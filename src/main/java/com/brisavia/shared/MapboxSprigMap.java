/*
 * Implements ISprigMap on a Mapbox MapView to show a server position and a customer position.
 * Every map change is queued with getMapAsync, so callers may invoke it before the map is ready
 * and each request runs once the MapboxMap exists. The owning fragment forwards its lifecycle here
 * and the matching MapView methods are called, except onStart and onStop, which do nothing.
 * updateMapMarkers pads the map, eases the camera to fit both points while reporting start and
 * stop through the fragment's MapCallbacks, adds the customer marker once and adds or animates the
 * server marker.
 */
package com.brisavia.shared;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brisavia.R;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.ui.fragment.PCOFragment;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

public class MapboxSprigMap implements ISprigMap {
    /**
     * Pixel sizes are read once from dimension resources when the class is loaded, so ResHelper
     * must be able to resolve resources before this class is first used.
     */
    private static final int MAP_EXTRA_PADDING = ResHelper.getDimenPixelSize(R.dimen.post_order_map_extra_padding);
    private static final int MAP_PADDING = ResHelper.getDimenPixelSize(R.dimen.post_order_map_padding) ;
    private static final int MAP_ATTRIBUTION_BOTTOM_PADDING = ResHelper.getDimenPixelSize(R.dimen.post_order_map_attribution_bottom_padding);

    private Marker mCustomerMarker;
    private Marker mServerMarker;
    private MapView mMapView;
    private PCOFragment.MapCallbacks mMapCallbacks;

    public MapboxSprigMap(MapView mapView, Bundle savedInstanceState, PCOFragment.MapCallbacks mapCallbacks) {
        mMapView = mapView;
        mMapView.setStyleUrl("mapbox://styles/mapbox/streets-v9");
        // The MapView must receive onCreate with the saved state before getMapAsync and the other
        // lifecycle calls below.
        mMapView.onCreate(savedInstanceState);
        mMapCallbacks = mapCallbacks;
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final MapboxMap mapboxMap) {
                // Hide attribution and position the logo.
                mapboxMap.getUiSettings().setAttributionEnabled(false);
                // A negative bottom margin offsets the map's bottom padding: with bottom padding
                // 40 px and MAP_ATTRIBUTION_BOTTOM_PADDING 10 px the margin is -40 + 10 = -30 px.
                mapboxMap.getUiSettings().setLogoMargins(0, 0, 0, -mapboxMap.getPadding()[3] + MAP_ATTRIBUTION_BOTTOM_PADDING);

                // Set map listener for clicks.
                mapboxMap.setOnMapClickListener(new MapboxMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(@NonNull LatLng point) {
                        // Only reports the click; the tapped point is ignored.
                        mMapCallbacks.onMapClicked();
                    }
                });
            }
        });
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Do nothing.  We don't use this in the mapbox implementation.
    }

    @Override
    public int getMapZoomLevel() {
        // Fixed zoom level reported to callers regardless of the map's current camera.
        return 14;
    }

    @Override
    public void initStaticMap(final double zoom, final double customerLat, final double customerLong) {
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                // Sets the camera at once, without animation, centred on the customer at the given
                // zoom.
                mapboxMap.setCameraPosition((new CameraPosition.Builder()).target(new LatLng(customerLat, customerLong)).zoom(zoom).build());
                // Integer division: with MAP_EXTRA_PADDING 80 px the left margin is -80 + 10 = -70
                // px and the bottom margin -10 px.
                mapboxMap.getUiSettings().setLogoMargins(-MAP_EXTRA_PADDING + MAP_EXTRA_PADDING / 8, 0, 0, -MAP_EXTRA_PADDING / 8);
            }
        });
    }

    @Override
    public void updateMapMarkers(final Context context, final double customerLat, final double customerLong, final double serverLat, final double serverLong, final boolean extraBottomPadding) {
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                // With MAP_PADDING 60 px the sides get 30 px and the bottom 30 px, or
                // MAP_EXTRA_PADDING when extraBottomPadding is set; the top always gets the full
                // 60 px.
                int bottomPadding = extraBottomPadding ? MAP_EXTRA_PADDING : MAP_PADDING / 2;
                int horizontalPadding = MAP_PADDING / 2;
                // Add padding to bottom of map to make it slightly zoomed in.
                mapboxMap.setPadding(horizontalPadding, MAP_PADDING, horizontalPadding, bottomPadding);

                updateBounds(mapboxMap, new LatLng(serverLat, serverLong), new LatLng(customerLat, customerLong));

                // Add the markers.
                updateServerMarker(context, mapboxMap, new LatLng(serverLat, serverLong));
                updateCustomerMarker(mapboxMap, new LatLng(customerLat, customerLong));
                // Recomputed after setPadding so the logo margin follows the new bottom padding.
                mapboxMap.getUiSettings().setLogoMargins(0, 0, 0, -mapboxMap.getPadding()[3] + MAP_ATTRIBUTION_BOTTOM_PADDING);
            }
        });
    }

    @Override
    public void onStart() {
        // Do nothing.
    }

    @Override
    public void onStop() {
        // Do nothing.
    }

    @Override
    public void onPause() {
        // Pause, resume, destroy, low-memory and save-state calls are passed straight to the
        // MapView.
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        mMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        mMapView.onSaveInstanceState(outState);
    }


    /**
     * Animates the camera to fit both positions and notifies the callbacks around the animation.
     */
    private void updateBounds(MapboxMap mapboxMap, final LatLng serverPosition, final LatLng customerPosition) {
        final LatLngBounds latLngBounds = new LatLngBounds.Builder()
                .include(serverPosition)
                .include(customerPosition)
                .build();
        // Start is reported before the ease begins; the stop call is timed by the same 500 ms
        // delay rather than by the animation itself, so it fires after that delay even if the ease
        // ends early or is replaced.
        mMapCallbacks.onMapStartAnimation();
        int duration = 500;
        mapboxMap.easeCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0), duration);
        // new Handler() binds to the calling thread's Looper, and the stop callback runs on that
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mMapCallbacks.onMapStopAnimation();
            }
        }, duration);
    }

    /**
     * Interpolates latitude and longitude separately and linearly: from (10, 20) to (20, 40) at
     * fraction 0.25 it yields (12.5, 25).
     */
    private static class LatLngEvaluator implements TypeEvaluator<LatLng> {
        /**
         * One LatLng is reused for every frame, so each evaluate call overwrites the value it
         * returned before; each animation gets its own evaluator, so animations never share it.
         */
        private LatLng latLng = new LatLng();

        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
            latLng.setLatitude(startValue.getLatitude()
                    + ((endValue.getLatitude() - startValue.getLatitude()) * fraction));
            latLng.setLongitude(startValue.getLongitude()
                    + ((endValue.getLongitude() - startValue.getLongitude()) * fraction));
            return latLng;
        }
    }

    /**
     * Adds the customer marker if it is not on the map yet.
     */
    private void updateCustomerMarker(MapboxMap mapboxMap, final LatLng customerPosition) {
        // Added only once; later calls with a different customer position leave the marker where
        // it was.
        if (!hasCustomerMarker()) {
            mCustomerMarker = mapboxMap.addMarker(new MarkerOptions()
                    .position(customerPosition)
                    .icon(loadIcon(mMapView.getContext(), R.layout.customer_marker)));
        }
    }

    private void updateServerMarker(Context context, MapboxMap mapboxMap, final LatLng serverPosition) {
        // The first call places the marker; later calls animate it from its current position to
        // the new one.
        if (mServerMarker == null) {
            mServerMarker = mapboxMap.addMarker(new MarkerOptions()
                    .position(serverPosition)
                    .icon(loadIcon(context, R.layout.server_marker)));
        } else {
            // Animate the map marker.
            ValueAnimator markerAnimator = ObjectAnimator.ofObject(mServerMarker, "position", new LatLngEvaluator(), mServerMarker.getPosition(), serverPosition);
            // ObjectAnimator moves the marker through its setPosition method, found by the
            // property name "position", over 1000 ms.
            markerAnimator.setDuration(1000);
            markerAnimator.start();
        }
    }

    private Icon loadIcon(Context context, int layout) {
        // Inflating with a null parent gives an unmeasured, unattached view, which loadBitmap then
        // renders to a bitmap.
        View view = LayoutInflater.from(context).inflate(layout, null);
        IconFactory iconFactory = IconFactory.getInstance(context);
        Drawable iconDrawable = loadBitmap(context, view);
        return iconFactory.fromDrawable(iconDrawable);
    }

    private Drawable loadBitmap(Context context, View v) {
        BitmapDrawable d  = null;
        // Only an unmeasured view is rendered; a view that already has a height returns null, so
        // this path serves freshly inflated views like the one from loadIcon.
        if (v.getMeasuredHeight() <= 0) {
            // We need to specify measurements if it was just inflated.
            v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Create a bitmap for the view.
            Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            // The bitmap takes the measured size; the view is then laid out at that size so draw
            // paints its whole area.
            Canvas canvas = new Canvas(bitmap);

            // Specify bounds of the view.
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

            // Draw the view onto canvas.
            v.draw(canvas);
            // Wrapping with the context's resources gives the drawable the display density.
            d = new BitmapDrawable(context.getResources(), bitmap);
        }
        return d;
    }

    private boolean hasCustomerMarker() {
        return mCustomerMarker != null;
    }
}
