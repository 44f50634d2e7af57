/*
 * Gson target for the "result" object of a Places details reply, holding the address components,
 * text forms and geometry.
 */
package com.sybelix.event.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GooglePlaceDetails {

    @SerializedName("address_components")
    public List<GooglePlaceAddressComponent> addressComponents;

    @SerializedName("description")
    public String description;

    @SerializedName("formatted_address")
    public String formattedAddress;

    @SerializedName("geometry")
    public GooglePlaceGeometry geometry;
}
