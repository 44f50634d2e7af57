// Stand-in for the Bugsnag SDK: replaces com.bugsnag.android.Bugsnag, a crash reporting service
// that can't be reached here. Every call is silent.
package com.bugsnag.android;

import android.content.Context;

public final class Bugsnag {

    private Bugsnag() {
    }

    public static void init(Context context) {
    }

    public static void setUser(String id, String email, String name) {
    }

    public static void leaveBreadcrumb(String message) {
    }

    public static void notify(Throwable exception) {
    }
}
