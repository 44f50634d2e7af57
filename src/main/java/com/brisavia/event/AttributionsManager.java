/*
 * Sends app analytics to three SDKs through one process-wide singleton: initializeSdks sets up
 * Facebook and Welmelio, and initializeAppsFlyer starts AppsFlyer. The tracking methods then send
 * named events to AppsFlyer, to Welmelio or to both, turning values such as cents into the form
 * each SDK is given. AppsFlyer's install-conversion callback feeds back into the app's own API by
 * posting campaign attribution for the device. No state is held here beyond the singleton itself,
 * and every call goes to each SDK's shared instance.
 */
package com.brisavia.event;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.brisavia.App;
import com.brisavia.background.GcmBroadcastReceiver;
import com.brisavia.entities.Attributions;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.shared.util.Log;
import com.facebook.FacebookSdk;
import com.welmelio.sdk.EmptyCredentialsException;
import com.welmelio.sdk.IWelmelioUserCredentials;
import com.welmelio.sdk.Welmelio;
import com.sybelix.network.entities.Device;
import com.sybelix.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

/**
 * This class represents an abstraction over AppsFlyer, Facebook & Welmelio
 */
public class AttributionsManager {

    private static final String TAG = AttributionsManager.class.getSimpleName();

    // {start} Sprig specified string constants
    public static final String EVENT_SIGN_UP_KEY = "Sign Up";
    public static final String EVENT_SIGN_IN_KEY = "Sign In";
    public static final String EVENT_SIGN_OUT_KEY = "Sign Out";
    public static final String EVENT_INVITE_FRIENDS_KEY = "Invite Friends";
    public static final String EVENT_REDEEM_CODE_KEY = "Redeem Code";
    /**
     * Property name for the referral channel sent by trackInviteEvent; the public
     * REFERRAL_TYPE_*_VALUE constants are the candidate values for it.
     */
    private static final String REFERRAL_TYPE_KEY = "type";
    public static final String REFERRAL_TYPE_EMAIL_VALUE = "email";
    public static final String REFERRAL_TYPE_FACEBOOK_VALUE = "facebook";
    public static final String REFERRAL_TYPE_SMS_VALUE = "sms";
    public static final String REFERRAL_TYPE_TWITTER_VALUE = "twitter";
    private static final String PRODUCT_DELIVERY_FEE_KEY = "delivery_fee";
    private static final String PROMO_CODE_KEY = "code";
    private static final String USER_ATTRIBUTE_FIRST_NAME_KEY = "$firstname";
    private static final String USER_ATTRIBUTE_LAST_NAME_KEY = "$lastname";
    private static final String USER_ATTRIBUTE_MOBILE_KEY = "$mobile";
    // {end} Sprig specified string constants

    // {start} AppsFlyer specified string constants
    private static final String APPS_FLYER_SIGN_IN_EVENT = "sign_in";
    private static final String APPS_FLYER_FIRST_PURCHASE_EVENT = "first_purchase";
    // {end} AppsFlyer specified string constants

    public static AttributionsManager getInstance() {
        // The instance is built when Holder is first loaded, so it is created lazily on the first
        // call, and the JVM's class initialization makes that creation thread-safe.
        return Holder.sInstance;
    }

    private static class Holder {
        private static final AttributionsManager sInstance = new AttributionsManager();
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private AttributionsManager() {}

    /**
     * Initializes the Welmelio, and Facebook SDK.
     * Note: AppsFlyer is initialized separately
     */
    public void initializeSdks(Application application) {
        FacebookSdk.sdkInitialize(application);
        // The next three calls set up Welmelio pushes: Welmelio's own notification generation is
        // turned off, push is enabled, and GcmBroadcastReceiver is set as the receiver for its
        // pushes.
        Welmelio.getInstance().onAppCreate(application, "WELMELIO_SECRET_KEY_PLACEHOLDER",
                "GCM_SENDER_ID_PLACEHOLDER");
        Welmelio.getInstance().disableWelmelioGenerateNotifications();
        Welmelio.getInstance().enablePush();
        Welmelio.getInstance().setPushReceiver(GcmBroadcastReceiver.class);
    }

    public void initializeAppsFlyer(Application application) {
        // Tracking is started before the conversion listener is registered on the same
        // AppsFlyerLib instance.
        AppsFlyerLib.getInstance().startTracking(application, "APPSFLYER_DEV_KEY_PLACEHOLDER");

        AppsFlyerLib.getInstance().registerConversionListener(application,
                new AppsFlyerConversionListener() {
                    @Override
                    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                        Log.debug(TAG, "Appsflyer install data loaded");
                        // Settings and device are dereferenced without a null check, so both must
                        // already be loaded when the install data arrives.
                        Device device = SettingsProvider.getInstance().getSettings().getDevice();
                        String message = conversionData.get("af_message");
                        // Case-insensitive check: "Organic Install" counts as organic and is not
                        // posted, while a missing af_message counts as non-organic.
                        boolean isOrganic = message != null && message.toLowerCase().equals(
                                "organic install");
                        // Attribution is posted only for a device not yet marked attributed and
                        // only for a non-organic install; the six campaign fields are read from
                        // AppsFlyer's conversion map.
                        if (!device.isAttributed() && !isOrganic) {
                            ApiClient.createAttributions(new Attributions(device.getId(),
                                    StringUtil.purgeNullValue(conversionData.get("media_source")),
                                    StringUtil.purgeNullValue(conversionData.get("campaign")),
                                    StringUtil.purgeNullValue(conversionData.get("adset")),
                                    StringUtil.purgeNullValue(conversionData.get("adgroup_id")),
                                    StringUtil.purgeNullValue(conversionData.get("adgroup")),
                                    StringUtil.purgeNullValue(conversionData.get("install_time"))),
                                    new ApiCallback<Response>() {
                                        // The API result is ignored, so a failed post is neither
                                        // retried nor logged here.
                                        @Override
                                        public void response(
                                                DeprecatedApiResponse<Response> apiResponse) {
                                            // No need to do anything
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onInstallConversionFailure(String errorMessage) {
                        Log.debug(TAG, "Appsflyer install conversion failed: %s", errorMessage);
                    }

                    // App-open attribution data is only logged and is not forwarded anywhere.
                    @Override
                    public void onAppOpenAttribution(Map<String, String> attributionData) {
                        Log.debug(TAG, "Appsflyer app open attribution");
                    }

                    @Override
                    public void onAttributionFailure(String errorMessage) {
                        Log.debug(TAG, "Appsflyer attribution failure: %s", errorMessage);
                    }
                });
    }

    /**
     * Track an invite friends event
     *
     * @param type the referral type
     */
    public void trackInviteEvent(String type) {
        Map<String, String> properties = new HashMap<>(1);
        properties.put(REFERRAL_TYPE_KEY, type);
        Welmelio.getInstance().trackEvent(EVENT_INVITE_FRIENDS_KEY, properties);
    }

    /**
     * Track a promo code being redeemed.
     */
    public void trackRedeemPromoCodeEvent(String promoCode) {
        Map<String, String> attributes = new HashMap<>(1);
        attributes.put(PROMO_CODE_KEY, promoCode);
        Welmelio.getInstance().trackEvent(EVENT_REDEEM_CODE_KEY, attributes);
    }

    /**
     * @param deliveryFee the delivery fee in cents
     */
    public void createCartForMeal(String mealName, int cartId, int deliveryFee, double totalAmount) {
        Map<String, String> attributes = new HashMap<>(1);
        // Only the delivery fee is sent, converted to dollars: 250 cents gives 2.5, which is sent
        // as "2.5".
        attributes.put(PRODUCT_DELIVERY_FEE_KEY, Double.toString(centsToDollars(deliveryFee)));
        Welmelio.getInstance().trackEvent("Added to Cart", attributes);
    }

    /**
     * @param totalDollars the order total in dollars
     * @param orderId the order id
     */
    public void placedOrder(double totalDollars, int orderId) {
        Map<String, Object> properties = new HashMap<>();
        // The revenue goes to AppsFlyer as a Double under its af_revenue key, while Welmelio gets
        // a plain Purchase event with no properties.
        properties.put("af_revenue", totalDollars);
        trackEvent("af_purchase", properties);
        Welmelio.getInstance().trackEvent("Purchase");
    }

    /**
     * AppsFlyer's first_purchase event.
     *
     * @param orderId the order id
     */
    public void placedFirstOrder(double totalDollars, int orderId) {
        // Sent to AppsFlyer only; Welmelio gets no separate first-purchase event.
        Map<String, Object> properties = new HashMap<>();
        properties.put("af_revenue", totalDollars);
        trackEvent(APPS_FLYER_FIRST_PURCHASE_EVENT, properties);
    }

    /**
     * Sets an existing user's attributes
     */
    public void setUserAttributes(String firstName, String lastName, String phoneNumber, String email) {
        // The Welmelio login identity is built from the email alone.
        IWelmelioUserCredentials welmelioUserCredentials = Welmelio.getInstance().createUserCredentials();
        welmelioUserCredentials.add("email", email);
        try {
            // If Welmelio rejects the credentials as empty, the error is only logged and the name
            // attributes below are still set.
            Welmelio.getInstance().login(welmelioUserCredentials);
        } catch (EmptyCredentialsException e) {
            Log.error(TAG, "Empty welmelio credentials");
        }

        // These name keys are "first_name" and "last_name", not the $firstname and $lastname
        // constants declared above.
        Map<String, String> userAttributes = new HashMap<>();
        userAttributes.put("first_name", firstName);
        userAttributes.put("last_name", lastName);
        Welmelio.getInstance().setUserAttributes(userAttributes);
    }

    public void setUserFacebookId(String facebookId) {}

    public void signIn() {
        // Sign-in is reported to both AppsFlyer and Welmelio, each under its own event name.
        trackEvent(APPS_FLYER_SIGN_IN_EVENT);
        Welmelio.getInstance().trackEvent(EVENT_SIGN_IN_KEY);
    }

    public void signOut() {
        // Sign Out is tracked before logout is called.
        Welmelio.getInstance().trackEvent(EVENT_SIGN_OUT_KEY);
        Welmelio.getInstance().logout();
    }

    public void register() {
        // Registration uses AppsFlyer's af_complete_registration name for AppsFlyer and Sign Up
        // for Welmelio.
        trackEvent("af_complete_registration");
        Welmelio.getInstance().trackEvent(EVENT_SIGN_UP_KEY);
    }

    /**
     * Handles converting cents to dollars
     */
    private double centsToDollars(int cents) {
        // The cast comes before the division; integer division would turn 250 into 2 instead of
        // 2.5.
        return ((double) cents / 100);
    }

    private void trackEvent(String eventName) {
        // Sends the event with a null value map.
        trackEvent(eventName, null);
    }

    private void trackEvent(String eventName, Map<String, Object> values) {
        // Uses the application context from App, so these events need no caller-supplied context.
        AppsFlyerLib.getInstance().trackEvent(App.getAppContext(), eventName, values);
    }
}
