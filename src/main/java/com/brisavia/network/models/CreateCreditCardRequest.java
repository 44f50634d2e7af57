package com.brisavia.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the information required to create a new credit card for a customer.
 */
public class CreateCreditCardRequest {

    /**
     * No setter exists, so this is always sent as true and every new card becomes the default.
     */
    @SerializedName("default")
    private boolean mDefault = true;

    @SerializedName("stripe_token")
    private String mStripeToken;

    public CreateCreditCardRequest(String stripeToken) {
        mStripeToken = stripeToken;
    }
}
