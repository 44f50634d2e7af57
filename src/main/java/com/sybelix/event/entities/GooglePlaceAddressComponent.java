package com.sybelix.event.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One "address_components" entry of a Places details reply.
 */
public class GooglePlaceAddressComponent {

    @SerializedName("long_name")
    public String longName;

    /**
     * E.g. "route", "locality", "postal_code".
     */
    @SerializedName("types")
    public List<String> types;
}
