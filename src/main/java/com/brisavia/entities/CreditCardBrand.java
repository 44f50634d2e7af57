/*
 * Card brands as named in JSON, each with a short display name and an icon drawable.
 */
package com.brisavia.entities;

import com.brisavia.R;
import com.google.gson.annotations.SerializedName;

public enum CreditCardBrand {
    @SerializedName("Visa") VISA("Visa", R.drawable.visa_icon),
    /**
     * JSON "American Express" parses to AMEX, whose short name is "Amex"; the SerializedName, not
     * the constant name, must match the incoming text.
     */
    @SerializedName("American Express") AMEX("Amex", R.drawable.amex_icon),
    @SerializedName("MasterCard") MASTERCARD("Master", R.drawable.mastercard_icon),
    @SerializedName("Discover") DISCOVER("Discover", R.drawable.discover_icon),
    @SerializedName("JCB") JCB("JCB", R.drawable.jcb_icon),
    @SerializedName("Other") OTHER("Other", R.drawable.othercc_icon),
    @SerializedName("Diners Club") DINERSCLUB("Dinersclub", R.drawable.dinersclub_icon);

    private String mShortName;
    private int mDrawableId;

    private CreditCardBrand(final String shortName, final int drawableId) {
        mShortName = shortName;
        mDrawableId = drawableId;
    }

    public String getShortName() {
        return mShortName;
    }

    public int getDrawableId() {
        return mDrawableId;
    }
}
