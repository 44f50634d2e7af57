package com.brisavia.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the data object provided when retrieving gift card information from the API
 */
public class GiftCardResponse {

    /**
     * This is in cents, under the same amount key as CreateGiftCardRequest.
     */
    @SerializedName("amount")
    int mAmountCents;

    @SerializedName("code")
    String mCode;

    @SerializedName("recipient_email")
    String mRecipientEmail;

}
