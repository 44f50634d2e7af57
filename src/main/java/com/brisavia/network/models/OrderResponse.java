/*
 * Receives the result of placing an order: its id, whether it is handled asynchronously, and
 * whether to show a referral.
 */
package com.brisavia.network.models;

import com.google.gson.annotations.SerializedName;

public class OrderResponse {

    /**
     * Boxed Integer, so getId returns null when order_id is absent.
     */
    @SerializedName("order_id")
    Integer mId;

    @SerializedName("async")
    boolean mAsync;

    @SerializedName("display_referral")
    boolean mShouldShowReferral;

    public Integer getId() {
        return mId;
    }

    public boolean isAsync() {
        return mAsync;
    }

    public boolean shouldShowReferral() {
        return mShouldShowReferral;
    }

}
