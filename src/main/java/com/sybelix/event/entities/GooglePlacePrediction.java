/*
 * One Places autocomplete suggestion: its display text and the place id that identifies it.
 */
package com.sybelix.event.entities;

import com.google.gson.annotations.SerializedName;

public class GooglePlacePrediction {

    @SerializedName("description")
    public String description;

    @SerializedName("place_id")
    public String placeId;
}
