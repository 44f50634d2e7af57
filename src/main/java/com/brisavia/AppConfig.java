package com.brisavia;

import retrofit.RestAdapter;

public class AppConfig {
    public static final boolean DEBUG = false;
    public static final boolean IS_BETA = false;

    /**
     * For debuggable builds, App.onCreate overwrites LOGGING, RETROFIT_LOG_LEVEL and
     * ENABLE_CRASH_REPORTING. These values apply to other builds.
     */
    public static boolean LOGGING = false;

    /**
     * Allow for changing of build configuration settings for testing
     */
    public static final boolean MODE_OVERRIDE_ALLOWED = false;
    public static boolean ENABLE_CRASH_REPORTING = true;
    public static RestAdapter.LogLevel RETROFIT_LOG_LEVEL = RestAdapter.LogLevel.FULL;

    /** Read each time an adapter is built, so a test or the start may point them elsewhere. */
    public static String API_BASE_URL = "https://prod.mealapp.example/api";
    public static String PLACES_BASE_URL = "https://maps.googleapis.com/maps/api/";
    public static final String DOMAIN_BASE_URL = "https://prod.mealapp.example/";

}
