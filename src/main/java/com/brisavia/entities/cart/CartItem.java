/*
 * Used two ways: the app builds dish lines through the public constructor for a cart request, and
 * Gson fills lines of a priced cart, including the type, response id and image fields. CartRequest
 * changes quantities through addQuantity and withQuantity. equals and hashCode cover only the
 * values the constructor sets, so a built item can key a map. The Parcel methods write and read
 * all eight fields in one fixed order.
 */
package com.brisavia.entities.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One line of a cart. The app builds dish lines for a cart request; a priced cart also holds lines
 * of other types, such as credits.
 */
public class CartItem implements Parcelable {

    /**
     * Derived from the type string by getItemType; every type other than "dish" falls into OTHER.
     */
    public enum ItemType {
        DISH, OTHER
    }

    /**
     * The only type value that getItemType maps to DISH.
     */
    private static final String TYPE_DISH = "dish";

    /**
     * The menu item id.
     */
    @SerializedName("menu_item_id")
    private int mId;

    @SerializedName("title")
    private String mItemTitle;

    @SerializedName("quantity")
    private int mQuantity;

    /**
     * In cents.
     */
    @SerializedName("price")
    private long mPrice;

    /**
     * Sent with a dish line to the server; it is kept through withQuantity and included in equals.
     */
    @SerializedName("menu_tracker_item_hash")
    private String mMenuTrackerItemHash;

    /**
     * Only on a priced cart: the menu item id of a dish line.
     */
    @SerializedName("cart_response_item_id")
    private long mCartResponseItemId;

    /**
     * Only on a priced cart: "dish", "credit", ...
     */
    @SerializedName("type")
    private String mType;

    @SerializedName("image_url")
    private String mImageUrl;

    /**
     * Leaves the response item id at 0 and the type and image url null, so getItemType returns
     * OTHER for an item built here.
     */
    public CartItem(int id, String itemTitle, int quantity, long price, String menuTrackerItemHash) {
        mId = id;
        mItemTitle = itemTitle;
        mQuantity = quantity;
        mPrice = price;
        mMenuTrackerItemHash = menuTrackerItemHash;
    }

    public int getId() {
        return mId;
    }

    public String getItemTitle() {
        return mItemTitle;
    }

    public int getQuantity() {
        return mQuantity;
    }

    /**
     * Used by CartRequest to add to an existing line in place; the amount can be negative, and no
     * bound is checked.
     */
    void addQuantity(int quantity) {
        mQuantity += quantity;
    }

    /**
     * A new line for the same menu item with the given quantity.
     */
    CartItem withQuantity(int quantity) {
        // Copies only the five constructor values, so the response item id, type and image url are
        // dropped.
        return new CartItem(mId, mItemTitle, quantity, mPrice, mMenuTrackerItemHash);
    }

    public void decrementQuantity() {
        // Nothing stops the quantity at zero; one below zero it becomes -1.
        mQuantity--;
    }

    public long getPrice() {
        return mPrice;
    }

    public long getCartResponseItemId() {
        return mCartResponseItemId;
    }

    public String getType() {
        return mType;
    }

    public ItemType getItemType() {
        // Comparing from the constant side means a null type gives OTHER rather than an exception.
        return TYPE_DISH.equals(mType) ? ItemType.DISH : ItemType.OTHER;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Two items built from the same values are equal, so an item can key a map of additions.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CartItem)) {
            return false;
        }
        CartItem other = (CartItem) o;
        // Leaves out the response item id, type and image url. Quantity is included, so the same
        // dish with quantity 1 and quantity 2 gives two unequal items and two map keys.
        return mId == other.mId
                && mQuantity == other.mQuantity
                && mPrice == other.mPrice
                && equal(mItemTitle, other.mItemTitle)
                && equal(mMenuTrackerItemHash, other.mMenuTrackerItemHash);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal items hash alike.
        int result = mId;
        result = 31 * result + mQuantity;
        // Folds the 64-bit price into 32 bits by xor-ing its high half into its low half, then the
        // cast keeps the low 32 bits.
        result = 31 * result + (int) (mPrice ^ (mPrice >>> 32));
        result = 31 * result + (mItemTitle != null ? mItemTitle.hashCode() : 0);
        result = 31 * result + (mMenuTrackerItemHash != null ? mMenuTrackerItemHash.hashCode() : 0);
        return result;
    }

    /**
     * Null-safe: two nulls are equal, and null is never equal to a non-null string.
     */
    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them.
     */
    CartItem(Parcel in) {
        mId = in.readInt();
        mItemTitle = in.readString();
        mQuantity = in.readInt();
        mPrice = in.readLong();
        mMenuTrackerItemHash = in.readString();
        mCartResponseItemId = in.readLong();
        mType = in.readString();
        mImageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mItemTitle);
        dest.writeInt(mQuantity);
        dest.writeLong(mPrice);
        dest.writeString(mMenuTrackerItemHash);
        dest.writeLong(mCartResponseItemId);
        dest.writeString(mType);
        dest.writeString(mImageUrl);
    }

    public static final Parcelable.Creator<CartItem> CREATOR = new Parcelable.Creator<CartItem>() {
        public CartItem createFromParcel(Parcel in) {
            return new CartItem(in);
        }

        public CartItem[] newArray(int size) {
            return new CartItem[size];
        }
    };
}
