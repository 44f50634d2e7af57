/*
 * Opens the phone dialer or an e-mail chooser prefilled with the support contact details from
 * Settings. The context passed in is used to start each activity.
 */
package com.brisavia.shared.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brisavia.R;
import com.brisavia.entities.Settings;

/**
 * Launches dial and e-mail intents for contacting support.
 */
public class SupportManager {

    private Settings mSettings;
    private Context mContext;

    public SupportManager(Context context, Settings settings) {
        mSettings = settings;
        mContext = context;
    }

    public void launchSupportCallActivity() {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed; the user still
        // has to press call.
        String uri = "tel:" + mSettings.getSupportPhoneNumber();
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse(uri));
        mContext.startActivity(callIntent);
    }

    public void launchSupportEmailActivity() {
        // A SENDTO intent with a mailto URI limits the chooser to apps that handle e-mail
        // addresses.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", mSettings.getSupportEmailAddress(), null));
        mContext.startActivity(Intent.createChooser(emailIntent, mContext.getString(R.string.email_sprig_intent_title)));
    }
}
