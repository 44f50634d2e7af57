/*
 * Wraps a GcmManager for push registration state and its error dialogs, and sends notification
 * settings to the server. updateNotificationsSettings copies the preferences into the session
 * customer only after the server accepts them, showing an error dialog on failure when the app is
 * in the foreground. forceSetNotificationSettings turns on push status updates and saves whatever
 * customer the server returns.
 */
package com.brisavia.shared;

import android.app.Activity;
import android.app.Dialog;

import com.brisavia.App;
import com.brisavia.entities.Customer;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.NotificationPreference;
import com.brisavia.network.ApiClient;
import com.brisavia.shared.util.Log;
import com.brisavia.util.android.DialogFactory;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sybelix.network.ApiCallback;
import com.sybelix.network.ApiResponse;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit.client.Response;

public class PushNotificationsManager {

    private static final String TAG = PushNotificationsManager.class.getSimpleName();

    private GcmManager mGcmManager;

    public PushNotificationsManager(GcmManager gcmManager) {
        mGcmManager = gcmManager;
    }

    public boolean isRegistered() {
        return mGcmManager.isActive();
    }

    public void deregister() {
        mGcmManager.deactivate();
    }

    public GoogleCloudMessaging getGcm() {
        return mGcmManager.getGcm();
    }

    public boolean isErrorUserRecoverable() {
        return mGcmManager.isErrorUserRecoverable();
    }

    /**
     * May return null; a dialog that exists is made cancelable so the user can dismiss it.
     */
    public Dialog getUserRecoverableDialog(Activity activity) {
        Dialog dialog = mGcmManager.getUserRecoverableDialog(activity);
        if(dialog != null) {
            dialog.setCancelable(true);
        }
        return dialog;
    }

    public String getUserUnrecoverableMessage() {
        return mGcmManager.getUserUnrecoverableMessage();
    }

    public void updateNotificationsSettings(final Activity activity, final List<NotificationPreference> preferences) {
        Log.debug(TAG, "Updating customer with push notifications: %s", preferences.toString());

        final ApiCallback<Response> callback = new ApiCallback<Response>() {
            @Override
            public void response(ApiResponse<Response> result) {
                // The session customer changes only on success, so a failed request leaves the
                // local preferences as they were.
                if (result.isSuccess()) {
                    final Customer customer = Session.getInstance().getCustomer();
                    customer.setNotificationPreferences(preferences);
                    Session.getInstance().saveCustomer(customer);
                } else if (App.isApplicationInForeground()) {
                    int statusCode = result.getStatusCode();
                    // For 401, 409 and 422 the response's own error title and message are shown;
                    // every other code gets the generic error dialog.
                    if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || statusCode == HttpURLConnection.HTTP_CONFLICT
                            || statusCode == 422) {
                        DialogFactory.showGenericErrorDialog(activity, result.getErrorTitle(), result.getErrorMessage());
                    } else {
                        DialogFactory.showGenericErrorDialog(activity);
                    }
                }
            }
        };

        new ApiClient().setPushNotificationPreferences(preferences, callback);
    }

    public void forceSetNotificationSettings() {
        Customer customer = Session.getInstance().getCustomer();
        // The flag is set on the customer obtained from the session before the request, and that
        // object is what gets sent.
        customer.setPushStatusUpdates(true);
        // Fully qualified because this callback type differs from the imported
        // com.sybelix.network.ApiCallback used above.
        com.brisavia.network.ApiCallback<Customer> callback = new com.brisavia.network.ApiCallback<Customer>() {
            @Override
            public void response(final DeprecatedApiResponse<Customer> result) {
                if (result.isSuccess()) {
                    Log.debug(TAG, "Force updating customer succeeded");
                    // Saves the customer the server returned, not the locally changed object.
                    Session.getInstance().saveCustomer(result.getObject());
                } else {
                    // Failure is only logged; no retry is made and the user sees nothing.
                    Log.debug(TAG, "Force updating customer failed");
                }
            }
        };
        ApiClient.updateCustomer(customer, callback);
    }
}
