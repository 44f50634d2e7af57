/*
 * Turns incoming push intents into notifications, one at a time on the IntentService worker
 * thread. An intent with both "alert" and "k" extras is shown as an untitled notification of the
 * alert text. Otherwise the GCM message type decides: only ordinary messages notify, while send
 * errors and server deletions are just logged. Either branch ends by releasing the intent through
 * GcmBroadcastReceiver.
 */
package com.brisavia.background;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brisavia.App;
import com.brisavia.shared.util.Log;
import com.brisavia.util.android.NotificationUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {

    private static final String TAG = GcmIntentService.class.getSimpleName();

    private static final String EXTRA_TITLE_KEY = "title";
    private static final String EXTRA_MESSAGE_KEY = "message";

    /**
     * IntentService uses this name for its worker thread.
     */
    public GcmIntentService() {
        super(TAG);
    }

    public GcmIntentService(final String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        Log.debug(TAG, "Handling GCM intent");

        // Null sends the intent to the GCM type handling below.
        final String welmelioMessage = getWelmelioMessage(intent);
        if (TextUtils.isEmpty(welmelioMessage)) {
            final Bundle extras = intent.getExtras();
            final GoogleCloudMessaging gcm = App.getInstance().getPushNotificationsManager().getGcm();

            final String messageType = gcm.getMessageType(intent);
            if (!extras.isEmpty()) {
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                    Log.error(TAG, "Send error: " + extras.toString());
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                    Log.error(TAG, "Deleted messages on server: " + extras.toString());

                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    Log.info(TAG, "Received: " + extras.toString());

                    // Title is null when the "title" extra is absent; other message types post
                    // nothing.
                    NotificationUtil.sendGenericNotification(
                            extras.getString(EXTRA_TITLE_KEY, null), extras.getString(EXTRA_MESSAGE_KEY));
                }
            }
        } else {
            NotificationUtil.sendGenericNotification(null, welmelioMessage);
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Returns "alert" only when "alert" and "k" are both non-empty; alert "Hi" with no k yields
     * null.
     */
    private String getWelmelioMessage(final Intent intent) {
        String result = intent.getStringExtra("alert");
        final String welmelioPayload = intent.getStringExtra("k");

        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(welmelioPayload)) {
            result = null;
        }

        return result;
    }
}
