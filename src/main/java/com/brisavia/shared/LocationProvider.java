/*
 * Keeps one process-wide last known device location and announces each change on the Otto bus. The
 * lazily created singleton injects its bus, picks a cached fix from the location providers, and
 * then starts either a single network request (when nothing is cached) or fine-accuracy updates.
 * Each fine update stores the fix, posts LocationReceivedEvent and unregisters the fine listener,
 * so the next fine fix only comes after startFineLocationUpdates runs again. Callers read the
 * stored fix with getLastLocation after the event, and can show a settings dialog when
 * isLocationEnabled reports both GPS and network off.
 */
package com.brisavia.shared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import com.brisavia.App;
import com.brisavia.R;
import com.brisavia.shared.util.Log;
import com.brisavia.shared.util.ResHelper;
import com.squareup.otto.Bus;

import java.util.List;

import javax.inject.Inject;

public class LocationProvider {
    private static final String TAG = LocationProvider.class.getSimpleName();
    /**
     * Minimum time between fine updates: 1000 * 60 * 30 = 1,800,000 ms, that is 30 minutes; the
     * fine listener unregisters itself after its first fix anyway.
     */
    private static final int DEFAULT_LOCATION_UPDATE_MIN_TIME_MS = 1000 * 60 * 30;
    private static final int DEFAULT_LOCATION_UPDATE_MIN_DISTANCE_METERS = 20;

    public static LocationProvider getInstance() {
        return Holder.sInstance;
    }

    /**
     * Holder idiom: the JVM creates sInstance on the first getInstance call, exactly once, without
     * explicit locking.
     */
    private static class Holder {
        private static final LocationProvider sInstance = new LocationProvider();
    }

    @Inject
    Bus mBus;

    private Location mLastLocation;
    private LocationManager mLocationManager;

    public static interface CancelGpsDialogCallback {
        public void onCancelGpsDialog();
    }

    public static final class LocationReceivedEvent { }

    public static final class LocationServicesRequiredEvent { }

    private LocationProvider() {
        // Injection must happen first because setLastLocation, reached from this constructor,
        // posts on mBus, which stays null until App.inject fills it.
        App.inject(this);
        mLocationManager = (LocationManager)App.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        // Start the chain of getting an initial coarse location, if necessary.
        setLastLocation(getLastBestLocation());
    }

    /**
     * May be null; the constructor stores and announces null when no provider has a cached fix.
     */
    public Location getLastLocation() {
        return mLastLocation;
    }

    public boolean isLocationEnabled() {
        // True if either GPS or network is on; only both being off counts as location disabled.
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Builds but does not show the dialog. It cannot be dismissed by back or an outside touch, so
     * one of its two buttons closes it: positive opens the system location source settings,
     * negative cancels and calls cancelCallback when one was given.
     */
    public AlertDialog buildLocationSettingsDialog(final Activity activity, final CancelGpsDialogCallback cancelCallback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
        builder.setMessage(ResHelper.getStringByResId(R.string.location_services_dialog_message))
        .setTitle(ResHelper.getStringByResId(R.string.location_services_dialog_title))
        .setCancelable(false)
        .setPositiveButton(ResHelper.getStringByResId(R.string.location_services_dialog_positive), new DialogInterface.OnClickListener() {
           public void onClick(final DialogInterface dialog, final int id) {
               dialog.dismiss();
               final Intent gpsSettingIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
               activity.startActivity(gpsSettingIntent);
           }
        })
        .setNegativeButton(ResHelper.getStringByResId(R.string.location_services_dialog_negative), new DialogInterface.OnClickListener() {
           public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                if (cancelCallback != null) {
                    cancelCallback.onCancelGpsDialog();
                }
           }
        });

        final AlertDialog dialog = builder.create();
        return dialog;
    }

    /**
     * Sets the most recently obtained location and posts a LocationReceivedEvent on the Event Bus.
     */
    public void setLastLocation(final Location location) {
        mLastLocation = location;
        // Posts even when location is null, so subscribers must check getLastLocation for null.
        mBus.post(new LocationReceivedEvent());
    }

    private boolean isGpsProviderEnabled() {
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private Location getLastBestLocation() {
        Location bestResult = null;
        float bestAccuracy = Float.MAX_VALUE;
        long bestTime = Long.MIN_VALUE;
        long minTime = Long.MAX_VALUE;
        // Every provider the manager knows is checked, enabled or not; providers without a cached
        // fix return null and are skipped.
        List<String> matchingProviders = mLocationManager.getAllProviders();
        for (String provider: matchingProviders) {
            Location location = mLocationManager.getLastKnownLocation(provider);

            if (location != null) {
                float accuracy = location.getAccuracy();
                long time = location.getTime();

                if (time > minTime && accuracy < bestAccuracy) {
                    bestResult = location;
                    bestAccuracy = accuracy;
                    bestTime = time;
                } else if (time < minTime &&
                        bestAccuracy == Float.MAX_VALUE && time > bestTime) {
                    // Taken while no accuracy-based pick exists: a later fix replaces an earlier
                    // one, so cached fixes timed 100 and then 200 leave the one at 200 as the
                    // result.
                    bestResult = location;
                    bestTime = time;
                }
            }
        }

        // Without a known location, ask the network provider first; otherwise go straight to fine updates.
        if (bestResult == null && matchingProviders.contains(LocationManager.NETWORK_PROVIDER)) {
            // Only when nothing is cached and a network provider exists; its listener moves on to
            // fine updates once a fix is stored.
            getCoarseLocationUpdate();
        } else {
            startFineLocationUpdates();
        }
        // The updates started above report asynchronously; this value is only the cached fix,
        // possibly null.
        return bestResult;
    }

    // Initial/backup network location provider for cases where GPS has not been initialized.
    private void getCoarseLocationUpdate() {
        Log.debug(TAG, "Starting single coarse location update");

        // Zero minimum time and distance deliver every network fix; the listener removes itself
        // once mLastLocation is set, so it acts as a one-shot request.
        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Only the first coarse fix is stored; a fix already present, such as one from the
                // fine listener, is not replaced by a network reading.
                if (mLastLocation == null) {
                    setLastLocation(location);
                }
                Log.debug(TAG, "Received coarse location update: accuracy: %s, latitude: %s, longitude: %s", location.getAccuracy(), location.getLatitude(), location.getLongitude());
                removeUpdateIfObsolete();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.debug(TAG, "onStatusChanged: %s %s", provider, status);
                removeUpdateIfObsolete();
            }

            @Override
            public void onProviderEnabled(String provider) {
                Log.debug(TAG, "onProviderEnabled: %s ", provider);
                removeUpdateIfObsolete();
            }

            @Override
            public void onProviderDisabled(String provider) {
                Log.debug(TAG, "onProviderDisabled: %s", provider);
                removeUpdateIfObsolete();

                // A second route to fine updates when GPS is still on after the network provider
                // goes away; calling startFineLocationUpdates twice does not register twice
                // because it removes the listener first.
                if (isGpsProviderEnabled()) {
                    startFineLocationUpdates();
                }
            }

            // Every callback ends here, so the coarse request stops and fine updates begin as soon
            // as any location exists, including one set from elsewhere through setLastLocation.
            private void removeUpdateIfObsolete() {
                if (mLastLocation != null) {
                    mLocationManager.removeUpdates(this);
                    startFineLocationUpdates();
                }
            }

        }, null);
    }

    private void startFineLocationUpdates() {
        Log.debug(TAG, "Starting fine location updates");
        // Fine criteria let the manager choose the provider; the 30-minute and 20-meter thresholds
        // limit how often fixes arrive.
        final Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // Removing first keeps the single shared listener from being registered twice when several
        // paths call this method.
        mLocationManager.removeUpdates(mFineLocationListener);
        mLocationManager.requestLocationUpdates(DEFAULT_LOCATION_UPDATE_MIN_TIME_MS, DEFAULT_LOCATION_UPDATE_MIN_DISTANCE_METERS, criteria, mFineLocationListener, null);
    }

    /**
     * Stops only fine updates; a pending coarse request keeps its own listener until a location
     * exists.
     */
    public void stopLocationUpdates() {
        mLocationManager.removeUpdates(mFineLocationListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor starts updates through getLastBestLocation.
     */
    private LocationListener mFineLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            setLastLocation(location);
            Log.debug(TAG, "Received fine location update: accuracy: %s, latitude: %s, longitude: %s", location.getAccuracy(), location.getLatitude(), location.getLongitude());
            // Unregistering after the first fix makes each startFineLocationUpdates call yield at
            // most one fine location.
            mLocationManager.removeUpdates(this);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }

        @Override
        public void onProviderEnabled(String provider) { }

        @Override
        public void onProviderDisabled(String provider) { }
    };
}
