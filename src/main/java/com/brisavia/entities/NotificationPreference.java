/*
 * Holds one notification setting mapped by Gson from JSON keys; enabled is a boxed Boolean, so it
 * stays null when the key is absent and isEnabled can then return null.
 */
package com.brisavia.entities;

import com.google.gson.annotations.SerializedName;

public class NotificationPreference {
    @SerializedName("enabled")
    Boolean mEnabled;

    @SerializedName("id")
    String mId;

    @SerializedName("preference_type")
    String mPreferenceType;

    @SerializedName("title")
    String mTitle;

    public void setEnabled(Boolean enabled) {
        mEnabled = enabled;
    }

    public Boolean isEnabled() {
        return mEnabled;
    }

    public String getId() {
        return mId;
    }

    public String getPreferenceType() {
        return mPreferenceType;
    }

    public String getTitle() {
        return mTitle;
    }
}
