package com.brisavia.util;

import com.bugsnag.android.Bugsnag;
import com.crashlytics.android.Crashlytics;
import com.brisavia.AppConfig;

/**
 * Sends each call to both Crashlytics and Bugsnag. When ENABLE_CRASH_REPORTING is false, every
 * method except onProcessKilledAndRestarted does nothing.
 */
public class SprigCrashReporting {

    /**
     * Sets the Crashlytics and Bugsnag user with id, email and name.
     */
    public static void setUser(String id, String email, String name) {
        if (AppConfig.ENABLE_CRASH_REPORTING) {
            // Crashlytics gets only name and email; the id goes to Bugsnag alone.
            Crashlytics.setUserName(name);
            Crashlytics.setUserEmail(email);
            Bugsnag.setUser(id, email, name);
        }
    }

    /**
     * Logs a message to Crashlytics custom logging and as a Bugsnag breadcrumb.
     */
    public static void log(String message) {
        if (AppConfig.ENABLE_CRASH_REPORTING) {
            Crashlytics.log(message);
            Bugsnag.leaveBreadcrumb(message);
        }
    }

    /**
     * Logs the exception to Crashlytics and Bugsnag
     */
    public static void logException(Throwable t) {
        if (AppConfig.ENABLE_CRASH_REPORTING) {
            Crashlytics.logException(t);
            Bugsnag.notify(t);
        }
    }

    /**
     * Logs the process killed and restarted breadcrumb to Bugsnag
     */
    public static void onProcessKilledAndRestarted() {
        // Not gated by ENABLE_CRASH_REPORTING, so this reaches Bugsnag even when reporting is off.
        Bugsnag.leaveBreadcrumb("Process killed and restarted");
    }
}
