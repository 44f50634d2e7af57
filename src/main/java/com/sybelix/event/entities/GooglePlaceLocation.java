/*
 * Gson target for a place's coordinates; the primitive doubles stay 0.0 when "lat" or "lng" is
 * absent.
 */
package com.sybelix.event.entities;

import com.google.gson.annotations.SerializedName;

public class GooglePlaceLocation {
    @SerializedName("lat")
    public double latitude;

    @SerializedName("lng")
    public double longitude;
}
