package com.brisavia;

import com.brisavia.stubserver.StubServer;

/**
 * The app as it runs here: the replacement server is started once per test JVM and AppConfig points at it before
 * App.onCreate runs (App's own start-up already calls the backend).
 */
public class TestApp extends App {

    private static StubServer sServer;

    public static synchronized StubServer server() {
        if (sServer == null) {
            sServer = StubServer.start();
        }
        return sServer;
    }

    @Override
    public void onCreate() {
        AppConfig.API_BASE_URL = server().getApiUrl();
        AppConfig.PLACES_BASE_URL = server().getPlacesUrl();
        super.onCreate();
    }
}
