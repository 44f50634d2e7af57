/*
 * Holds one analytics event as a Gson-serializable record. The constructor fills every field and
 * stamps the creation time, and the @SerializedName keys give the JSON names. Only the event type
 * has a getter.
 */
package com.sybelix.event.entities;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Event {
    @SerializedName("event")
    private EventType mType;

    @SerializedName("customer_id")
    private String mCustomerId;

    @SerializedName("session_id")
    private String mSessionId;

    @SerializedName("properties")
    private JsonObject mProperties;

    @SerializedName("customer_latitude")
    private Double mLatitude;

    @SerializedName("customer_longitude")
    private Double mLongitude;

    @SerializedName("customer_created_at")
    private Date mCreatedAt;

    /**
     * The delivery coordinates take the plain "latitude" and "longitude" keys, while the customer
     * position uses the "customer_" keys above.
     */
    @SerializedName("latitude")
    private Double mDeliveryLatitude;

    @SerializedName("longitude")
    private Double mDeliveryLongitude;

    public Event(EventType type, String customerId, String sessionId,
                 JsonObject properties, Double latitude, Double longitude,
                 Double deliveryLatitude, Double deliveryLongitude) {
        this.mType = type;
        this.mCustomerId = customerId;
        this.mSessionId = sessionId;
        this.mProperties = properties;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        // The timestamp is taken when the object is built, not passed in, so the JSON key
        // "customer_created_at" holds the event's construction time.
        this.mCreatedAt = new Date();
        this.mDeliveryLatitude = deliveryLatitude;
        this.mDeliveryLongitude = deliveryLongitude;
    }

    public EventType getEventType() {
        return mType;
    }

    @Override
    public String toString() {
        // Prints the enum constant name, such as MENU_VIEW, not its network value; null properties
        // show "<no properties>".
        return mType + " " + ((mProperties == null) ? "<no properties>" : mProperties.toString());
    }
}
