package com.brisavia.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Credit granted by a promo code.
 */
public class Credit {

    @SerializedName("message")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }
}
