/*
 * Declares the main API's Retrofit endpoints, with one nested interface per area such as
 * addresses, carts, customers, menus, cards, ratings and order tracking. Paths are relative to the
 * adapter's endpoint. These interfaces get the version, device and authorization headers only when
 * they are created from an adapter built by ApiRestAdapter. Methods that take a Callback run
 * asynchronously, and the one method with a return value blocks. Callback<Response> methods hand
 * back the raw HTTP response without converting its body.
 */
package com.brisavia.network;

import com.brisavia.entities.Announcement;
import com.brisavia.entities.Attributions;
import com.brisavia.entities.Customer;
import com.brisavia.entities.PasswordResetRequest;
import com.brisavia.entities.PromoCode;
import com.brisavia.entities.Rating;
import com.brisavia.entities.Settings;
import com.brisavia.entities.SprigAddress;
import com.brisavia.entities.SprigMenu;
import com.brisavia.entities.cart.CartOrder;
import com.brisavia.entities.cart.CartRequest;
import com.brisavia.entities.cart.CartResponse;
import com.brisavia.entities.cart.PushNotificationPreferenceRequest;
import com.brisavia.entities.cart.TipRequest;
import com.brisavia.entities.post_order.PostOrderDetails;
import com.brisavia.network.models.AddCreditResponse;
import com.brisavia.network.models.AddressResponse;
import com.brisavia.network.models.CancelOrderRequest;
import com.brisavia.network.models.CreateCreditCardRequest;
import com.brisavia.network.models.CreateGiftCardRequest;
import com.brisavia.network.models.CreditCardResponse;
import com.brisavia.network.models.GiftCardResponse;
import com.brisavia.network.models.OrderResponse;
import com.brisavia.network.models.SubscriptionResponse;
import com.brisavia.network.models.UpcomingMenuReminderRequest;
import com.brisavia.network.models.UpcomingMenusResponse;
import com.brisavia.network.models.UpdateCartRequest;
import com.brisavia.network.models.UpdateCreditCardRequest;
import com.google.gson.JsonObject;
import com.sybelix.network.entities.Device;
import com.sybelix.network.entities.DriverMessageRequest;
import com.sybelix.network.entities.EventsRequest;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface SprigService {

    interface AddressService {
        /**
         * Both create and update send the whole address as the JSON body; update targets the
         * record named by id in the path.
         */
        @POST("/customer/delivery_addresses")
        void create(@Body SprigAddress address,
                    Callback<AddressResponse> cb);

        @PUT("/customer/delivery_addresses/{id}")
        void update(@Path("id") int id,
                    @Body SprigAddress address,
                    Callback<AddressResponse> cb);

        /**
         * The reply is converted straight into a SprigAddress rather than the AddressResponse used
         * by create and update.
         */
        @POST("/customer/validate_address")
        void validate(@Body SprigAddress address,
                      Callback<SprigAddress> cb);
    }

    interface AttributionService {
        @POST("/customer/attribution")
        void create(@Body Attributions attributions, Callback<Response> responseCallback);
    }

    interface CartService {
        /**
         * The order id fills the path, the city goes into the query string and the
         * CancelOrderRequest is the body; Retrofit leaves out any query parameter whose value is
         * null.
         */
        @PUT("/customer/orders/{id}/cancel")
        void cancelOrder(@Path("id") int orderId,
                      @Query("city") String currentCity,
                      @Body CancelOrderRequest cancelOrderRequest,
                      Callback<Response> responseCallback);

        @POST("/customer/orders")
        void placeOrder(@Body CartOrder cart, Callback<OrderResponse> responseCallback);

        /**
         * createCart and updateCart both answer with a CartResponse, so one callback type can
         * handle the cart after either call.
         */
        @POST("/customer/carts")
        void createCart(@Body CartRequest cartRequest, Callback<CartResponse> cb);

        @PUT("/customer/carts/{id}/")
        void updateCart(@Path("id") final long cartId,
                                          @Query("city") final String currentCity,
                                          @Body final UpdateCartRequest cartUpdateRequest,
                                          final Callback<CartResponse> callback);

        /**
         * The tip is set by a separate PUT on the cart, not through updateCart.
         */
        @PUT("/customer/carts/{id}/update_tip")
        void sendTip(@Path("id") final int cartId,
                                   @Body final TipRequest tipRequest, Callback<Response> callback);

        /**
         * Status comes back as a raw Response, so the caller has to read and parse the body
         * itself.
         */
        @GET("/customer/orders/{id}/status")
        void orderStatus(@Path("id") int orderId, @Query("city") String currentCity, Callback<Response> callback);
    }

    interface CustomerService {
        @POST("/customer/credits")
        void addCredit(@Body PromoCode request,
                       Callback<AddCreditResponse> cb);

        @GET("/customer/announcements/{id}")
        void getAnnouncement(@Path("id") int id,
                             Callback<Announcement> cb);

        /**
         * The only blocking call here: it returns the raw Response on the calling thread and
         * throws a RetrofitError on failure instead of using a callback.
         */
        @POST("/customer/device")
        Response registerDeviceForPush(@Body Device deviceRequest);

        /**
         * Sends all preferences in one bulk PUT, wrapped in a PushNotificationPreferenceRequest.
         */
        @PUT("/customer/push_notification_preferences/bulk_update")
        void updatePushNotificationPreferences(@Body PushNotificationPreferenceRequest notificationPreferenceRequest,
                                               Callback<Response> callback);

        /**
         * register, login and updateCustomer each send a Customer and get a Customer back, with
         * field names mapped to snake_case by the converter.
         */
        @POST("/customer/account")
        void register(@Body Customer customer,
                      Callback<Customer> cb);

        @POST("/customer/login")
        void login(@Body Customer customer,
                   Callback<Customer> cb);

        @PUT("/customer/account")
        void updateCustomer(@Body Customer customer,
                            Callback<Customer> cb);

        @POST("/customer/account/send_reset_password_instructions")
        void requestResetPasswordLink(@Body PasswordResetRequest request,
                                      Callback<Customer> cb);
    }

    interface CurrentMenuService {
        /**
         * The three get overloads share one path and differ only in their query parameters:
         * location and city, the same plus cart_id, or none at all.
         */
        @GET("/customer/menus/current")
        void get(@Query("latitude") double lat,
                 @Query("longitude") double lng,
                 @Query("city") String currentCity,
                 Callback<SprigMenu> cb);

        @GET("/customer/menus/current")
        void get(@Query("latitude") double lat,
                 @Query("longitude") double lng,
                 @Query("cart_id") int cartId,
                 @Query("city") String currentCity,
                 Callback<SprigMenu> cb);

        @GET("/customer/menus/current")
        void get(Callback<SprigMenu> cb);

        /**
         * ETAs come back as an untyped JsonObject, so the caller reads its fields by name.
         */
        @GET("/customer/menus/etas")
        void getPreviewEtas(
                @Query("latitude") double latitude,
                @Query("longitude") double longitude,
                @Query("city") String city,
                Callback<JsonObject> callback);

        /**
         * Location and city travel only in the query string; no body parameter is declared.
         */
        @POST("/customer/rush_notifications")
        void setRushNotification(
                @Query("latitude") double latitude,
                @Query("longitude") double longitude,
                @Query("city") String currentCity,
                Callback<Response> callback);
    }

    interface CreditCardService {
        @POST("/customer/credit_cards")
        void create(@Body CreateCreditCardRequest request,
                    Callback<CreditCardResponse> cb);

        @PUT("/customer/credit_cards/{id}")
        void updateDefault(@Path("id") long id,
                           @Body UpdateCreditCardRequest request,
                           Callback<CreditCardResponse> cb);
    }

    interface GiftCardService {
	    @POST("/customer/gift_cards")
	    void create(@Body CreateGiftCardRequest cancelOrderRequest,
                    Callback<GiftCardResponse> responseCallback);
    }

	interface UpcomingMenuService {
        @GET("/customer/menus/upcoming")
        void get(@Query("latitude") double lat,
                 @Query("longitude") double lng,
                 @Query("city") String currentCity,
                 Callback<UpcomingMenusResponse> cb);

        @POST("/customer/menus/upcoming_menu_item_reminder")
        void setReminder(@Body UpcomingMenuReminderRequest request,
                   Callback<Response> cb);
    }

    interface SettingsService {
        /**
         * The device uid is sent as a query parameter on this call, in addition to the
         * X-Device-UID header that ApiRestAdapter adds.
         */
        @GET("/customer/settings")
        void get(@Query("device_uid") String deviceUid,
				 Callback<Settings> cb);
    }

	interface RatingService {
		@GET("/customer/ratings/new")
		void getNewRating(Callback<Rating> cb);

		@POST("/customer/ratings")
		void create(@Body Rating rating,
		            Callback<Rating> cb);
	}

	interface SubscriptionService {
        /**
         * Neither method declares a body parameter, so the request carries only the headers that
         * ApiRestAdapter adds.
         */
        @POST("/customer/subscription")
        void subscribe(Callback<SubscriptionResponse> callback);

        @PUT("/customer/subscription/cancel")
        void cancelSubscription(Callback<SubscriptionResponse> callback);
    }

    interface EventTrackerService {
        /**
         * All events in the EventsRequest go in one POST body, and the reply is an untyped
         * JsonObject.
         */
        @POST("/customer/mobile_event_trackers")
        void reportEvents(@Body EventsRequest eventsRequest, Callback<JsonObject> jsonObjectCallback);
    }

    interface PostOrderService {
        /**
         * last_computed_at is passed through as a string, and Retrofit drops it from the query
         * when it is null.
         */
        @GET("/customer/orders/track")
        void getPostOrderDetails(@Query("city") String currentCity,
                                 @Query("last_computed_at") String lastComputedAt,
                                 Callback<PostOrderDetails> postOrderCallback);

        /**
         * The message is sent as a DriverMessageRequest body, and the reply is an untyped
         * JsonObject.
         */
        @POST("/customer/driver_messages")
        void sendDriverMessage(@Body DriverMessageRequest request, Callback<JsonObject> jsonObjectCallback);
    }
}
