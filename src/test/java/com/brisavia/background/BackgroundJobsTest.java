/*
 * Exercises entry points that run without a screen of their own: push delivery, push registration,
 * the reminder notification, the install referrer, install attribution, announcements, background
 * and foreground events, and the scheduled menu refetch. Each test drives Robolectric's main
 * looper, broadcasts or services directly, then checks the notification manager's shadow, shared
 * preferences or the test server's recorded attributions and events. The test server's lists are
 * shared with the app's request threads, so the counting helpers read them under a lock. State
 * carried over from earlier tests in the same sandbox is reset or bypassed: app lifecycle
 * counters, settings and the current menu.
 */
package com.brisavia.background;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.brisavia.App;
import com.brisavia.AppTestCase;
import com.brisavia.R;
import com.brisavia.entities.Announcement;
import com.brisavia.entities.Settings;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.entities.SprigMenu;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.shared.Session;
import com.brisavia.ui.activity.LaunchActivity;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.util.SharedPrefs;
import com.brisavia.util.android.NotificationUtil;
import com.brisavia.util.device.DeviceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Entry points without a screen of their own. */
public class BackgroundJobsTest extends AppTestCase {

    /**
     * Tests run under Robolectric, so its application context stands in for the app's.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Notification latestNotification() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification posted with id 0. Before anything is posted this is null,
        // which is what the wait in the push test relies on.
        return shadowOf(nm).getNotification(0);
    }

    private static String extra(Notification notification, String key) {
        // String.valueOf turns a missing extra into the text "null", so a missing title fails as a
        // mismatch instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    private static int launchSource(Notification notification) {
        // The shadow exposes the intent saved in the notification's content PendingIntent, which
        // is what a tap would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), tap.getComponent().getClassName());
        // Returns the launch source extra, or 0 when it is missing; the push and reminder tests
        // expect 2 and 1.
        return tap.getIntExtra(LaunchActivity.EXTRA_LAUNCH_SOURCE, 0);
    }

    @Test
    public void pushIntentPostsNotificationWithTitleAndMessage() throws Exception {
        // only the sender, Play services, holds the permission that guards the receiver
        assertEquals("com.google.android.c2dm.permission.SEND", app().getPackageManager()
                .getReceiverInfo(new ComponentName(app(), GcmBroadcastReceiver.class), 0).permission);
        // The category carries the app's package name, so the broadcast reaches this app's
        // receiver.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app().getPackageName())
                .putExtra("title", "Dinner is on").putExtra("message", "Roast chicken tonight");
        app().sendBroadcast(push);
        // Idling the main looper delivers the broadcast, so the receiver has run before started
        // services are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        do {
            // the advertising-id lookup binds a service too
            started = shadowOf(app()).getNextStartedService();
        } while (started.getComponent() == null);
        // The first started service that names a component must be GcmIntentService.
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());

        // The service is created and started by hand with flags 0 and start id 1, using the exact
        // intent the receiver started.
        Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
        waitUntil("notification", () -> latestNotification() != null);
        Notification notification = latestNotification();
        assertEquals("Dinner is on", extra(notification, Notification.EXTRA_TITLE));
        assertEquals("Roast chicken tonight", extra(notification, Notification.EXTRA_TEXT));
        // A launch source of 2 marks a push; the launches test below reports it as "client opened
        // app from push notification".
        assertEquals(2, launchSource(notification));
    }

    @Test
    public void registrationSendsDeviceToServerAndSignOutForgetsIt() throws Exception {
        signInWithCurrentAddress();
        // The registration id and app version are kept in the private "GcmManager" preferences
        // file.
        final SharedPreferences prefs = app().getSharedPreferences("GcmManager", Context.MODE_PRIVATE);
        waitUntil("registration saved", () -> prefs.getString("registration_id", null) != null);
        // The stored version must equal the app's current version code.
        assertEquals(App.getVersionCode(), prefs.getInt("app_version", 0));

        JsonObject device = serverSettings().getAsJsonObject("device");
        // The device token on the server must be the same registration id saved on the device.
        assertEquals(prefs.getString("registration_id", null), device.get("token").getAsString());
        assertEquals("android", device.get("platform").getAsString());

        Session.getInstance().logout();
        // After logout the saved registration id must be gone.
        assertNull(prefs.getString("registration_id", null));
    }

    @Test
    public void reminderPostsItsNotification() {
        // Posting runs synchronously, so the notification can be read without waiting.
        NotificationUtil.sendReminderNotification();
        Notification notification = latestNotification();
        assertEquals(app().getString(R.string.app_title), extra(notification, Notification.EXTRA_TITLE));
        assertEquals(app().getString(R.string.reminder_text), extra(notification, Notification.EXTRA_TEXT));
        // A launch source of 1 marks a reminder, matching the first source in the launches test.
        assertEquals(1, launchSource(notification));
    }

    @Test
    public void referrerCodeIsStoredAndRedeemedByMainActivity() {
        // The referrer is URL-encoded, as the Play install broadcast delivers it, and the code to
        // store is SPRING5.
        app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app().getPackageName())
                .putExtra("referrer", "utm_source%3Dfriends%26utm_content%3DSPRING5"));
        // The receiver runs once the looper idles, and must store the code before any sign-in.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SPRING5", SharedPrefs.getStringPref("shared_pref_redeem_code_key"));

        signInWithCurrentAddress();
        launch();
        follow(MainActivity.class);
        // MainActivity clears the stored code once it redeems it; the toast and a balance of 500
        // confirm the redemption went through.
        waitUntil("redeemed", () -> SharedPrefs.getStringPref("shared_pref_redeem_code_key") == null);
        waitForToast(app().getString(R.string.promo_codes_successful));
        assertEquals(500, Session.getInstance().getCustomer().getBalance(), 0.001);
    }

    @Test
    public void nonOrganicConversionIsUploadedOnce() throws Exception {
        // settings of an earlier test in this sandbox may name another install's device
        SettingsProvider.getInstance().fetchSettings();
        waitUntil("settings of this install", () -> SettingsProvider.getInstance().getSettings() != null
                && DeviceUtil.getDeviceUniqueId().equals(SettingsProvider.getInstance().getSettings().getDeviceUid()));
        // AppsFlyer's conversion listener is private, so reflection gets the one the app
        // registered, letting the test feed it conversion data directly.
        Field field = AppsFlyerLib.class.getDeclaredField("mConversionListener");
        field.setAccessible(true);
        AppsFlyerConversionListener listener = (AppsFlyerConversionListener) field.get(AppsFlyerLib.getInstance());
        final String deviceId = SettingsProvider.getInstance().getSettings().getDevice().getId();
        // The device id is read only once settings match this install, so earlier tests' uploads
        // cannot be counted.
        assertEquals(0, uploadsFor(deviceId));

        Map<String, String> organic = new HashMap<>();
        organic.put("af_message", "Organic install");
        // An organic install, marked only by af_message, is not expected to produce an upload.
        listener.onInstallConversionDataLoaded(organic);
        Map<String, String> paid = new HashMap<>();
        paid.put("media_source", "social_ads");
        paid.put("campaign", "spring");
        // Paid data, with a media source and campaign, triggers the upload the wait below expects.
        listener.onInstallConversionDataLoaded(paid);
        waitUntil("upload", () -> uploadsFor(deviceId) > 0);

        SettingsProvider.getInstance().fetchSettings();
        // The server marks the device as attributed after the upload, and fresh settings carry
        // that flag.
        waitUntil("attributed", () -> SettingsProvider.getInstance().getSettings().getDevice().isAttributed());
        // The same paid data arrives again while the device is attributed.
        listener.onInstallConversionDataLoaded(paid);
        final Settings attributed = SettingsProvider.getInstance().getSettings();
        SettingsProvider.getInstance().fetchSettings();
        // One more settings round trip runs before counting; the count must still be 1.
        waitUntil("settings again", () -> SettingsProvider.getInstance().getSettings() != attributed);
        assertEquals(1, uploadsFor(deviceId));
        JsonObject upload = null;
        // The loop keeps the last upload for this device, which here is the only one.
        for (JsonObject a : server().attributions) {
            upload = deviceId.equals(a.get("device_id").getAsString()) ? a : upload;
        }
        assertEquals("social_ads", upload.get("network").getAsString());
        assertEquals("spring", upload.get("campaign").getAsString());
        // The upload maps media_source to network, keeps campaign and names appsflyer as its
        // tracking source.
        assertEquals("appsflyer", upload.get("tracking_source").getAsString());
    }

    @Test
    public void announcementComesBackFromServer() {
        signInWithCurrentAddress();
        // The announcement id comes from the signed-in customer's settings.
        int id = SettingsProvider.getInstance().getSettings().getUnviewedAnnouncementId();
        // call turns the callback API into a returned response, whose object is the announcement.
        Announcement announcement = call((ApiCallback<Announcement> callback) ->
                ApiClient.getAnnouncement(id, callback)).getObject();
        assertEquals(id, announcement.getId());
        assertEquals("Soba is back", announcement.getTitle());
    }

    /** Activities of earlier tests in this sandbox were never stopped: start from a backgrounded app. */
    private static void backgrounded() throws Exception {
        // App's started and stopped counters are private statics, hence reflection with a null
        // target.
        Field started = App.class.getDeclaredField("sOnStartedCount");
        Field stopped = App.class.getDeclaredField("sOnStoppedCount");
        started.setAccessible(true);
        stopped.setAccessible(true);
        // Setting stopped equal to started makes the counts look as if every activity has stopped,
        // so the next start is a move to the foreground.
        stopped.setInt(null, started.getInt(null));
    }

    @Test
    public void eventsReachServerWhenAppGoesToBackground() throws Exception {
        // Must run before sign-in, so the foreground event of this test's MainActivity is counted
        // against a backgrounded app.
        backgrounded();
        final String email = signInWithCurrentAddress();
        // the intent MainActivity.launch builds
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class)).setup();
        final String customerId = Session.getInstance().getCustomerId();
        // Stopping the only started activity sends the app to the background, and that triggers
        // the event upload.
        main.pause().stop();
        waitUntil("events of " + email, () -> eventsOf(customerId, "background") == 1);
        // Exactly one foreground and one background event for this customer: each transition is
        // reported once.
        assertEquals(1, eventsOf(customerId, "foreground"));
    }

    @Test
    public void launchesFromReminderAndPushAreReportedWhenAppGoesToBackground() throws Exception {
        signInWithCurrentAddress();
        final String customerId = Session.getInstance().getCustomerId();
        String[] sources = {"client opened app from reminder", "client opened app from push notification"};
        // Sources 1 and 2 index the sources array one-based, so source 1 expects the reminder
        // event and 2 the push event.
        for (int source = 1; source <= sources.length; source++) {
            // Resetting before each launch makes every iteration a fresh move from background to
            // foreground.
            backgrounded();
            Robolectric.buildActivity(LaunchActivity.class, new Intent(app(), LaunchActivity.class)
                    .putExtra(LaunchActivity.EXTRA_LAUNCH_SOURCE, source)).setup().pause().stop();
            final String event = sources[source - 1];
            // Each event must be recorded exactly once for this customer.
            waitUntil(event, () -> eventsOf(customerId, event) == 1);
        }
    }

    @Test
    public void menuRefetchIsScheduledAtTheNextBoundary() {
        signInWithCurrentAddress();
        // the provider may still hold the menu an earlier test in this sandbox fetched
        final SprigMenu earlier = SprigMenuProvider.getInstance().getCurrentMenu();
        SprigMenuProvider.getInstance().fetchSprigMenus();
        waitUntil("menu", () -> SprigMenuProvider.getInstance().getCurrentMenu() != earlier
                && SprigMenuProvider.getInstance().getCurrentMenu() != null);
        final SprigMenu first = SprigMenuProvider.getInstance().getCurrentMenu();
        // Milliseconds from now until the menu's hours of operation end. A menu that has already
        // closed would make this negative.
        long closing = first.getHoursOfOperation().getEndsAt().getTime() - System.currentTimeMillis();

        // Advances looper time 3 seconds past closing, and the menu must still be the same object
        // at that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(closing + 3000));
        assertSame(first, SprigMenuProvider.getInstance().getCurrentMenu());
        // Another 3 seconds of looper time lets the scheduled refetch run, and the wait below sees
        // a new menu arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        waitUntil("refetched menu", () -> SprigMenuProvider.getInstance().getCurrentMenu() != first);
        assertNotNull(SprigMenuProvider.getInstance().getCurrentMenu());
    }

    private static int uploadsFor(String deviceId) {
        int count = 0;
        // The server's list is filled from other threads, so it is read under its own lock.
        synchronized (server().attributions) {
            for (JsonObject a : server().attributions) {
                // Counts only attributions for this device id; uploads from other installs in the
                // sandbox are ignored.
                count += deviceId.equals(a.get("device_id").getAsString()) ? 1 : 0;
            }
        }
        return count;
    }

    private static int eventsOf(String customerId, String type) {
        int count = 0;
        synchronized (server().events) {
            for (JsonObject e : server().events) {
                // Events without a customer_id are skipped, so anonymous events never count, and
                // each match needs both the customer and the event type.
                count += e.has("customer_id") && customerId.equals(e.get("customer_id").getAsString())
                        && type.equals(e.get("event").getAsString()) ? 1 : 0;
            }
        }
        return count;
    }

    /** The settings the server holds for this install's device, read without the app. */
    private static JsonObject serverSettings() throws Exception {
        // A plain GET to the test server's API, keyed by this install's device uid and bypassing
        // the app's client.
        URL url = new URL(server().getApiUrl() + "/customer/settings?device_uid=" + DeviceUtil.getDeviceUniqueId());
        // try-with-resources closes the stream even if parsing throws.
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }
}
