package com.brisavia.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the object required to update a credit card for a customer; marks the card as the
 * default.
 */
public class UpdateCreditCardRequest {

    /**
     * This is the only field sent, so an update can only mark a card as the default.
     */
    @SerializedName("default")
    boolean mDefault = true;

}
