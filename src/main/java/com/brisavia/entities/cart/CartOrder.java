package com.brisavia.entities.cart;

import com.brisavia.entities.SprigAddress;
import com.google.gson.annotations.SerializedName;

/**
 * Places the order for a priced cart.
 */
public class CartOrder {

    @SerializedName("meal_id")
    private int mMealId;

    @SerializedName("cart_id")
    private long mCartId;

    @SerializedName("delivery_address")
    private SprigAddress mDeliveryAddress;

    /**
     * The ETA text shown to the user; left out when null.
     */
    @SerializedName("eta")
    private String mEta;

    @SerializedName("device_uid")
    private String mDeviceUid;

    public CartOrder(int mealId, long cartId, SprigAddress deliveryAddress, String eta, String deviceUid) {
        mMealId = mealId;
        mCartId = cartId;
        mDeliveryAddress = deliveryAddress;
        mEta = eta;
        mDeviceUid = deviceUid;
    }
}
