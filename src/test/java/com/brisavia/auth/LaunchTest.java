/*
 * Covers the launch path: with no session the app goes to the auth splash, and with a session it
 * goes to the main screen once settings arrive. It also covers what happens when the settings
 * request fails, cold and warm, and how a promo link gets through when the menu answers before the
 * settings. Several tests point AppConfig.API_BASE_URL at an unreachable path and restore it in a
 * finally block. Two tests read or set SettingsProvider's private in-flight flag by reflection, to
 * control when the launcher's settings answer arrives.
 */
package com.brisavia.auth;

import android.app.AlertDialog;
import android.content.Intent;

import com.brisavia.AppConfig;
import com.brisavia.entities.Settings;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.entities.SprigMenu;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.ui.activity.AuthSplashActivity;
import com.brisavia.ui.activity.LaunchActivity;
import com.brisavia.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AuthTestCase {

    /** SettingsProvider's flag for its one request in flight. */
    private static Field settingsFetching() throws NoSuchFieldException {
        // Reflection is the only route to the flag, since it is private. A rename in
        // SettingsProvider makes this throw NoSuchFieldException.
        Field fetching = SettingsProvider.class.getDeclaredField("mIsFetching");
        fetching.setAccessible(true);
        return fetching;
    }

    @Test
    public void startWithoutSessionLandsOnAuthSplash() {
        launch();
        AuthSplashActivity splash = follow(AuthSplashActivity.class);
        // The splash must show some text, which confirms its layout was inflated.
        assertFalse(texts(splash).isEmpty());
    }

    @Test
    public void settingsFailingAtLaunchShowTheSplashsErrorDialog() throws Exception {
        Field fetching = settingsFetching();
        String api = AppConfig.API_BASE_URL;
        // The suffix sends every API request to a path the server does not serve, so the settings
        // request fails.
        AppConfig.API_BASE_URL = api + "/unreachable";
        try {
            launch();
            // Only the intent is captured here. The splash is built from it by hand below, once
            // the launcher's request has ended.
            Intent splash = started(AuthSplashActivity.class);
            // the launcher's answer comes before the splash exists
            waitUntil("launcher's settings answer", () -> !fetching.getBoolean(SettingsProvider.getInstance()));
            // Building the splash after the failure means it starts with settings already failed,
            // which must produce its own error dialog.
            Robolectric.buildActivity(AuthSplashActivity.class, splash).setup();
            AlertDialog error = waitForAlertDialog();
            assertEquals("Oops!", shadowOf(error).getTitle().toString());
            assertEquals("An error has occurred. Please try again.", shadowOf(error).getMessage().toString());
        } finally {
            // Restored in finally, because AppConfig.API_BASE_URL is static and the tests that
            // follow depend on it.
            AppConfig.API_BASE_URL = api;
        }
    }

    @Test
    public void promoLinkOpensThePromoScreenWhenTheAppsOwnMenuAnswersFirst() throws Exception {
        signInWithCurrentAddress();
        Field fetching = settingsFetching();
        // a settings request already in flight holds back the launcher's answer
        fetching.setBoolean(SettingsProvider.getInstance(), true);
        // The promo code travels as an extra on the launch intent.
        Robolectric.buildActivity(LaunchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LaunchActivity.class).putExtra("com.brisavia.promo_code", "SPRING5")).setup();
        final SprigMenu earlier = SprigMenuProvider.getInstance().getCurrentMenu();
        // The menu fetch runs while settings are still held back, so the menu's answer comes
        // first.
        SprigMenuProvider.getInstance().fetchSprigMenus();
        waitUntil("the app's own menu", () -> SprigMenuProvider.getInstance().getCurrentMenu() != earlier
                && SprigMenuProvider.getInstance().getCurrentMenu() != null);
        // Clearing the flag and fetching again lets the settings answer arrive last, which is the
        // order under test.
        fetching.setBoolean(SettingsProvider.getInstance(), false);
        SettingsProvider.getInstance().fetchSettings();

        // MainActivity must receive the promo code as it was given to LaunchActivity, even with
        // the answers in this order.
        assertEquals("SPRING5", started(MainActivity.class).getStringExtra("com.brisavia.promo_code"));
    }

    @Test
    public void warmLaunchWhoseSettingsFailKeepsTheSettingsFetchedBefore() {
        signInWithCurrentAddress();
        Settings before = SettingsProvider.getInstance().getSettings();
        String api = AppConfig.API_BASE_URL;
        AppConfig.API_BASE_URL = api + "/unreachable";
        try {
            LaunchActivity warm = Robolectric.buildActivity(LaunchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    LaunchActivity.class).putExtra("LaunchActivity.restart", false)).setup().get();
            // The launcher finishing is taken as the sign that its settings request has been
            // answered.
            waitUntil("settings answer", warm::isFinishing);
        } finally {
            AppConfig.API_BASE_URL = api;
        }
        // assertSame checks identity: the failed request must not replace or clear the Settings
        // object fetched before.
        assertSame(before, SettingsProvider.getInstance().getSettings());
    }

    @Test
    public void startWithSessionOpensTheMainScreenOnceSettingsArrive() {
        signInWithCurrentAddress();
        launch();
        // started fails the test unless a MainActivity start is recorded.
        started(MainActivity.class);
    }
}
