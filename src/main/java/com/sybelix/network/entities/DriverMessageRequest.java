/*
 * Request body for a message tied to an order and a driver, serialized by Gson with the snake_case
 * keys below.
 */
package com.sybelix.network.entities;

import com.google.gson.annotations.SerializedName;

public class DriverMessageRequest {

    @SerializedName("message")
    private String mMessage;

    @SerializedName("order_id")
    private String mOrderId;

    @SerializedName("driver_id")
    private String mDriverId;

    /**
     * The city id is sent under the key city, not city_id.
     */
    @SerializedName("city")
    private String mCityId;

    public DriverMessageRequest(String message, String orderId, String driverId, String cityId) {
        mMessage = message;
        mOrderId = orderId;
        mDriverId = driverId;
        mCityId = cityId;
    }

}
