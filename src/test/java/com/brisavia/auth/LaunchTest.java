package com.brisavia.auth;

import com.brisavia.AppTestCase;
import com.brisavia.ui.activity.AuthSplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

public class LaunchTest extends AppTestCase {

    @Test
    public void startWithoutSessionLandsOnAuthSplash() {
        launch();
        AuthSplashActivity splash = follow(AuthSplashActivity.class);
        assertFalse(texts(splash).isEmpty());
    }
}
