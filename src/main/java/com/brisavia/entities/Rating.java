/*
 * Holds the rating for one order, read from JSON by Gson and passed between Android components as
 * a Parcelable. The parcel carries id, review, order id, the tipping flag, items and tip options,
 * in that order. Cart id, tip amount and the rating_items list are not written, so after
 * unparceling they come back as 0 or null.
 */
package com.brisavia.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sybelix.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class Rating implements Parcelable {
    @SerializedName("id")
    private long mId;

    @SerializedName("items")
    private List<RatingItem> mItems;

    @SerializedName("review")
    private String mReview;

    @SerializedName("order_id")
    private long mOrderId;

    @SerializedName("tipping_available")
    private boolean mIsTippingAvailable;

    @SerializedName("tip_amount_options")
    private List<Integer> mTipAmountOptions;

    @SerializedName("cart_id")
    private int mCartId;

    @SerializedName("rating_items")
    private List<RatingItem> mRatingItems;

    private int mTipAmount;

    public long getId() {
        return mId;
    }

    public Rating(int id, List<RatingItem> items) {
        this.mId = id;
        this.mItems = items;
    }

    public List<RatingItem> getRatingItems() {
        return mItems;
    }

    public void setRatingItems(List<RatingItem> ratingItems) {
        mRatingItems = ratingItems;
    }

    public void setReview(String review) {
        mReview = review;
    }

    /**
     * True if either part is present. Example: an empty rating list with a review of text gives
     * true; a null list with a null or empty review gives false.
     */
    public boolean hasRatings() {
        return (mRatingItems != null && mRatingItems.size() != 0) || !StringUtil.isNullOrEmpty(mReview);
    }

    public boolean isTippingAvailable() {
        return mIsTippingAvailable;
    }

    public List<Integer> getTipAmountOptions() {
        return mTipAmountOptions;
    }

    public int getTipAmount() {
        return mTipAmount;
    }

    public void setTipAmount(int tipAmount) {
        mTipAmount = tipAmount;
    }

    public int getCartId() {
        return mCartId;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Rating createFromParcel(Parcel in) {
            return new Rating(in);
        }

        public Rating[] newArray(int size) {
            return new Rating[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
     * every later field.
     */
    Rating(Parcel in) {
        mId = in.readLong();
        mReview = in.readString();
        mOrderId = in.readLong();
        // The boolean travels as an int, so any nonzero value reads as true.
        mIsTippingAvailable = in.readInt() != 0;

        // Both lists are created empty before readList fills them, so they are non-null after
        // unparceling.
        mItems = new ArrayList<RatingItem>();
        in.readList(mItems, RatingItem.class.getClassLoader());
        mTipAmountOptions = new ArrayList<Integer>();
        in.readList(mTipAmountOptions, Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mReview);
        dest.writeLong(mOrderId);
        dest.writeInt(mIsTippingAvailable ? 1 : 0);

        dest.writeList(mItems);
        dest.writeList(mTipAmountOptions);
    }
}
