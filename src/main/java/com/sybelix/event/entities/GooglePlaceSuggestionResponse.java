/*
 * Gson shape of a Places autocomplete reply: the "predictions" list plus the "status" and
 * "error_message" fields sent with it.
 */
package com.sybelix.event.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GooglePlaceSuggestionResponse {

    @SerializedName("error_message")
    public String errorMessage;

    @SerializedName("predictions")
    public List<GooglePlacePrediction> mPredictions;

    @SerializedName("status")
    public String status;
}
