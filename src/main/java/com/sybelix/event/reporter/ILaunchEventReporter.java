package com.sybelix.event.reporter;

/**
 * Reports how the app was launched; only deep-link launches carry a tag.
 */
public interface ILaunchEventReporter {

    void reportLaunchFromDeepLink(String tag);

    void reportLaunchFromPushNotification();

    void reportLaunchFromReminder();
}
