/*
 * Builds the body that turns a reminder for an upcoming menu item on or off, tied to a city and
 * coordinates.
 */
package com.brisavia.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps a request to set a reminder for when an upcoming menu opens
 */
public class UpcomingMenuReminderRequest {

    @SerializedName("menu_item_id")
    int mMenuItemId;

    @SerializedName("enabled")
    boolean mEnabled;

    @SerializedName("city")
    String mCityId;

    /**
     * The boxed Doubles are set by autoboxing from the constructor's primitive arguments, so they
     * are never null when built through it.
     */
    @SerializedName("longitude")
    Double mLongitude;

    @SerializedName("latitude")
    Double mLatitude;

    /**
     * Takes latitude before longitude, the reverse of the field order, so callers must pass them
     * in this order.
     */
    public UpcomingMenuReminderRequest(int menuItemId, boolean enabled, double latitude, double longitude, String cityId) {
        mMenuItemId = menuItemId;
        mEnabled = enabled;
        mLatitude = latitude;
        mLongitude = longitude;
        mCityId = cityId;
    }
}
