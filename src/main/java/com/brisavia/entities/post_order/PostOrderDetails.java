package com.brisavia.entities.post_order;

import com.brisavia.entities.MenuItem;
import com.brisavia.entities.OrderStatus;
import com.brisavia.entities.Rating;
import com.brisavia.entities.SprigAddress;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Tracking state of the customer's current order.
 */
public class PostOrderDetails {

    /**
     * A decimal number.
     */
    @SerializedName("order_id")
    private String mOrderId;

    @SerializedName("cart_id")
    private long mCartId;

    /**
     * Null when the order no longer exists.
     */
    @SerializedName("order_status")
    private OrderStatus mOrderStatus;

    /**
     * Echoed back on the next poll.
     */
    @SerializedName("last_computed_at")
    private String mLastComputedAt;

    @SerializedName("order_cancelling_enabled")
    private boolean mIsOrderCancellingEnabled;

    @SerializedName("driver_id")
    private String mDriverId;

    @SerializedName("delivery_address")
    private SprigAddress mDeliveryAddress;

    @SerializedName("menu_items")
    private List<MenuItem> mMenuItems;

    /**
     * The delivery window as shown to the user.
     */
    @SerializedName("eta_text")
    private String mEtaText;

    /**
     * Null until a driver is on the way.
     */
    @SerializedName("driver")
    private Driver mDriver;

    /**
     * Set once the order is unrated.
     */
    @SerializedName("rating")
    private Rating mRating;

    /**
     * Where the driver is.
     */
    public static class Driver {
        @SerializedName("latitude")
        private double mLatitude;

        @SerializedName("longitude")
        private double mLongitude;

        public double getLatitude() {
            return mLatitude;
        }

        public double getLongitude() {
            return mLongitude;
        }
    }

    /**
     * Worked out by init from the status.
     */
    private transient boolean mIsOrderStarted;

    /**
     * Call after parsing, on details that carry a status.
     */
    public void init() {
        mIsOrderStarted = mOrderStatus.compareTo(OrderStatus.STARTED) >= 0;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public long getCartId() {
        return mCartId;
    }

    public void setCartId(long cartId) {
        mCartId = cartId;
    }

    public OrderStatus getOrderStatus() {
        return mOrderStatus;
    }

    public String getLastComputedAt() {
        return mLastComputedAt;
    }

    public boolean isOrderCancellingEnabled() {
        return mIsOrderCancellingEnabled;
    }

    /**
     * True from the moment the driver sets off to the customer.
     */
    public boolean isOrderStarted() {
        return mIsOrderStarted;
    }

    public String getEtaText() {
        return mEtaText;
    }

    public Driver getDriver() {
        return mDriver;
    }

    public String getDriverId() {
        return mDriverId;
    }

    public SprigAddress getDeliveryAddress() {
        return mDeliveryAddress;
    }

    public List<MenuItem> getMenuItems() {
        return mMenuItems;
    }

    public Rating getRating() {
        return mRating;
    }
}
