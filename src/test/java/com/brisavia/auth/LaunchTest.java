package com.brisavia.auth;

import android.app.AlertDialog;
import android.content.Intent;

import com.brisavia.AppConfig;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.ui.activity.AuthSplashActivity;
import com.brisavia.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AuthTestCase {

    @Test
    public void startWithoutSessionLandsOnAuthSplash() {
        launch();
        AuthSplashActivity splash = follow(AuthSplashActivity.class);
        assertFalse(texts(splash).isEmpty());
    }

    @Test
    public void settingsFailingAtLaunchShowTheSplashsErrorDialog() throws Exception {
        Field fetching = SettingsProvider.class.getDeclaredField("mIsFetching");
        fetching.setAccessible(true);
        String api = AppConfig.API_BASE_URL;
        AppConfig.API_BASE_URL = api + "/unreachable";
        try {
            launch();
            Intent splash = started(AuthSplashActivity.class);
            // the launcher's answer comes before the splash exists
            waitUntil("launcher's settings answer", () -> !fetching.getBoolean(SettingsProvider.getInstance()));
            Robolectric.buildActivity(AuthSplashActivity.class, splash).setup();
            AlertDialog error = waitForAlertDialog();
            assertEquals("Oops!", shadowOf(error).getTitle().toString());
            assertEquals("An error has occurred. Please try again.", shadowOf(error).getMessage().toString());
        } finally {
            AppConfig.API_BASE_URL = api;
        }
    }

    @Test
    public void startWithSessionOpensTheMainScreenOnceSettingsArrive() {
        signInWithCurrentAddress();
        launch();
        started(MainActivity.class);
    }
}
