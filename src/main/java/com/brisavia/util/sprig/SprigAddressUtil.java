/*
 * Location helpers: pick the saved address nearest a point, turn a zip code into coordinates with
 * the platform Geocoder, and build a location object from the session's delivery address or the
 * last known device location.
 */
package com.brisavia.util.sprig;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.brisavia.entities.SprigAddress;
import com.brisavia.shared.LocationProvider;
import com.brisavia.shared.Session;
import com.brisavia.shared.util.Log;
import com.sybelix.session.SprigLocationObject;

import java.io.IOException;
import java.util.List;

public class SprigAddressUtil {
    private static final String TAG = SprigAddressUtil.class.getSimpleName();

    /**
     * Linear scan by straight-line distance; a null or empty list or a null location gives null,
     * and on equal distances the earlier address is kept.
     */
    public static SprigAddress findClosestAddressToLocation(List<SprigAddress> addresses, Location location) {
        SprigAddress closestAddress = null;
        float closestDistance = Float.MAX_VALUE;

        if (addresses != null && location != null) {
            for (SprigAddress address : addresses) {
                // An empty provider name works here because only the coordinates are used by
                // distanceTo.
                Location addressLocation = new Location("");
                addressLocation.setLongitude(address.getLongitude());
                addressLocation.setLatitude(address.getLatitude());

                float distance = addressLocation.distanceTo(location);
                if (closestAddress == null || (distance < closestDistance)) {
                    closestAddress = address;
                    closestDistance = distance;
                }
            }
        }

        return closestAddress;
    }

    /**
     * getFromLocationName waits for the lookup to finish before returning; only the first match is
     * used, and no match or an IOException yields null.
     */
    public static Location getLocationFromZipCode(Context context, String zipcode) {
        Geocoder geocoder = new Geocoder(context);
        List<Address> addresses;
        Location location;

        try {
            addresses = geocoder.getFromLocationName(zipcode, 1);

            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);

                location = new Location("");
                location.setLatitude(address.getLatitude());
                location.setLongitude(address.getLongitude());
            } else {
                location = null;
            }
        } catch (IOException e) {
            Log.error(TAG, "Error producing geocoding from zip code %s: %s", zipcode, e.toString());
            location = null;
        }

        return location;
    }

    /**
     * Builds a location object from the current delivery address, or from the
     * last known location if there is no delivery address. Unknown values stay null.
     */
    public static SprigLocationObject getSprigLocation() {
        Double latitude = null;
        Double longitude = null;
        String cityId = null;

        final SprigAddress currentDeliveryAddress = Session.getInstance().getCurrentAddress();

        if (currentDeliveryAddress != null) {
            latitude = currentDeliveryAddress.getLatitude();
            longitude = currentDeliveryAddress.getLongitude();
            // The city id comes only from a saved address; the device-location fallback leaves it
            // null.
            cityId = currentDeliveryAddress.getCityId();
        } else {
            final Location location = LocationProvider.getInstance().getLastLocation();
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }

        return new SprigLocationObject(latitude, longitude, cityId);
    }
}
