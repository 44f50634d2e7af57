/*
 * Holds one rated entry, either a menu item or the delivery, with its score and chosen reasons.
 * The UI toggles reasons through addReason into an in-memory set. finalizeItem then copies that
 * set into the serialized reasons list before the item is sent. A parcel carries only id, title,
 * type, score and the meal flag.
 */
package com.brisavia.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RatingItem implements Parcelable {
    private static final String TYPE_ITEM = "RatingItemMenuItem";
    private static final String TYPE_DELIVERY = "RatingItemDelivery";

    @SerializedName("title")
    String mTitle;
    @SerializedName("photo_url")
    String mPhotoUrl;
    @SerializedName("is_meal")
    boolean mIsMeal;
    @SerializedName("score")
    int mScore;

    @SerializedName("reasons")
    List<String> mReasons;

    @SerializedName("menu_item_id")
    Long mId;

    @SerializedName("type")
    String mType;

    @SerializedName("reason_options")
    List<String> mReasonOptions;

    /**
     * transient keeps both fields out of Gson's JSON, so they live only in memory.
     */
    private transient boolean mIsFirstItemInSection;
    private transient Set<String> mReasonsMap;


    public RatingItem(String name, boolean isMeal, List<String> reasonOptions, String type) {
        mTitle = name;
        mIsMeal = isMeal;
        mReasonOptions = reasonOptions;
        mType = type;
    }

    public int getScore() {
        return mScore;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setScore(int score) {
        mScore = score;
    }

    public boolean isMeal() {
        return mIsMeal;
    }

    public boolean isDelivery() {
        return TYPE_DELIVERY.equals(mType);
    }

    public List<String> getReasonOptions() {
        return mReasonOptions;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    /**
     * Creates the set on first use, sized from the option count, so mReasonOptions must be
     * non-null by then. Checking a reason twice keeps one entry; unchecking one that was never
     * added does nothing.
     */
    public void addReason(String reason, boolean isChecked) {
        if (mReasonsMap == null) {
            mReasonsMap = new HashSet<>(mReasonOptions.size());
        }

        if (isChecked) {
            mReasonsMap.add(reason);
        } else {
            mReasonsMap.remove(reason);
        }
    }

    /**
     * Must run after the last addReason for the choices to reach mReasons; the list follows the
     * set's iteration order, not the option order. If no reason was ever toggled, mReasons keeps
     * its earlier value.
     */
    public void finalizeItem() {
        if (mReasonsMap != null) {
            mReasons = new ArrayList<>();
            mReasons.addAll(mReasonsMap);
        }
    }

    public void setFirstItemInSection(boolean firstItemInSection) {
        mIsFirstItemInSection = firstItemInSection;
    }

    public boolean isFirstItemInSection() {
        return mIsFirstItemInSection;
    }

    /**
     * False before any reason has been toggled, since the set does not exist yet.
     */
    public boolean isReasonSet(String option) {
        return mReasonsMap != null && mReasonsMap.contains(option);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public RatingItem createFromParcel(Parcel in) {
            return new RatingItem(in);
        }

        public RatingItem[] newArray(int size) {
            return new RatingItem[size];
        }
    };

    RatingItem(Parcel in) {
        long id = in.readLong();
        // Zero stands for a null id in the parcel, so an item whose id was 0 also comes back with
        // a null id.
        mId = id == 0 ? null : id;
        mTitle = in.readString();
        mType = in.readString();
        mScore = in.readInt();
        mIsMeal = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match RatingItem(Parcel); reasons and reason options are not written, so they
        // are null after unparceling.
        dest.writeLong(mId == null ? 0 : mId);
        dest.writeString(mTitle);
        dest.writeString(mType);
        dest.writeInt(mScore);
        dest.writeInt(mIsMeal ? 1 : 0);
    }
}
