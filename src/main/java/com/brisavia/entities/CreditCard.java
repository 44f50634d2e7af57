/*
 * Read-only view of a saved card, filled by Gson from the JSON keys named on its fields; only the
 * last four digits of the number are held.
 */
package com.brisavia.entities;

import com.google.gson.annotations.SerializedName;

public class CreditCard {

    @SerializedName("id")
    long mId;

    @SerializedName("exp_year")
    int mYear;

    @SerializedName("exp_month")
    int mMonth;

    @SerializedName("default")
    boolean mDefault;

    /**
     * Parsed by matching the brand string against CreditCardBrand's SerializedName values.
     */
    @SerializedName("brand")
    CreditCardBrand mBrand;

    @SerializedName("last4")
    String mLastFour;

    public long getId() {
        return mId;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getYear() {
        return mYear;
    }

    public String getLastFour() {
        return mLastFour;
    }

    public CreditCardBrand getBrand() {
        return mBrand;
    }

    public boolean isDefault() {
        return mDefault;
    }

}
