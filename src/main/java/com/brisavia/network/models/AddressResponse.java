/*
 * Receives a customer and a delivery address from the JSON keys customer and delivery_address.
 * There are no setters, so both values come only from deserialization.
 */
package com.brisavia.network.models;

import com.brisavia.entities.Customer;
import com.brisavia.entities.SprigAddress;
import com.google.gson.annotations.SerializedName;

public class AddressResponse {

    @SerializedName("customer")
    private Customer mCustomer;

    @SerializedName("delivery_address")
    private SprigAddress mDeliveryAddress;

    public SprigAddress getDeliveryAddress() {
        return mDeliveryAddress;
    }

    public Customer getCustomer() {
        return mCustomer;
    }

}
