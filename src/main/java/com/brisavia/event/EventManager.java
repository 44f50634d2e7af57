/*
 * Buffers analytics events in memory and sends them to the backend in batches. Each report method
 * builds an Event through createEvent, which stamps it with the customer id, the current session
 * id, the cached device location and the delivery location, then appends it to the queue.
 * reportEvents later splits the queue into batches of sMaxBatchSize, hands each batch to the API
 * client and clears the queue. Menu and menu-item status reports go through reportOnce, which
 * drops repeats of the same key and properties for the life of the instance. The session id is a
 * random 32-character string that initSession renews once a refresh time stored in SharedPrefs has
 * passed.
 */
package com.brisavia.event;

import android.location.Location;

import com.brisavia.Globals;
import com.brisavia.network.IApiClient;
import com.brisavia.shared.LocationProvider;
import com.brisavia.shared.util.Log;
import com.brisavia.util.SharedPrefs;
import com.brisavia.util.lang.DateUtil;
import com.google.gson.JsonObject;
import com.sybelix.Eta;
import com.sybelix.event.entities.Event;
import com.sybelix.event.entities.EventType;
import com.sybelix.event.logic.IEventManager;
import com.sybelix.event.reporter.IMenuEventReporter;
import com.sybelix.event.reporter.IMenuItemEventReporter;
import com.sybelix.event.reporter.IOnboardingEventReporter;
import com.sybelix.event.reporter.IUpcomingMenuItemEventReporter;
import com.sybelix.network.entities.EventsRequest;
import com.sybelix.session.ISession;
import com.sybelix.session.SprigLocationObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class EventManager implements IEventManager {

    private static final String TAG = EventManager.class.getSimpleName();

    /**
     * SharedPrefs key that holds the epoch-millisecond time after which initSession makes a new
     * session id.
     */
    private static final String EVENT_TRACKER_SESSION_ID_REFRESH_TIME_KEY =
            EventManager.class.getSimpleName() + ".refresh_time";
    private static final String ALPHA_NUMERIC_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Seeded with the current time, so each process gets a different sequence of session ids.
     */
    private static final Random sRandom = new Random(new Date().getTime());

    /**
     * Static and not final, so the batch size is shared by every instance.
     */
    private static int sMaxBatchSize = 40;

    private List<Event> mEvents = new ArrayList<>();
    /**
     * Dedup keys used by reportOnce; clearEvents does not empty this set, so a status event is
     * suppressed even after the queue has been flushed.
     */
    private Set<String> mReportedKeys = new HashSet<>();
    private String mSessionId;

    private IApiClient mApiClient;
    private ISession mSession;
    /**
     * Filled on first use by getLastLocation and kept afterwards.
     */
    private Location mLastLocation;

    public EventManager(IApiClient apiClient, ISession session) {
        mApiClient = apiClient;
        mSession = session;
        // The constructor starts a session, so mSessionId is set before any event is created.
        initSession();
    }

    @Override
    public void reportEvents() {
        int startIndex = 0;
        int endIndex;
        while (startIndex < mEvents.size()) {
            // With 95 queued events and a batch size of 40, the batches are [0,40), [40,80) and
            // [80,95).
            endIndex = Math.min(startIndex + sMaxBatchSize, mEvents.size());
            Log.debug(TAG, "Sending events from %s to %s", startIndex, endIndex);
            // Events are copied out of the subList view because mEvents is cleared after the loop,
            // and a view of a list that has since been structurally changed can no longer be used.
            List<Event> eventsToSend = new ArrayList<>(endIndex - startIndex + 1);
            for (Event event : mEvents.subList(startIndex, endIndex)) {
                eventsToSend.add(event);
            }
            reportEvents(eventsToSend);
            startIndex += sMaxBatchSize;
        }
        // The queue is emptied once every batch has been handed to the client, whatever the
        // outcome of the requests.
        clearEvents();
    }

    private void reportEvents(List<Event> events) {
        if (events.size() == 0) {
            return;
        }

        StringBuilder eventsString = new StringBuilder();
        for (Event event : events) {
            eventsString.append("\n" + event.toString());
        }
        Log.debug(TAG, "Sending events :\n%s", eventsString.toString());
        // A null callback is passed, so no response is handled here.
        mApiClient.reportEvents(new EventsRequest(events), null);
    }

    @Override
    public void clearEvents() {
        mEvents.clear();
    }

    @Override
    public void initSession() {
        long refreshTime =
                SharedPrefs.getLongPref(EVENT_TRACKER_SESSION_ID_REFRESH_TIME_KEY);
        long currentTime = new Date().getTime();
        // A null id is always replaced, even if the stored refresh time is still in the future.
        // With a stored time of 11:00, a call at 10:30 keeps the id, and a call at 11:05 makes a
        // new one.
        if ((mSessionId == null) || refreshTime < currentTime) {
            // The refresh time is written only when a new id is made, so a session lasts one hour
            // from its creation, not from the last activity.
            SharedPrefs.setLongPref(EVENT_TRACKER_SESSION_ID_REFRESH_TIME_KEY,
                    currentTime + DateUtil.MILLISECONDS_IN_AN_HOUR);
            mSessionId = generateUniqueSessionHash(32);
        }
    }

    @Override
    public void reportPostOrderEvent(EventType eventType) {
        mEvents.add(createEvent(eventType));
    }

    @Override
    public void reportOnboardingEvent(EventType key) {
        // Onboarding events carry properties built from the Google advertising id.
        JsonObject properties =
                IOnboardingEventReporter.Onboarding.generateOnboardingEventProperties(
                        Globals.getGoogleAdvertisingId());
        mEvents.add(createEvent(key, properties));
    }

    @Override
    public void reportCheckoutEvent(EventType eventType) {
        mEvents.add(createEvent(eventType));
    }

    @Override
    public void reportMenuEvent(EventType eventType, String menuTrackerHash,
            String menuTrackerItemId) {
        JsonObject properties = IMenuEventReporter.MenuTracking.generateMenuItemProperties(menuTrackerHash,
                menuTrackerItemId);
        mEvents.add(createEvent(eventType, properties));
    }

    @Override
    public void reportMenuItemEvent(EventType eventType, Integer menuItemId,
            String menuItemTrackerHash, int maxQuantity, int quantityInCart, Eta previewEta) {
        // A null ETA gives null min and max values instead of failing.
        JsonObject properties =
                IMenuItemEventReporter.MenuItemTracking.generateMenuItemProperties(menuItemId,
                        menuItemTrackerHash, maxQuantity, quantityInCart,
                        previewEta == null ? null : previewEta.getMin(),
                        previewEta == null ? null : previewEta.getMax());
        mEvents.add(createEvent(eventType, properties));
    }

    @Override
    public void reportUpcomingMenuItemEvent(EventType eventType, int menuItemId) {
        JsonObject properties = IUpcomingMenuItemEventReporter.UpcomingMenuItemTracking
                .generateUpcomingMenuItemProperties(menuItemId);
        mEvents.add(createEvent(eventType, properties));
    }

    @Override
    public void reportSettingsEvent(EventType eventType) {
        mEvents.add(createEvent(eventType));
    }

    @Override
    public String getSessionId() {
        return mSessionId;
    }

    @Override
    public void reportReferralEvent(EventType eventType) {
        // A null event type is dropped silently.
        if (eventType == null) {
            return;
        }
        mEvents.add(createEvent(eventType));
    }

    /**
     * Generates a random alphanumeric session id
     *
     * @param length the length of the session id
     */
    private String generateUniqueSessionHash(int length) {
        StringBuilder sb = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            // Each character is drawn independently from the 36 digits and uppercase letters.
            sb.append(ALPHA_NUMERIC_CHARS.charAt(sRandom.nextInt(ALPHA_NUMERIC_CHARS.length())));
        }

        return sb.toString();
    }

    private Event createEvent(EventType eventType) {
        return createEvent(eventType, null);
    }

    private Event createEvent(EventType eventType, JsonObject properties) {
        Location location = getLastLocation();
        SprigLocationObject deliveryLocation = mSession.getDeliveryLocation();
        // Coordinates that are missing are sent as null, for the device location and the delivery
        // location alike.
        return new Event(eventType, mSession.getCustomerId(),
                getSessionId(), properties, location == null ? null : location.getLatitude(),
                location == null ? null : location.getLongitude(),
                deliveryLocation == null ? null : deliveryLocation.getLatitude(),
                deliveryLocation == null ? null : deliveryLocation.getLongitude());
    }

    private Location getLastLocation() {
        // Once a non-null location is cached, every later event reuses it without asking
        // LocationProvider again.
        if (mLastLocation == null) {
            mLastLocation = LocationProvider.getInstance().getLastLocation();
        }
        return mLastLocation;
    }

    /**
     * Queues the event only the first time this instance is given its key and properties.
     */
    private void reportOnce(String key, EventType eventType, JsonObject properties) {
        // Set.add returns false for a key already present, so only the first call queues the
        // event. Properties must be non-null, and putting their JSON in front of the key separates
        // id pairs that concatenate alike, such as "1"+"23" and "12"+"3".
        if (mReportedKeys.add(properties.toString() + key)) {
            mEvents.add(createEvent(eventType, properties));
        }
    }

    /**
     * Builds properties from alternating names and values.
     */
    private static JsonObject properties(String... namesAndValues) {
        JsonObject properties = new JsonObject();
        // Arguments are read in name/value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException when namesAndValues[i + 1] is read.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            properties.addProperty(namesAndValues[i], namesAndValues[i + 1]);
        }
        return properties;
    }

    @Override
    public void reportMenuRushInterstitial(String menuId, String mealId) {
        // The key joins both ids with the event type, so the same menu, meal and type reach the
        // queue only once per instance; the status methods below follow the same pattern.
        String key = menuId + mealId + EventType.MENU_RUSH_INTERSTITIAL;
        reportOnce(key, EventType.MENU_RUSH_INTERSTITIAL,
                properties("menu_id", menuId, "meal_id", mealId));
    }

    @Override
    public void reportMenuUnavailableInterstitial(String menuId, String mealId) {
        String key = menuId + mealId + EventType.MENU_UNAVAILABLE_INTERSTITIAL;
        reportOnce(key, EventType.MENU_UNAVAILABLE_INTERSTITIAL,
                properties("menu_id", menuId, "meal_id", mealId));
    }

    @Override
    public void reportMenuCurrentlyUnavailableInterstitial(String menuId, String mealId) {
        String key = menuId + mealId + EventType.MENU_CURRENTLY_UNAVAILABLE_INTERSTITIAL;
        reportOnce(key, EventType.MENU_CURRENTLY_UNAVAILABLE_INTERSTITIAL,
                properties("menu_id", menuId, "meal_id", mealId));
    }

    @Override
    public void reportMenuSoldOutInterstitial(String menuId, String mealId) {
        String key = menuId + mealId + EventType.MENU_SOLD_OUT_INTERSTITIAL;
        reportOnce(key, EventType.MENU_SOLD_OUT_INTERSTITIAL,
                properties("menu_id", menuId, "meal_id", mealId));
    }

    @Override
    public void reportMenuClosed(String menuId, String mealId) {
        String key = menuId + mealId + EventType.MENU_CLOSED;
        reportOnce(key, EventType.MENU_CLOSED, properties("menu_id", menuId, "meal_id", mealId));
    }

    @Override
    public void reportMenuAvailable(String menuId, String mealId) {
        String key = menuId + mealId + EventType.MENU_AVAILABLE;
        reportOnce(key, EventType.MENU_AVAILABLE, properties("menu_id", menuId, "meal_id", mealId));
    }

    @Override
    public void reportMenuRush(String menuId, String mealId) {
        String key = menuId + mealId + EventType.MENU_RUSH;
        reportOnce(key, EventType.MENU_RUSH, properties("menu_id", menuId, "meal_id", mealId));
    }

    @Override
    public void reportMenuSoldOut(String menuId, String mealId) {
        String key = menuId + mealId + EventType.MENU_SOLD_OUT;
        reportOnce(key, EventType.MENU_SOLD_OUT, properties("menu_id", menuId, "meal_id", mealId));
    }

    @Override
    public void reportMenuUnavailable(String menuId, String mealId) {
        String key = menuId + mealId + EventType.MENU_UNAVAILABLE;
        reportOnce(key, EventType.MENU_UNAVAILABLE,
                properties("menu_id", menuId, "meal_id", mealId));
    }

    /**
     * Menu-item status events use menu_item_id where the menu events use meal_id, with the same
     * once-only rule.
     */
    @Override
    public void reportMenuItemAvailable(String menuId, String menuItemId) {
        String key = menuId + menuItemId + EventType.MENU_ITEM_AVAILABLE;
        reportOnce(key, EventType.MENU_ITEM_AVAILABLE,
                properties("menu_id", menuId, "menu_item_id", menuItemId));
    }

    @Override
    public void reportMenuItemSoldOut(String menuId, String menuItemId) {
        String key = menuId + menuItemId + EventType.MENU_ITEM_SOLD_OUT;
        reportOnce(key, EventType.MENU_ITEM_SOLD_OUT,
                properties("menu_id", menuId, "menu_item_id", menuItemId));
    }

    @Override
    public void reportMenuItemGeneratedSoldOut(String menuId, String menuItemId) {
        String key = menuId + menuItemId + EventType.MENU_ITEM_GENERATED_SOLD_OUT;
        reportOnce(key, EventType.MENU_ITEM_GENERATED_SOLD_OUT,
                properties("menu_id", menuId, "menu_item_id", menuItemId));
    }

    @Override
    public void reportMenuItemUnavailable(String menuId, String menuItemId) {
        String key = menuId + menuItemId + EventType.MENU_ITEM_UNAVAILABLE;
        reportOnce(key, EventType.MENU_ITEM_UNAVAILABLE,
                properties("menu_id", menuId, "menu_item_id", menuItemId));
    }

    @Override
    public void reportMenuItemGeneratedUnavailable(String menuId, String menuItemId) {
        String key = menuId + menuItemId + EventType.MENU_ITEM_GENERATED_UNAVAILABLE;
        reportOnce(key, EventType.MENU_ITEM_GENERATED_UNAVAILABLE,
                properties("menu_id", menuId, "menu_item_id", menuItemId));
    }

    @Override
    public void reportAlertDeliveryFeeIncrease(int cartId) {
        JsonObject properties = new JsonObject();
        // cart_id is added as a number, unlike the string values built by properties().
        properties.addProperty("cart_id", cartId);
        mEvents.add(createEvent(EventType.ALERT_DELIVERY_FEE_INCREASE, properties));
    }

    @Override
    public void reportAlertDeliveryFeeDecrease(int cartId) {
        JsonObject properties = new JsonObject();
        properties.addProperty("cart_id", cartId);
        mEvents.add(createEvent(EventType.ALERT_DELIVERY_FEE_DECREASE, properties));
    }

    @Override
    public void reportMiscScheduledReminder(String value) {
        // Not deduplicated, so every call queues a new event.
        mEvents.add(createEvent(EventType.MISC_SCHEDULED_REMINDER, properties("value", value)));
    }

    @Override
    public void reportMiscCancelledReminder() {
        mEvents.add(createEvent(EventType.MISC_CANCELLED_REMINDER));
    }

    @Override
    public void reportMiscCreatedSubscription(String value) {
        mEvents.add(createEvent(EventType.MISC_CREATED_SUBSCRIPTION, properties("value", value)));
    }

    @Override
    public void reportMiscRetrievedPromoLink(String linkId) {
        mEvents.add(createEvent(EventType.MISC_RETRIEVED_PROMO_LINK,
                properties("link_id", linkId)));
    }

    @Override
    public void reportPostOrderEta(String dateRange) {
        mEvents.add(createEvent(EventType.POST_ORDER_ETA, properties("date_range", dateRange)));
    }

    @Override
    public void reportLaunchFromReminder() {
        mEvents.add(createEvent(EventType.LAUNCH_FROM_REMINDER));
    }

    @Override
    public void reportLaunchFromDeepLink(String url) {
        // The URL is recorded as it is given, with no parsing.
        mEvents.add(createEvent(EventType.LAUNCH_FROM_DEEP_LINK, properties("url", url)));
    }

    @Override
    public void reportLaunchFromPushNotification() {
        mEvents.add(createEvent(EventType.LAUNCH_FROM_PUSH_NOTIFICATION));
    }
}
