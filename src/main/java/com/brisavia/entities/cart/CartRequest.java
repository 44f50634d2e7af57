/*
 * Built by the app from dish lines, the address and the menu and meal ids, then serialized by Gson
 * to be priced. mId is never set here, so it stays 0 unless Gson or a Parcel fills it.
 * mergeItemsAndQuantities matches lines by menu item id and changes the list in place, so the list
 * passed to the constructor must accept add. The Parcel methods write and read the seven fields in
 * one fixed order.
 */
package com.brisavia.entities.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.brisavia.entities.SprigAddress;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The cart sent to be priced. A new cart has id 0.
 */
public class CartRequest implements Parcelable {

    @SerializedName("id")
    private int mId;

    @SerializedName("items")
    private List<CartItem> mItems;

    @SerializedName("delivery_address")
    private SprigAddress mAddress;

    @SerializedName("meal_id")
    private int mMealId;

    @SerializedName("menu_id")
    private String mMenuId;

    @SerializedName("menu_tracker_hash")
    private String mMenuTrackerHash;

    @SerializedName("menu_tracker_id")
    private String mMenuTrackerId;

    /**
     * Keeps the given list itself, not a copy, so later merges change the caller's list too.
     */
    public CartRequest(List<CartItem> items, SprigAddress address, int mealId, String menuId,
                       String menuTrackerHash, String menuTrackerId) {
        mItems = items;
        mAddress = address;
        mMealId = mealId;
        mMenuId = menuId;
        mMenuTrackerHash = menuTrackerHash;
        mMenuTrackerId = menuTrackerId;
    }

    public int getId() {
        return mId;
    }

    public List<CartItem> getItems() {
        return mItems;
    }

    public int getMealId() {
        return mMealId;
    }

    /**
     * The only setter, so the address can change after construction and before sending.
     */
    public void setAddress(SprigAddress address) {
        mAddress = address;
    }

    /**
     * Adds each quantity to the line of the same menu item, or adds the item as a new line with
     * that quantity.
     */
    public void mergeItemsAndQuantities(Map<CartItem, Integer> additions) {
        // Matches lines by menu item id only, not by equals. For example, with a line for item 7
        // at quantity 2, additions {item 7 with 3, item 9 with 1} give item 7 at 5 and a new item
        // 9 line at 1.
        for (Map.Entry<CartItem, Integer> addition : additions.entrySet()) {
            CartItem added = addition.getKey();
            CartItem line = null;
            // A linear scan per addition: the first line with the same id wins if ids repeat.
            for (CartItem item : mItems) {
                if (item.getId() == added.getId()) {
                    line = item;
                    break;
                }
            }
            if (line == null) {
                // Adds a copy that carries the added quantity, not the key item itself, so the
                // key's own quantity plays no part.
                mItems.add(added.withQuantity(addition.getValue()));
            } else {
                line.addQuantity(addition.getValue());
            }
        }
    }

    /**
     * Starts from an empty list because readTypedList appends into a given list; the reads must
     * follow the order of writeToParcel.
     */
    CartRequest(Parcel in) {
        mId = in.readInt();
        mItems = new ArrayList<>();
        in.readTypedList(mItems, CartItem.CREATOR);
        // Uses the class loader of SprigAddress so the Parcel can create that type when it reads
        // the address.
        mAddress = in.readParcelable(SprigAddress.class.getClassLoader());
        mMealId = in.readInt();
        mMenuId = in.readString();
        mMenuTrackerHash = in.readString();
        mMenuTrackerId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeTypedList(mItems);
        dest.writeParcelable(mAddress, flags);
        dest.writeInt(mMealId);
        dest.writeString(mMenuId);
        dest.writeString(mMenuTrackerHash);
        dest.writeString(mMenuTrackerId);
    }

    public static final Parcelable.Creator<CartRequest> CREATOR = new Parcelable.Creator<CartRequest>() {
        public CartRequest createFromParcel(Parcel in) {
            return new CartRequest(in);
        }

        public CartRequest[] newArray(int size) {
            return new CartRequest[size];
        }
    };
}
