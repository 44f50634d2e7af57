package com.brisavia.auth;

import com.brisavia.ui.activity.AuthSplashActivity;
import com.brisavia.ui.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

public class LaunchTest extends AuthTestCase {

    @Test
    public void startWithoutSessionLandsOnAuthSplash() {
        launch();
        AuthSplashActivity splash = follow(AuthSplashActivity.class);
        assertFalse(texts(splash).isEmpty());
    }

    @Test
    public void startWithSessionOpensTheMainScreenOnceSettingsArrive() {
        signInWithCurrentAddress();
        launch();
        started(MainActivity.class);
    }
}
