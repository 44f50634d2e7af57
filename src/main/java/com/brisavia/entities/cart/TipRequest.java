/*
 * Gson body that carries one tip amount in cents under the tip_amount key.
 */
package com.brisavia.entities.cart;

import com.google.gson.annotations.SerializedName;

public class TipRequest {

    /**
     * In cents.
     */
    @SerializedName("tip_amount")
    private int mTipAmount;

    public TipRequest(int tipAmount) {
        mTipAmount = tipAmount;
    }
}
