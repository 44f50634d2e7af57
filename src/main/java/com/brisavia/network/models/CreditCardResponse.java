package com.brisavia.network.models;

import com.brisavia.entities.Customer;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps the data object provided when creating a new credit card
 */
public class CreditCardResponse {

    /**
     * Only the customer is read from the reply; any other keys are ignored.
     */
    @SerializedName("customer")
    private Customer mCustomer;

    public Customer getCustomer() {
        return mCustomer;
    }

}
