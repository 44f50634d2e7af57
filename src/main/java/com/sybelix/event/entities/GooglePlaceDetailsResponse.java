/*
 * Top-level Gson shape of a Places details reply, with the place under "result" next to "status"
 * and "error_message".
 */
package com.sybelix.event.entities;

import com.google.gson.annotations.SerializedName;

public class GooglePlaceDetailsResponse {

    @SerializedName("error_message")
    public String errorMessage;

    @SerializedName("result")
    public GooglePlaceDetails googlePlaceDetails;

    @SerializedName("status")
    public String status;
}
