/*
 * Reads the referrer extra of a Play Store broadcast and saves any utm_content value from it as a
 * redeem code in shared preferences; nothing else is done with the intent.
 */
package com.brisavia.background;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.brisavia.shared.util.Log;
import com.brisavia.util.SharedPrefs;

public class PlayStoreReceiver extends WakefulBroadcastReceiver {

    private static final String TAG = PlayStoreReceiver.class.getSimpleName();

    private static final String PLAY_STORE_REFERRER_KEY = "referrer";
    private static final String PLAY_STORE_UTM_CONTENT_KEY = "utm_content";


    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            final String payload = extras.getString(PLAY_STORE_REFERRER_KEY);
            // Substitutes the text "null" only for logging; the null check below still uses
            // payload.
            final String logPayload = payload == null ? "null" : payload;
            Log.debug(TAG, "Received a play store intent, referrer: %s", logPayload);

            if (payload != null) {
                // The referrer is a query string; wrap it in a URI so its parameters can be read.
                final Uri referrerQueryUri = Uri.parse("http://referrer.example/?" + Uri.decode(payload));

                // For a referrer "utm_source%3Da%26utm_content%3DXY12", decoding gives
                // "utm_source=a&utm_content=XY12", so the code is "XY12".
                final String redeemCode = referrerQueryUri.getQueryParameter(PLAY_STORE_UTM_CONTENT_KEY);

                if (redeemCode != null) {
                    // Written only when present, so a referrer without utm_content leaves any
                    // earlier code in place.
                    SharedPrefs.setStringPref("shared_pref_redeem_code_key", redeemCode);
                }
            }
        }
    }
}
