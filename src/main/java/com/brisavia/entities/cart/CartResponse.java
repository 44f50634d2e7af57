/*
 * Gson fills a cart priced by the server: its id, every line, the delivery fee in cents and in
 * dollars, tax, total and two flags. The lines share CartItem with the request; getItemType
 * separates dish lines from the rest. It has only getters, so it is read-only once parsed, and the
 * Parcel methods copy all eight fields in one fixed order.
 */
package com.brisavia.entities.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A cart priced by the server.
 */
public class CartResponse implements Parcelable {

    @SerializedName("id")
    private int mId;

    /**
     * Dish lines and the other lines (credits, ...).
     */
    @SerializedName("items")
    private List<CartItem> mAllItems;

    /**
     * In cents.
     */
    @SerializedName("delivery_fee")
    private int mDeliveryFee;

    @SerializedName("delivery_fee_in_dollars")
    private double mDeliveryFeeDollars;

    @SerializedName("sales_tax_in_dollars")
    private double mSalesTaxInDollars;

    @SerializedName("total_in_dollars")
    private double mTotalInDollars;

    @SerializedName("rushing")
    private boolean mIsRushing;

    @SerializedName("display_go_upsell")
    private boolean mShouldDisplayGoUpsell;

    public int getId() {
        return mId;
    }

    public List<CartItem> getAllItems() {
        return mAllItems;
    }

    public int getDeliveryFee() {
        return mDeliveryFee;
    }

    public double getDeliveryFeeDollars() {
        return mDeliveryFeeDollars;
    }

    public double getSalesTaxInDollars() {
        return mSalesTaxInDollars;
    }

    public double getTotalInDollars() {
        return mTotalInDollars;
    }

    public boolean isRushing() {
        return mIsRushing;
    }

    public boolean shouldDisplayGoUpsell() {
        return mShouldDisplayGoUpsell;
    }

    /**
     * Starts from an empty list for readTypedList to append into; the reads follow the order of
     * writeToParcel.
     */
    CartResponse(Parcel in) {
        mId = in.readInt();
        mAllItems = new ArrayList<>();
        in.readTypedList(mAllItems, CartItem.CREATOR);
        mDeliveryFee = in.readInt();
        mDeliveryFeeDollars = in.readDouble();
        mSalesTaxInDollars = in.readDouble();
        mTotalInDollars = in.readDouble();
        // A Parcel has no boolean write here, so each flag travels as an int: 1 for true and 0 for
        // false, and any non-zero reads back as true.
        mIsRushing = in.readInt() != 0;
        mShouldDisplayGoUpsell = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeTypedList(mAllItems);
        dest.writeInt(mDeliveryFee);
        dest.writeDouble(mDeliveryFeeDollars);
        dest.writeDouble(mSalesTaxInDollars);
        dest.writeDouble(mTotalInDollars);
        // Writes 1 or 0 to match the non-zero test in the Parcel constructor.
        dest.writeInt(mIsRushing ? 1 : 0);
        dest.writeInt(mShouldDisplayGoUpsell ? 1 : 0);
    }

    public static final Parcelable.Creator<CartResponse> CREATOR = new Parcelable.Creator<CartResponse>() {
        public CartResponse createFromParcel(Parcel in) {
            return new CartResponse(in);
        }

        public CartResponse[] newArray(int size) {
            return new CartResponse[size];
        }
    };
}
