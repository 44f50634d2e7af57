/*
 * Wraps the full preference list under the push_notification_preferences key, so Gson sends it as
 * one JSON object; the list is stored as given, not copied.
 */
package com.brisavia.entities.cart;

import com.brisavia.entities.NotificationPreference;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The whole list of the customer's push notification preferences.
 */
public class PushNotificationPreferenceRequest {

    @SerializedName("push_notification_preferences")
    private List<NotificationPreference> mPreferences;

    public PushNotificationPreferenceRequest(List<NotificationPreference> preferences) {
        mPreferences = preferences;
    }
}
