/*
 * Wraps the app's REST endpoints (carts and orders, credit and gift cards, customer accounts,
 * menus, addresses, settings, ratings, promo credit, subscriptions, event tracking, push
 * registration, post-order messaging, push preferences) and two Google Places lookups behind one
 * set of calls. Most calls follow the same path: ApiRestAdapter.getAdapter builds a RestAdapter
 * for the HTTP method, adapter.create gives a SprigService sub-interface proxy, and the request
 * runs asynchronously through a Retrofit 1 Callback. That Callback copies the outcome into a
 * response wrapper and hands it to the caller's ApiCallback. Several success paths also write the
 * returned Customer into the Session singleton before the caller is notified. Two calls are
 * synchronous and return their result directly, so they block the calling thread.
 */
package com.brisavia.network;

import android.widget.Toast;

import com.brisavia.App;
import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.entities.Announcement;
import com.brisavia.entities.Attributions;
import com.brisavia.entities.Customer;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.NotificationPreference;
import com.brisavia.entities.PasswordResetRequest;
import com.brisavia.entities.PromoCode;
import com.brisavia.entities.Rating;
import com.brisavia.entities.Settings;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.entities.SprigAddress;
import com.brisavia.entities.SprigMenu;
import com.brisavia.entities.cart.CartOrder;
import com.brisavia.entities.cart.CartRequest;
import com.brisavia.entities.cart.CartResponse;
import com.brisavia.entities.cart.PushNotificationPreferenceRequest;
import com.brisavia.entities.cart.TipRequest;
import com.brisavia.entities.post_order.PostOrderDetails;
import com.brisavia.event.AttributionsManager;
import com.brisavia.network.ApiRestAdapter.HttpMethod;
import com.brisavia.network.models.AddCreditResponse;
import com.brisavia.network.models.AdditionalItem;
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
import com.brisavia.shared.Session;
import com.brisavia.shared.util.Log;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.util.device.DeviceUtil;
import com.google.gson.JsonObject;
import com.sybelix.event.entities.GooglePlaceDetailsResponse;
import com.sybelix.event.entities.GooglePlaceSuggestionResponse;
import com.sybelix.network.ApiResponse;
import com.sybelix.network.entities.Device;
import com.sybelix.network.entities.DriverMessageRequest;
import com.sybelix.network.entities.EventsRequest;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApiClient implements IApiClient
{

	/**
	 * Log tag that every Log call in this class uses.
	 */
	private final static String TAG = ApiClient.class.getSimpleName();
	/**
	 * Sent as the key argument on both Places requests, getPlacesAutocomplete and getPlaceDetails.
	 */
	private static final String GOOGLE_SERVER_API_KEY = "YOUR_GOOGLE_SERVER_API_KEY";

	/**
	 * Posts attribution data and passes the raw Retrofit Response back as the wrapper's object.
	 * Both the success and the failure path call callback, so callback must not be null.
	 */
	public static void createAttributions(Attributions attributions, final ApiCallback<Response> callback) {
		// A new adapter and proxy are made on each call. Changing how ApiRestAdapter builds
		// adapters therefore changes every request in this class.
		RestAdapter adapter = ApiRestAdapter.getAdapter(HttpMethod.POST);
		SprigService.AttributionService service = adapter.create(SprigService.AttributionService.class);

		// One wrapper per request, declared final so the anonymous Callback can fill it in.
		// Exactly one of its two methods runs, so the wrapper is never reused.
		final DeprecatedApiResponse<Response> apiResponse = new DeprecatedApiResponse<>();

		service.create(attributions, new Callback<Response>() {
			@Override
			public void success(Response orderResponse, Response response)
			{
				// The success flag is set only on this path, and setting it before
				// callback.response means the caller sees a complete wrapper.
				apiResponse.setSuccess(true);
				apiResponse.setObject(orderResponse);
				callback.response(apiResponse);
			}

			@Override
			public void failure(RetrofitError retrofitError)
			{
				// On failure the RetrofitError is stored in the wrapper and success is never set
				// to true.
				apiResponse.setRetrofitError(retrofitError);
				callback.response(apiResponse);
			}
		});
	}

	/**
	 * Submits a CartOrder by POST and hands back the parsed OrderResponse. callback is called with
	 * no null check on either path.
	 */
	public static void placeOrder(CartOrder order, final ApiCallback<OrderResponse> callback) 
	{
		RestAdapter adapter = ApiRestAdapter.getAdapter(HttpMethod.POST);
		SprigService.CartService service = adapter.create(SprigService.CartService.class);

		final DeprecatedApiResponse<OrderResponse> apiResponse = new DeprecatedApiResponse<>();

		service.placeOrder(order, new Callback<OrderResponse>() {
			@Override
			public void success(OrderResponse orderResponse, Response response) 
			{
				apiResponse.setSuccess(true);
				apiResponse.setObject(orderResponse);
				callback.response(apiResponse);
			}

			@Override
			public void failure(RetrofitError retrofitError) 
			{
				apiResponse.setRetrofitError(retrofitError);
				callback.response(apiResponse);				
			}
		});
	}
	
	/**
	 * Sends orderId and cityId by GET. On success it records only the HTTP status code and leaves
	 * the wrapper's object unset, so callers read the result from the status.
	 */
	public static void getOrderStatus(int orderId, String cityId, final ApiCallback<Response> callback)
	{
		RestAdapter adapter = ApiRestAdapter.getAdapter(HttpMethod.GET);
		SprigService.CartService service = adapter.create(SprigService.CartService.class);

		final DeprecatedApiResponse<Response> apiResponse = new DeprecatedApiResponse<>();

		service.orderStatus(orderId, cityId, new Callback<Response>() {
			@Override
			public void success(Response orderResponse, Response response)
			{
				apiResponse.setSuccess(true);
				// The status comes from the Retrofit Response. A 2xx such as 204 lands here with
				// an empty body.
				apiResponse.setStatusCode(response.getStatus());
				callback.response(apiResponse);
			}

			@Override
			public void failure(RetrofitError retrofitError)
			{
				apiResponse.setRetrofitError(retrofitError);
				callback.response(apiResponse);
			}
		});
	}
	
	/**
	 * Cancels an order by PUT. The free-text reason is sent inside a CancelOrderRequest body while
	 * orderId and cityId go as separate arguments.
	 */
	public static void cancelOrder(int orderId, String cityId, String cancelReason, final ApiCallback<Response> callback)
	{
		RestAdapter adapter = ApiRestAdapter.getAdapter(HttpMethod.PUT);
		SprigService.CartService service = adapter.create(SprigService.CartService.class);

		final DeprecatedApiResponse<Response> apiResponse = new DeprecatedApiResponse<>();

		service.cancelOrder(orderId, cityId, new CancelOrderRequest(cancelReason), new Callback<Response>() {
			@Override
			public void success(Response orderResponse, Response response)
			{
				apiResponse.setSuccess(true);
				apiResponse.setStatusCode(response.getStatus());
				callback.response(apiResponse);
			}

			@Override
			public void failure(RetrofitError retrofitError)
			{
				apiResponse.setRetrofitError(retrofitError);
				callback.response(apiResponse);
			}
		});
	}
	
	/**
	 * Sends a PUT that adds the given AdditionalItem to cart cartId. On success both the status
	 * code and the returned CartResponse are stored, so callers can check either one.
	 */
	public static void updateCart(long cartId, String cityID, AdditionalItem item, final ApiCallback<CartResponse> callback)
	{
		RestAdapter adapter = ApiRestAdapter.getAdapter(HttpMethod.PUT);
		SprigService.CartService service = adapter.create(SprigService.CartService.class);

		final DeprecatedApiResponse<CartResponse> apiResponse = new DeprecatedApiResponse<>();

		service.updateCart(cartId, cityID, new UpdateCartRequest(item), new Callback<CartResponse>() {
			@Override
			public void success(CartResponse cartResponse, Response response)
			{
				apiResponse.setSuccess(true);
				apiResponse.setStatusCode(response.getStatus());
				apiResponse.setObject(cartResponse);
				callback.response(apiResponse);
			}

			@Override
			public void failure(RetrofitError retrofitError)
			{
				apiResponse.setRetrofitError(retrofitError);
				callback.response(apiResponse);
			}
		});
	}

	/**
	 * The tip is passed to TipRequest exactly as given, for example 250 stays 250, and nothing
	 * here converts or checks it. callback may be null because both paths guard it.
	 */
	public static void sendTip(int cartId, int tipAmountCents, final ApiCallback<Response> callback) 
	{
		RestAdapter adapter = ApiRestAdapter.getAdapter(HttpMethod.PUT);
		SprigService.CartService service = adapter.create(SprigService.CartService.class);

		final DeprecatedApiResponse<Response> apiResponse = new DeprecatedApiResponse<>();

		service.sendTip(cartId, new TipRequest(tipAmountCents), new Callback<Response>()
		{
			@Override
			public void success(Response cart, Response response)
			{
				apiResponse.setSuccess(true);
				if (callback != null) {
					callback.response(apiResponse);
				}
			}

			@Override
			public void failure(RetrofitError retrofitError)
			{
				apiResponse.setRetrofitError(retrofitError);
				if (callback != null) {
					callback.response(apiResponse);
				}
			}
		});
	}

	/**
	 * Creates a cart from a CartRequest by POST and returns the server's CartResponse. callback is
	 * required because it is called with no guard.
	 */
	public static void createCart(CartRequest cart, final ApiCallback<CartResponse> callback) 
	{
		RestAdapter adapter = ApiRestAdapter.getAdapter(HttpMethod.POST);
		SprigService.CartService service = adapter.create(SprigService.CartService.class);

		final DeprecatedApiResponse<CartResponse> apiResponse = new DeprecatedApiResponse<>();

		service.createCart(cart, new Callback<CartResponse>() 
		{
			@Override
			public void success(CartResponse cart, Response response) 
			{
				apiResponse.setSuccess(true);
				apiResponse.setObject(cart);
				callback.response(apiResponse);
			}

			@Override
			public void failure(RetrofitError retrofitError) 
			{
				apiResponse.setRetrofitError(retrofitError);
				callback.response(apiResponse);				
			}
		});
	}
	
	/**
	 * Marks card cardId as the default. On success the Customer embedded in the response replaces
	 * the one held in Session.
	 */
	public static void updateDefaultCreditCard(long cardId, final ApiCallback<CreditCardResponse> callback) 
	{
		RestAdapter adapter = ApiRestAdapter.getAdapter(HttpMethod.PUT, false);
		SprigService.CreditCardService service = adapter.create(SprigService.CreditCardService.class);

		final DeprecatedApiResponse<CreditCardResponse> apiResponse = new DeprecatedApiResponse<>();

		// UpdateCreditCardRequest is built with no arguments, so cardId is the only data that
		// picks the card.
		service.updateDefault(cardId, new UpdateCreditCardRequest(),  new Callback<CreditCardResponse>(){

			@Override
			public void success(CreditCardResponse castResponse, Response retrofitResponse) 
			{
				apiResponse.setSuccess(true);
				apiResponse.setObject(castResponse);
				
				// The Session is updated before callback runs, so any code the callback starts
				// that reads Session.getInstance() already sees the server's customer.
				Customer customer = castResponse.getCustomer();
				Session.getInstance().saveCustomer(customer);
				
				if (callback != null) {
					callback.response(apiResponse);
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) 
			{
				apiResponse.setRetrofitError(retrofitError);
				if (callback != null) {
					callback.response(apiResponse);
				}
			}	
			
		});
	}
	
	// Obtain a gift card from the server
	public static void createGiftCard(CreateGiftCardRequest request, final ApiCallback<GiftCardResponse> callback) {
		// Posts the request and returns the GiftCardResponse. Unlike the card calls, it does not
		// touch the Session.
		RestAdapter adapter = ApiRestAdapter.getAdapter(HttpMethod.POST, false);
		SprigService.GiftCardService service = adapter.create(SprigService.GiftCardService.class);

		final DeprecatedApiResponse<GiftCardResponse> apiResponse = new DeprecatedApiResponse<>();

		service.create(request, new Callback<GiftCardResponse>() {
			@Override
			public void success(GiftCardResponse castResponse, Response retrofitResponse) {
				apiResponse.setSuccess(true);
				apiResponse.setObject(castResponse);

				if (callback != null) {
					callback.response(apiResponse);
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				apiResponse.setRetrofitError(retrofitError);
				if (callback != null) {
					callback.response(apiResponse);
				}
			}
		});
	}

	/**
	 * Registers a new card from the token passed in as stripeToken, wrapped in
	 * CreateCreditCardRequest. The returned customer is saved to Session before the optional
	 * callback runs.
	 */
	public static void createCreditCard(String stripeToken, final ApiCallback<CreditCardResponse> callback) 
	{
		RestAdapter adapter = ApiRestAdapter.getAdapter(HttpMethod.POST, false);
		SprigService.CreditCardService service = adapter.create(SprigService.CreditCardService.class);

		final DeprecatedApiResponse<CreditCardResponse> apiResponse = new DeprecatedApiResponse<>();

		service.create(new CreateCreditCardRequest(stripeToken),  new Callback<CreditCardResponse>() 
		{
			@Override
			public void success(CreditCardResponse castResponse, Response retrofitResponse) 
			{
				apiResponse.setSuccess(true);
				apiResponse.setObject(castResponse);
				
				// Saves the customer from castResponse, so the saved copy matches what the server
				// sent back with the new card.
				Customer customer = castResponse.getCustomer();
				Session.getInstance().saveCustomer(customer);
				
				if (callback != null) {
					callback.response(apiResponse);
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) 
			{
				apiResponse.setRetrofitError(retrofitError);
				if (callback != null) {
					callback.response(apiResponse);
				}
			}	
		});
	}
	
	
	/**
	 * Builds a Customer that carries only the new password and sends it through updateCustomer.
	 * The Session then holds whatever customer the server returns, not this partial object.
	 */
	public static void updatePassword(String newPassword, final ApiCallback<Customer> callback) 
	{
		Customer customer = new Customer();
		customer.setPassword(newPassword);
		updateCustomer(customer, callback);
	}
	
	/**
	 * Sends a PUT with the given Customer. On success the returned Customer c, not the argument,
	 * goes into the wrapper and into Session. callback is optional.
	 */
	public static void updateCustomer(Customer customer, final ApiCallback<Customer> callback)
	{
		RestAdapter adapter = ApiRestAdapter.getAdapter(HttpMethod.PUT, false);
		SprigService.CustomerService customerService = adapter.create(SprigService.CustomerService.class);

		final DeprecatedApiResponse<Customer> apiResponse = new DeprecatedApiResponse<Customer>();

		customerService.updateCustomer(customer, new Callback<Customer>() 
		{
			@Override public void success(Customer c, Response response)
			{
				apiResponse.setSuccess(true);
				apiResponse.setObject(c);

				// Update our saved copy of the customer.
				Session.getInstance().saveCustomer(c);

				if (callback != null) {
					callback.response(apiResponse);
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) 
			{
				apiResponse.setRetrofitError(retrofitError);
				if (callback != null) {
					callback.response(apiResponse);
				}
			}
		});
	}

	/**
	 * Posts the email inside a PasswordResetRequest. The Customer parsed from the reply is
	 * ignored, and the caller gets only the success flag or the error.
	 */
	public static void requestPasswordResetLink(String email, final ApiCallback<Response> callback) {
		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.POST, false);
		SprigService.CustomerService svcCustomer = restAdapter.create(SprigService.CustomerService.class);

		final DeprecatedApiResponse<Response> apiResponse = new DeprecatedApiResponse<>();
		svcCustomer.requestResetPasswordLink(new PasswordResetRequest(email), new Callback<Customer>() {
			@Override
			public void success(Customer customer, Response response) {
				apiResponse.setSuccess(true);
				callback.response(apiResponse);
			}

			@Override public void failure(RetrofitError retrofitError) {
				apiResponse.setRetrofitError(retrofitError);
				callback.response(apiResponse);
			}
		});
	}


	/**
	 * Logs in with email and password plus device identifiers. callback is required. The
	 * attribution sign-in is recorded only on success and only after the caller has been notified.
	 */
	public static void login(String email, String password, final ApiCallback<Customer> callback)
	{
		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.POST, false);
		SprigService.CustomerService svcCustomer = restAdapter.create(SprigService.CustomerService.class);

		Customer customer = new Customer();
		final DeprecatedApiResponse<Customer> apiResponse = new DeprecatedApiResponse<Customer>();

		customer.setEmail(email);
		customer.setPassword(password);
		// The settings device id comes from a chain on SettingsProvider that is dereferenced
		// before any request is sent. Settings that contain a device must therefore already be
		// loaded when login is called.
		customer.setDeviceUId(DeviceUtil.getDeviceUniqueId());
		customer.setDeviceId(SettingsProvider.getInstance().getSettings().getDevice().getId());
		customer.setGoogleAdvertisingId(Globals.getGoogleAdvertisingId());

		svcCustomer.login(customer, new Callback<Customer>() 
		{
			@Override
			public void success(Customer _customer, Response response) 
			{
				apiResponse.setSuccess(true);
				apiResponse.setObject(_customer);
				callback.response(apiResponse);
				// This runs after callback.response. If the callback throws, the attribution
				// sign-in is skipped.
				AttributionsManager.getInstance().signIn();
			}

			@Override
			public void failure(RetrofitError retrofitError) 
			{
				apiResponse.setRetrofitError(retrofitError);
				callback.response(apiResponse);
			}
		});
	}

	/**
	 * Builds a new Customer from the name, the credentials, the values passed as fbAccessToken and
	 * fbUserId, and the same device identifiers that login uses, then posts it. As in login, the
	 * SettingsProvider chain needs loaded settings with a device.
	 */
	public static void register(String firstName, String lastName, String email, String password,
								String fbAccessToken, String fbUserId, final ApiCallback<Customer> callback) {
		Customer customerNew = new Customer();
		customerNew.setFirstName(firstName);
		customerNew.setLastName(lastName);
		customerNew.setEmail(email);
		customerNew.setPassword(password);
		customerNew.setFacebookAccessToken(fbAccessToken);
		customerNew.setFacebookUserId(fbUserId);
		customerNew.setDeviceUId(DeviceUtil.getDeviceUniqueId());
		customerNew.setDeviceId(SettingsProvider.getInstance().getSettings().getDevice().getId());
		customerNew.setGoogleAdvertisingId(Globals.getGoogleAdvertisingId());

		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.POST, false);
		SprigService.CustomerService svcCustomer = restAdapter.create(SprigService.CustomerService.class);

		final DeprecatedApiResponse<Customer> apiResponse = new DeprecatedApiResponse<>();

		svcCustomer.register(customerNew, new Callback<Customer>() {
			@Override
			public void success(Customer customer, Response response) {
				apiResponse.setSuccess(true);
				apiResponse.setObject(customer);
				callback.response(apiResponse);
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				apiResponse.setRetrofitError(retrofitError);
				callback.response(apiResponse);
			}
		});
	}

	/**
	 * Asks the current-menu service for preview ETAs at a point and returns the raw JsonObject
	 * without mapping it to a model type. callback is optional.
	 */
	public static void getMenuPreviewEtas(double latitude, double longitude, String cityId, final com.sybelix.network.ApiCallback<JsonObject> callback) {
		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.GET);
		SprigService.CurrentMenuService svcMenu = restAdapter.create(SprigService.CurrentMenuService.class);

		final ApiResponse<JsonObject> apiResponse = new ApiResponse<>();
		Callback<JsonObject> svcCallback = new Callback<JsonObject>() {

			@Override
			public void failure(RetrofitError retrofitError) {
				apiResponse.setRetrofitError(retrofitError);

				if (callback != null) {
					callback.response(apiResponse);
				}
			}

			@Override
			public void success(JsonObject previewEtaResponse, Response response) {
				apiResponse.setSuccess(true);
				apiResponse.setObject(previewEtaResponse);

				if (callback != null) {
					callback.response(apiResponse);
				}
			}
		};
		
		svcMenu.getPreviewEtas(latitude, longitude, cityId, svcCallback);
	}

	/**
	 * Posts the coordinates and city so the current-menu service can set a rush notification. The
	 * raw Response is returned as the object.
	 */
	public static void setRushNotification(double latitude, double longitude, String cityId, final com.sybelix.network.ApiCallback<Response> callback) {
		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.POST);
		SprigService.CurrentMenuService svcMenu = restAdapter.create(SprigService.CurrentMenuService.class);

		final ApiResponse<Response> apiResponse = new ApiResponse<>();
		Callback<Response> svcCallback = new Callback<Response>() {

			@Override
			public void failure(RetrofitError retrofitError) {
				apiResponse.setRetrofitError(retrofitError);

				if (callback != null) {
					callback.response(apiResponse);
				}
			}

			@Override
			public void success(Response parsedResponse, Response response) {
				apiResponse.setSuccess(true);
				apiResponse.setObject(parsedResponse);

				if (callback != null) {
					callback.response(apiResponse);
				}
			}
		};

		svcMenu.setRushNotification(latitude, longitude, cityId, svcCallback);
	}
	
	/**
	 * Shorthand for the full getMenu with no city and no cart. Passing -1, -1 asks for the menu
	 * without coordinates.
	 */
	public static void getMenu(double latitude, double longitude, final ApiCallback<SprigMenu> callback)
	{
		getMenu(latitude, longitude, null, null, callback);
	}
	
	/**
	 * Shorthand for the full getMenu with a city and no cart.
	 */
	public static void getMenu(double latitude, double longitude, String cityId, final ApiCallback<SprigMenu> callback)
	{
		getMenu(latitude, longitude, cityId, null, callback);
	}
	
	/**
	 * Fetches the current menu. When the menu comes with a customer, that customer is stored in
	 * Session before callback runs, and callback is optional. The request variant is chosen from
	 * the arguments just below.
	 */
	public static void getMenu(double latitude, double longitude, String cityId, CartRequest cart, final ApiCallback<SprigMenu> callback)
	{
		Log.debug(TAG, "getMenu");
		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.GET);
		SprigService.CurrentMenuService svcMenu = restAdapter.create(SprigService.CurrentMenuService.class);

		final DeprecatedApiResponse<SprigMenu> apiResponse =  new DeprecatedApiResponse<SprigMenu>();
		Callback<SprigMenu> svcCallback = new Callback<SprigMenu>() {

			@Override
			public void failure(RetrofitError retrofitError) 
			{
				apiResponse.setRetrofitError(retrofitError);

                if (callback != null) {
                    callback.response(apiResponse);
                }
			}

			@Override
			public void success(SprigMenu menuResponse, Response response)
			{
				apiResponse.setSuccess(true);
				apiResponse.setObject(menuResponse);
	
				// If the response contains a customer, update our session with it.
				if (menuResponse.getCustomer() != null) {
					Session.getInstance().saveCustomer(menuResponse.getCustomer());
				}

				if (callback != null) {
					callback.response(apiResponse);
				}
			}
		};

        // Example: (-1, -1, "x", cart) calls the one-argument get and drops both cityId and cart.
        // (37.7, -122.4, "x", null) sends coordinates and city. With a non-null cart the cart id
        // is added. Only an exact -1 for both values counts, so (-1, 5) still sends coordinates.
        if (latitude == -1 && longitude == -1) // if both are -1 = get menu without coordinates
			svcMenu.get(svcCallback);
		else if (cart == null)
			svcMenu.get(latitude, longitude, cityId, svcCallback);
		else
			svcMenu.get(latitude, longitude, cart.getId(), cityId, svcCallback);
	}

	/**
	 * Takes a plain Retrofit Callback and forwards success and failure to it unchanged, so callers
	 * receive the raw Response and RetrofitError instead of a wrapper.
	 */
	public static void setUpcomingMenuItemReminder(int menuItemId, boolean enabled, double latitude, double longitude, String cityId, final Callback<Response> callback) {
		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.POST);
		SprigService.UpcomingMenuService svcMenu = restAdapter.create(SprigService.UpcomingMenuService.class);

		final DeprecatedApiResponse<Response> apiResponse =  new DeprecatedApiResponse<>();
		Callback<Response> svcCallback = new Callback<Response>() {

			@Override
			public void failure(RetrofitError retrofitError)
			{
				if (callback != null) {
					callback.failure(retrofitError);
				}
			}

			@Override
			public void success(Response reminderResponse, Response response)
			{
				if (callback != null) {
					callback.success(reminderResponse, response);
				}
			}
		};

		// Every reminder field, including the enabled flag and location, travels in one
		// UpcomingMenuReminderRequest body.
		svcMenu.setReminder(new UpcomingMenuReminderRequest(menuItemId, enabled, latitude, longitude, cityId), svcCallback);
	}

	/**
	 * Fetches upcoming menus for a location and city. The parsed UpcomingMenusResponse is the
	 * wrapper object, and callback is optional.
	 */
	public static void getUpcomingMenus(double latitude, double longitude, String cityId, final ApiCallback<UpcomingMenusResponse> callback) {
		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.GET);
		SprigService.UpcomingMenuService svcMenu = restAdapter.create(SprigService.UpcomingMenuService.class);

		final DeprecatedApiResponse<UpcomingMenusResponse> apiResponse =  new DeprecatedApiResponse<>();
		Callback<UpcomingMenusResponse> svcCallback = new Callback<UpcomingMenusResponse>() {

			@Override
			public void failure(RetrofitError retrofitError)
			{
				apiResponse.setRetrofitError(retrofitError);

				if (callback != null) {
					callback.response(apiResponse);
				}
			}

			@Override
			public void success(UpcomingMenusResponse upcomingMenusResponse, Response response)
			{
				apiResponse.setSuccess(true);
				apiResponse.setObject(upcomingMenusResponse);

				if (callback != null) {
					callback.response(apiResponse);
				}
			}
		};

		svcMenu.get(latitude, longitude, cityId, svcCallback);
	}

	/**
	 * Creates an address by POST. The server replies with an AddressResponse holding both the
	 * customer and the new address. The customer goes into Session and only the address is
	 * returned to the caller.
	 */
	public static void createDeliveryAddress(SprigAddress address, final ApiCallback<SprigAddress> callback)
	{
		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.POST);
		SprigService.AddressService svcAddress = restAdapter.create(SprigService.AddressService.class);

		final DeprecatedApiResponse<SprigAddress> apiResponse =  new DeprecatedApiResponse<SprigAddress>();
		svcAddress.create(address, new Callback<AddressResponse>() {

			@Override public void success(AddressResponse addressResponse, Response response)
			{
				// The Session is updated first, so the saved customer's address data is current
				// before the caller is notified.
				Session.getInstance().saveCustomer(addressResponse.getCustomer());
				apiResponse.setObject(addressResponse.getDeliveryAddress());
				apiResponse.setSuccess(true);
				callback.response(apiResponse);
			}

			@Override public void failure(RetrofitError error)
			{

				apiResponse.setRetrofitError(error);
				callback.response(apiResponse);
			}
		});
	}

	/**
	 * Same flow as createDeliveryAddress, but sends a PUT for the address with the given id.
	 */
	public static void updateDeliveryAddress(int id, SprigAddress address, final ApiCallback<SprigAddress> callback)
	{
		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.PUT);
		SprigService.AddressService svcAddress = restAdapter.create(SprigService.AddressService.class);

		final DeprecatedApiResponse<SprigAddress> apiResponse =  new DeprecatedApiResponse<SprigAddress>();
		svcAddress.update(id, address, new Callback<AddressResponse>() {

			@Override public void success(AddressResponse addressResponse, Response response)
			{
				Session.getInstance().saveCustomer(addressResponse.getCustomer());
				apiResponse.setObject(addressResponse.getDeliveryAddress());
				apiResponse.setSuccess(true);
				callback.response(apiResponse);
			}

			@Override public void failure(RetrofitError error)
			{

				apiResponse.setRetrofitError(error);
				callback.response(apiResponse);
			}
		});
	}
	
	/* Clears the coordinates and asks the server to validate the delivery address */
	public static void validateDeliveryAddress(SprigAddress address, final ApiCallback<SprigAddress> callback)
	{
		// These setters change the caller's SprigAddress in place, and it still holds 0.0
		// coordinates after the call returns.
		address.setLatitude(0.0);
		address.setLongitude(0.0);
		
		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.POST);
		SprigService.AddressService svcAddress = restAdapter.create(SprigService.AddressService.class);

		final DeprecatedApiResponse<SprigAddress> apiResponse =  new DeprecatedApiResponse<SprigAddress>();
		svcAddress.validate(address, new Callback<SprigAddress>() {

			@Override
			public void success(SprigAddress sprigAddress, Response response)
			{
				apiResponse.setSuccess(true);
				apiResponse.setObject(sprigAddress);
				callback.response(apiResponse);
			}

			@Override public void failure(RetrofitError retrofitError) 
			{
                // Tries to fill the error from the HTTP error body. If the error has no response
                // or body, for example a network failure, the resulting exception is caught below.
                try
                {
                    retrofitError.printStackTrace();
                    apiResponse.setError(retrofitError.getResponse().getBody().in());
                    Log.debug(TAG, apiResponse.getErrorMessage());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
					// Falls back to localized title and message strings from resources instead of
					// the exception text the other fallbacks use.
					apiResponse.setErrorTitle(ResHelper.getStringByResId(R.string.oops));
					apiResponse.setErrorMessage(ResHelper.getStringByResId(R.string.an_error_has_occurred));
                }

				callback.response(apiResponse);
			}
		});
	}

	/**
	 * Fetches app settings for this device. callback is optional on both paths.
	 */
	public static void getSettings(final ApiCallback<Settings> callback)
	{
		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.GET);
		SprigService.SettingsService svcSettings = restAdapter.create(SprigService.SettingsService.class);

		final DeprecatedApiResponse<Settings> apiResponse =  new DeprecatedApiResponse<>();
		// The device's unique id is the only request argument, so the settings returned are tied
		// to this device.
		svcSettings.get(DeviceUtil.getDeviceUniqueId(), new Callback<Settings>() {

			@Override
			public void success(Settings settings, Response response)
			{
				apiResponse.setSuccess(true);
				apiResponse.setObject(settings);
				if (callback != null) {
					callback.response(apiResponse);
				}
			}

			@Override public void failure(RetrofitError retrofitError) 
			{
                // The error is read from the response body when there is one. Otherwise the title
                // becomes "Error" and the message is the exception's own message, which may be
                // null.
                try
                {
                    retrofitError.printStackTrace();
                    apiResponse.setError(retrofitError.getResponse().getBody().in());
                    Log.debug(TAG, apiResponse.getErrorMessage());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    apiResponse.setErrorTitle("Error");
                    apiResponse.setErrorMessage(e.getMessage());
                }

				if (callback != null) {
					callback.response(apiResponse);
				}
			}
		});
	}

	/**
	 * Asks for a pending rating. On success the result depends on the HTTP status checked below.
	 * callback is required.
	 */
	public static void getNewRating(final ApiCallback<Rating> callback)
	{
		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.GET);
		SprigService.RatingService svcRating = restAdapter.create(SprigService.RatingService.class);

		final DeprecatedApiResponse<Rating> apiResponse =  new DeprecatedApiResponse<>();
		svcRating.getNewRating(new Callback<Rating>()
		{

			@Override
			public void success(Rating rating, Response response)
			{
				apiResponse.setSuccess(true);
				// Example: 200 returns the parsed Rating, and 205 explicitly returns null, meaning
				// there is nothing to rate. Any other 2xx, such as 204, still reports success but
				// leaves the object unset.
				if(response.getStatus() == 200)
				{
					apiResponse.setObject(rating);
				}
				else if(response.getStatus() == 205) // reset content: no rating
				{
					apiResponse.setObject(null);
				}
				callback.response(apiResponse);
			}

			@Override public void failure(RetrofitError retrofitError)
			{
                try
                {
                    retrofitError.printStackTrace();
                    apiResponse.setError(retrofitError.getResponse().getBody().in());
                    Log.debug(TAG, apiResponse.getErrorMessage());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    apiResponse.setErrorTitle("Error");
                    apiResponse.setErrorMessage(e.getMessage());
                }
				callback.response(apiResponse);
			}
		});
	}
	
	/**
	 * Redeems a promo code by POST. code is final because the success callback reads it to record
	 * the redeem event.
	 */
	public static void addCredit(final PromoCode code, final ApiCallback<AddCreditResponse> callback)
	{
		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.POST);
		SprigService.CustomerService svc = restAdapter.create(SprigService.CustomerService.class);

		final DeprecatedApiResponse<AddCreditResponse> apiResponse =  new DeprecatedApiResponse<>();
		svc.addCredit(code, new Callback<AddCreditResponse>(){

			@Override 
			public void success(AddCreditResponse addCreditResponse, Response response)
			{
				apiResponse.setSuccess(true);
				apiResponse.setObject(addCreditResponse);
				// The redeem event is tracked only after the server accepts the code, and before
				// the caller is notified.
				AttributionsManager.getInstance().trackRedeemPromoCodeEvent(code.getCode());
				callback.response(apiResponse);
			}

			@Override 
			public void failure(RetrofitError retrofitError) 
			{
                try
                {
                    retrofitError.printStackTrace();
                    apiResponse.setError(retrofitError.getResponse().getBody().in());
                    Log.debug(TAG, apiResponse.getErrorMessage());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    apiResponse.setErrorTitle("Error");
                    apiResponse.setErrorMessage(e.getMessage());
                }
				callback.response(apiResponse);	
			}
		});
	}

	/**
	 * Sends the rating and returns the server's copy as the object. callback is optional on both
	 * paths.
	 */
	public static void createRating(Rating rating, final ApiCallback<Rating> callback)
	{
		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.GET);
		SprigService.RatingService svcRating = restAdapter.create(SprigService.RatingService.class);

		final DeprecatedApiResponse<Rating> apiResponse =  new DeprecatedApiResponse<>();
		svcRating.create(rating, new Callback<Rating>()
		{

			@Override
			public void success(Rating rating, Response response)
			{
				apiResponse.setSuccess(true);
				apiResponse.setObject(rating);
				if(callback != null)
				{
					callback.response(apiResponse);
				}
			}

			@Override public void failure(RetrofitError retrofitError)
			{
                try
                {
                    retrofitError.printStackTrace();
                    apiResponse.setError(retrofitError.getResponse().getBody().in());
                    Log.debug(TAG, apiResponse.getErrorMessage());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    apiResponse.setErrorTitle("Error");
                    apiResponse.setErrorMessage(e.getMessage());
                }

				if (callback != null) {
					callback.response(apiResponse);
				}
			}
		});
	}

	/**
	 * Loads the announcement with the given id from the customer service. callback is required.
	 */
	public static void getAnnouncement(int announcementId, final ApiCallback<Announcement> callback)
	{
		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.GET);
		SprigService.CustomerService svcCustomer = restAdapter.create(SprigService.CustomerService.class);

		final DeprecatedApiResponse<Announcement> apiResponse =  new DeprecatedApiResponse<>();
		svcCustomer.getAnnouncement(announcementId, new Callback<Announcement>() 
		{

			@Override public void success(Announcement announcement, Response response)
			{
				apiResponse.setSuccess(true);
				apiResponse.setObject(announcement);
				callback.response(apiResponse);
			}

			@Override
			public void failure(RetrofitError retrofitError)
			{
                try
                {
                    retrofitError.printStackTrace();
                    apiResponse.setError(retrofitError.getResponse().getBody().in());
                    Log.debug(TAG, apiResponse.getErrorMessage());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    apiResponse.setErrorTitle("Error");
                    apiResponse.setErrorMessage(e.getMessage());
                }
				callback.response(apiResponse);
			}
		});
	}
	
	/**
	 * Starts a subscription with no request data and returns the SubscriptionResponse. Failures
	 * follow the body-then-fallback error handling used above.
	 */
	public static void subscribe(final ApiCallback<SubscriptionResponse> callback) 
	{
		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.POST);
		SprigService.SubscriptionService svc = restAdapter.create(SprigService.SubscriptionService.class);
		
		final DeprecatedApiResponse<SubscriptionResponse> apiResponse =  new DeprecatedApiResponse<>();
		
		svc.subscribe(new Callback<SubscriptionResponse>(){

			@Override
			public void success(SubscriptionResponse subscriptionResponse, Response retrofitResponse) 
			{
				apiResponse.setSuccess(true);
				apiResponse.setObject(subscriptionResponse);
				callback.response(apiResponse);
			}

			@Override
			public void failure(RetrofitError retrofitError) 
			{
                try
                {
                    retrofitError.printStackTrace();
                    apiResponse.setError(retrofitError.getResponse().getBody().in());
                    Log.debug(TAG, apiResponse.getErrorMessage());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    apiResponse.setErrorTitle("Error");
                    apiResponse.setErrorMessage(e.getMessage());
                }
				
				callback.response(apiResponse);
			}});
	}
	
	/**
	 * Same shape as subscribe but calls cancelSubscription, again by POST.
	 */
	public static void cancelSubscription(final ApiCallback<SubscriptionResponse> callback) 
	{
		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.POST);
		SprigService.SubscriptionService svc = restAdapter.create(SprigService.SubscriptionService.class);
		
		final DeprecatedApiResponse<SubscriptionResponse> apiResponse =  new DeprecatedApiResponse<>();
		
		svc.cancelSubscription(new Callback<SubscriptionResponse>(){

			@Override
			public void success(SubscriptionResponse subscriptionResponse, Response retrofitResponse) 
			{
				apiResponse.setSuccess(true);
				apiResponse.setObject(subscriptionResponse);
				callback.response(apiResponse);
			}

			@Override
			public void failure(RetrofitError retrofitError) 
			{
                try
                {
                    retrofitError.printStackTrace();
                    apiResponse.setError(retrofitError.getResponse().getBody().in());
                    Log.debug(TAG, apiResponse.getErrorMessage());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    apiResponse.setErrorTitle("Error");
                    apiResponse.setErrorMessage(e.getMessage());
                }
				
				callback.response(apiResponse);
			}});
	}
	
	/**
	 * Sends batched events. Without work to send it makes no request and reports success at once.
	 */
	@Override
	public void reportEvents(EventsRequest events, final com.sybelix.network.ApiCallback<JsonObject> callback)
	{
		// A request is made only when App.TRACK_EVENTS is on and events holds a non-null,
		// non-empty list. The checks short-circuit in that order, so getEvents() is never called
		// on a null events.
		if (App.TRACK_EVENTS && events != null && events.getEvents() != null && !events.getEvents().isEmpty())
		{
			RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.POST);
			SprigService.EventTrackerService svc = restAdapter.create(SprigService.EventTrackerService.class);

			final ApiResponse<JsonObject> apiResponse = new ApiResponse<>();
			svc.reportEvents(events, new Callback<JsonObject>()
			{

				@Override
				public void success(JsonObject subscriptionResponse, Response retrofitResponse)
				{
					Log.debug(TAG, "Successfully sent events");

					apiResponse.setSuccess(true);
					apiResponse.setObject(subscriptionResponse);

					if (callback != null)
					{
						callback.response(apiResponse);
					}
				}

				@Override
				public void failure(RetrofitError retrofitError)
				{
					// Logs the failure at error level before falling back to the same body-parsing
					// error handling.
					Log.error(TAG, "Error sending events", retrofitError.getMessage());
					try
					{
						retrofitError.printStackTrace();
						apiResponse.setError(retrofitError.getResponse().getBody().in());
						Log.debug(TAG, apiResponse.getErrorMessage());
					}
					catch (Exception e)
					{
						e.printStackTrace();
						apiResponse.setErrorTitle("Error");
						apiResponse.setErrorMessage(e.getMessage());
					}

					if (callback != null)
					{
						callback.response(apiResponse);
					}
				}
			});
		}
		else
		{
			// Skipped batches still report success, with no object, so callers cannot tell a
			// skipped send from a sent one.
			final ApiResponse<JsonObject> apiResponse = new ApiResponse<>();
			apiResponse.setSuccess(true);

			if (callback != null)
			{
				callback.response(apiResponse);
			}
		}
	}

	/**
	 * Blocks until the server answers and returns true only for a 2xx status. A RetrofitError is
	 * logged and gives false, so this never throws RetrofitError to the caller.
	 */
	@Override
	public boolean registerDeviceForPush(Device device)
	{
		boolean registered = false;

		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.POST);
		SprigService.CustomerService svc = restAdapter.create(SprigService.CustomerService.class);

		try
		{
			// Example: a status of 201 gives true, while 300 or higher leaves registered false.
			int code = svc.registerDeviceForPush(device).getStatus();
			if (code >= 200 && code < 300)
			{
				registered = true;
			}
		}
		catch (RetrofitError error)
		{
			Log.logException("Error registering device to sprig for push", error);
		}

		return registered;
	}

	/**
	 * Posts cityId and lastComputedAt and returns PostOrderDetails. callback is required.
	 */
	@Override
	public void getPostOrderDetails(String cityId, String lastComputedAt, final com.sybelix.network.ApiCallback<PostOrderDetails> callback)
	{
		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.POST);
		SprigService.PostOrderService svc = restAdapter.create(SprigService.PostOrderService.class);

		final ApiResponse<PostOrderDetails> apiResponse = new ApiResponse<>();
		svc.getPostOrderDetails(cityId, lastComputedAt, new Callback<PostOrderDetails>()
		{
			@Override
			public void success(PostOrderDetails jsonObject, Response response)
			{
				apiResponse.setSuccess(true);
				apiResponse.setObject(jsonObject);
				callback.response(apiResponse);
			}

			@Override
			public void failure(RetrofitError retrofitError)
			{
				try
				{
					retrofitError.printStackTrace();
					// The RetrofitError is stored first, so it stays in the wrapper even when
					// reading the body fails and the fallback title and message are used.
					apiResponse.setRetrofitError(retrofitError);
					apiResponse.setError(retrofitError.getResponse().getBody().in());
					Log.debug(TAG, "%s", apiResponse.getErrorMessage());
				}
				catch (Exception e)
				{
					e.printStackTrace();
					apiResponse.setErrorTitle("Error");
					apiResponse.setErrorMessage(e.getMessage());
				}

				callback.response(apiResponse);
			}
		});
	}

	/**
	 * Posts a DriverMessageRequest built from the four ids and the message text. The reply is
	 * returned as a raw JsonObject.
	 */
	@Override
	public void sendDriverMessage(String message, String orderId, String driverId, String cityId, final com.sybelix.network.ApiCallback<JsonObject> callback)
	{
		RestAdapter restAdapter = ApiRestAdapter.getAdapter(HttpMethod.POST);

		final ApiResponse<JsonObject> apiResponse = new ApiResponse<>();

		SprigService.PostOrderService svc = restAdapter.create(SprigService.PostOrderService.class);

		svc.sendDriverMessage(new DriverMessageRequest(message, orderId, driverId, cityId), new Callback<JsonObject>()
		{
			@Override
			public void success(JsonObject jsonObject, Response response)
			{
				apiResponse.setSuccess(true);
				apiResponse.setObject(jsonObject);
				callback.response(apiResponse);
			}

			@Override
			public void failure(RetrofitError error)
			{
				error.printStackTrace();
				// The error body is not parsed here. Title and message come only from the
				// RetrofitError's own message.
				apiResponse.setErrorTitle("Error");
				apiResponse.setErrorMessage(error.getMessage());
				callback.response(apiResponse);
			}
		});
	}

	/**
	 * Blocks on a Places autocomplete request restricted to the "address" type and biased to the
	 * given location. It returns null when the request fails outright, and returns the response
	 * even when its status is not "OK".
	 */
	@Override
	public GooglePlaceSuggestionResponse getAddressSuggestions(String addressInput, double latitude, double longitude) {
		RestAdapter restAdapter = GoogleApiRestAdapter.getAdapter(GoogleApiRestAdapter.HttpMethod.GET);
		final ApiResponse<GooglePlaceSuggestionResponse> apiResponse = new ApiResponse<>();

		GoogleService.PlacesService svc = restAdapter.create(GoogleService.PlacesService.class);
		try {
			// The location is sent as "lat,lng" from Double.toString. For example, 37.5 and
			// -122.25 become "37.5,-122.25".
			GooglePlaceSuggestionResponse response = svc.getPlacesAutocomplete(
					addressInput,
					"address",
					Double.toString(latitude) + "," + Double.toString(longitude),
					GOOGLE_SERVER_API_KEY);
			// A non-"OK" status is logged, and shown as a long Toast in debug mode, but is not
			// turned into an error. Callers must check response.status themselves.
			if(!"OK".equals(response.status)) {
				String message = "Error contacting API: status:" + (response.status == null ? "null" : response.status)
						+ " error message: " + (response.errorMessage == null ? "null" : response.errorMessage);
				Log.error(TAG, message);
				if (App.getInstance().isDebugMode()) {
					Toast.makeText(App.getAppContext(), message, Toast.LENGTH_LONG).show();
				}
			}
			return response;
		} catch (RetrofitError error) {
			Log.logException(TAG, "Error fetching address suggestions", error);
			// Network and HTTP failures surface as null, not as an exception.
			return null;
		}
	}

	/**
	 * Fetches details for one Places id asynchronously. callback is required. On failure only the
	 * error message is passed on.
	 */
	@Override
	public void getPlaceDetails(String placeId, final com.sybelix.network.ApiCallback<GooglePlaceDetailsResponse> callback) {
		RestAdapter restAdapter = GoogleApiRestAdapter.getAdapter(GoogleApiRestAdapter.HttpMethod.GET);
		final ApiResponse<GooglePlaceDetailsResponse> apiResponse = new ApiResponse<>();

		GoogleService.PlacesService svc = restAdapter.create(GoogleService.PlacesService.class);
		svc.getPlaceDetails(placeId, GOOGLE_SERVER_API_KEY, new Callback<GooglePlaceDetailsResponse>()
		{
			@Override
			public void success(GooglePlaceDetailsResponse placeDetailsResponse, Response response)
			{
				apiResponse.setSuccess(true);
				apiResponse.setObject(placeDetailsResponse);
				callback.response(apiResponse);
			}

			@Override
			public void failure(RetrofitError error)
			{
				error.printStackTrace();
				apiResponse.setErrorTitle("Error");
				apiResponse.setErrorMessage(error.getMessage());
				callback.response(apiResponse);
			}
		});
	}

	/**
	 * Sends the preference list by PUT inside a PushNotificationPreferenceRequest. The success
	 * path calls callback without a check, so a null callback is tolerated only when the request
	 * fails.
	 */
	@Override
	public void setPushNotificationPreferences(List<NotificationPreference> preferences, final com.sybelix.network.ApiCallback<Response> callback) {
		RestAdapter adapter = ApiRestAdapter.getAdapter(HttpMethod.PUT, false);
		SprigService.CustomerService customerService = adapter.create(SprigService.CustomerService.class);

		final ApiResponse<Response> apiResponse = new ApiResponse<>();

		customerService.updatePushNotificationPreferences(new PushNotificationPreferenceRequest(preferences), new Callback<Response>() {
			@Override
			public void success(Response response, Response response2) {
				apiResponse.setSuccess(true);
				// The raw Retrofit Response becomes the wrapper object, because this endpoint has
				// no typed body.
				apiResponse.setObject(response);
				callback.response(apiResponse);
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				apiResponse.setRetrofitError(retrofitError);

				if (callback != null) {
					callback.response(apiResponse);
				}
			}
		});
	}



}
