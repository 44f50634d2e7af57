/*
 * Gson wrapper for the "location" object inside a place's "geometry".
 */
package com.sybelix.event.entities;

import com.google.gson.annotations.SerializedName;

public class GooglePlaceGeometry {
    @SerializedName("location")
    public GooglePlaceLocation mLocation;
}
