// Stand-in for the Crashlytics SDK (not served here): replaces com.crashlytics.android.Crashlytics,
// a crash reporting service. Every call is silent.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {

    public static void setUserName(String name) {
    }

    public static void setUserEmail(String email) {
    }

    public static void log(String message) {
    }

    public static void logException(Throwable throwable) {
    }
}
