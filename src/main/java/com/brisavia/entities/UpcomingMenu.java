/*
 * Describes a later meal session (id, meal, name, start time and item list), read from JSON by
 * Gson and passed between components as a Parcelable. Items are parceled with writeList, so each
 * MenuItem must be a type a Parcel can write. The parcel constructor reads fields in the order
 * writeToParcel writes them.
 */
package com.brisavia.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UpcomingMenu implements Parcelable {

    private static final String TAG = UpcomingMenu.class.getSimpleName();

    @SerializedName("id")
    private String mId;

    @SerializedName("meal_id")
    private int mMealId;

    @SerializedName("meal_name")
    private String mMenuName;

    @SerializedName("starts_at")
    private Date mStartsAt;

    @SerializedName("session_id")
    private String mSessionId;

    @SerializedName("menu_items")
    private List<MenuItem> mMenuItems;

    public String getId() {
        return mId;
    }

    public int getMealId() {
        return mMealId;
    }

    public void setMealId(int mealId) {
        mMealId = mealId;
    }

    public String getMenuName() {
        return mMenuName;
    }

    public void setMenuName(String menuName) {
        mMenuName = menuName;
    }

    public List<MenuItem> getMenuItems() {
        return mMenuItems;
    }

    public void setMenuItems(List<MenuItem> menuItems) {
        mMenuItems = menuItems;
    }

    public Date getStartsAt() {
        return mStartsAt;
    }

    public String getSessionId() {
        return mSessionId;
    }
    // UpcomingMenu contstructor used for parceling
    UpcomingMenu(Parcel in) {
        mId = in.readString();
        mMealId = in.readInt();
        mMenuName = in.readString();
        // The start time travels as epoch milliseconds, so writeToParcel needs a non-null
        // mStartsAt.
        mStartsAt = new Date(in.readLong());
        mSessionId = in.readString();
        // readList appends into the list it is given, so a fresh list comes first; the class
        // loader lets the Parcel rebuild MenuItem objects.
        mMenuItems = new ArrayList<>();
        in.readList(mMenuItems, MenuItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(mMealId);
        dest.writeString(mMenuName);
        dest.writeLong(mStartsAt.getTime());
        dest.writeString(mSessionId);
        dest.writeList(mMenuItems);
    }

    // Defining an object that creates instances of UpcomingMenu from the Parcel.
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public UpcomingMenu createFromParcel(Parcel in) {
            return new UpcomingMenu(in);
        }

        public UpcomingMenu[] newArray(int size) {
            return new UpcomingMenu[size];
        }
    };
}
