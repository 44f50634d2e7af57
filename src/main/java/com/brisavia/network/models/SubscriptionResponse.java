package com.brisavia.network.models;

import com.brisavia.entities.Customer;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps the customer returned by a subscription request
 */
public class SubscriptionResponse {

    /**
     * The reply carries only the customer, which is null if the key is absent.
     */
    @SerializedName("customer")
    private Customer mCustomer;

    public Customer getCustomer() {
        return mCustomer;
    }
}
