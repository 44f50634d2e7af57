package com.sybelix.event.reporter;

/**
 * Reports how the app was launched; only deep-link launches carry their url.
 */
public interface ILaunchEventReporter {

    void reportLaunchFromDeepLink(String url);

    void reportLaunchFromPushNotification();

    void reportLaunchFromReminder();
}
