/*
 * Sends a cancellation reason, serialized by Gson under the key cancelled_reason.
 */
package com.brisavia.network.models;

import com.google.gson.annotations.SerializedName;

public class CancelOrderRequest {

    @SerializedName("cancelled_reason")
    String mCancelReason;

    public CancelOrderRequest(String cancelReason) {
        mCancelReason = cancelReason;
    }
}
