/*
 * Declares the app's network operations behind one interface. Two of them, address suggestions and
 * device registration, return their result directly and so block the calling thread. The rest
 * report back asynchronously through a typed callback.
 */
package com.brisavia.network;

import com.brisavia.entities.NotificationPreference;
import com.brisavia.entities.post_order.PostOrderDetails;
import com.google.gson.JsonObject;
import com.sybelix.event.entities.GooglePlaceDetailsResponse;
import com.sybelix.event.entities.GooglePlaceSuggestionResponse;
import com.sybelix.network.entities.Device;
import com.sybelix.network.entities.EventsRequest;

import java.util.List;

import retrofit.client.Response;

/**
 * Callbacks here are com.sybelix.network.ApiCallback, not com.brisavia.network.ApiCallback.
 */
public interface IApiClient {
    /**
     * Latitude and longitude arrive as separate doubles; turning them into a location query is
     * left to the implementation.
     */
    GooglePlaceSuggestionResponse getAddressSuggestions(String input, double latitude, double longitude);
    void getPostOrderDetails(String cityId, String lastComputedAt, com.sybelix.network.ApiCallback<PostOrderDetails> callback);

    /**
     * Reports its outcome as a boolean rather than through a callback.
     */
    boolean registerDeviceForPush(Device device);

    void reportEvents(EventsRequest eventsRequest, com.sybelix.network.ApiCallback<JsonObject> callback);

    void setPushNotificationPreferences(List<NotificationPreference> notificationPreferences, com.sybelix.network.ApiCallback<Response> responseApiCallback);

    void getPlaceDetails(String placeId, com.sybelix.network.ApiCallback<GooglePlaceDetailsResponse> apiCallback);

    /**
     * Both the order id and the driver id are passed in; callers must not swap them.
     */
    void sendDriverMessage(String message, String orderId, String driverId, String
            cityId, com.sybelix.network.ApiCallback<JsonObject> callback);
}
