/*
 * Gson maps the lowercase JSON strings onto these three subscription states.
 */
package com.sybelix.entities;

import com.google.gson.annotations.SerializedName;

public enum SubscriptionStatus {
    @SerializedName("active")
    ACTIVE,

    @SerializedName("pending")
    PENDING,

    @SerializedName("inactive")
    INACTIVE
}
