package com.brisavia.shared;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.brisavia.App;
import com.brisavia.network.IApiClient;
import com.brisavia.shared.util.Log;
import com.brisavia.util.device.DeviceUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.jaredrummler.android.device.DeviceName;
import com.sybelix.network.entities.Device;
import com.sybelix.util.StringUtil;
import com.stripe.android.compat.AsyncTask;

import java.io.IOException;

/**
 * Handles the GCM feature & integration
 */
public class GcmManager {
    /**
     * These keys live in the preferences file named after this class; clearRegistration removes
     * all three.
     */
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "app_version";
    private static final String PROPERTY_USER_RECOVERABLE = "user_recoverable";
    private static final String TAG = GcmManager.class.getSimpleName();
    private static final String ERROR_MESSAGE_DEFAULT = "Error registering with GCM";
    /**
     * Number of register attempts. Only an IOException from GCM leads to another try.
     */
    private static final int GCM_REGISTER_RETRY_COUNT = 3;
    private static String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private static final String DEFAULT_PLAY_SERVICES_ERROR_MESSAGE = "Please update Google Play Services by opening the Play Store. Contact Support if you need help.";
    /**
     * Cached by activate; the dialog and message getters query Play Services again instead.
     */
    private int mPlayServicesResultCode;
    private boolean mIsPlayServicesAvailable;
    private GoogleCloudMessaging mGcm;
    private IApiClient  mApiClient;
    private String mRegistrationId;
    private String mGoogleAdId;
    /**
     * Loaded from prefs once at construction. activate saves a new flag to prefs but never updates
     * this field, so the getter reports the value read at startup.
     */
    private boolean mIsErrorUserRecoverable;

    /**
     * The stored id is loaded before deciding whether to activate. Activation runs on a background
     * thread because activate blocks on network calls.
     */
    public GcmManager(Context context, IApiClient apiClient, String googleAdId) {
        mGcm = GoogleCloudMessaging.getInstance(context);
        mRegistrationId = loadRegistrationIdFromSharedPrefs();
        mIsErrorUserRecoverable = loadIsUserRecoverable();
        mApiClient = apiClient;
        mGoogleAdId = googleAdId;

        if (!isActive()) {
            //Activating is better done in a background thread.
            AsyncTask myTask = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    activate();
                    return null;
                }
            };
            myTask.execute(null, null, null);
        }
    }

    /**
     * @return true if we have a registration id
     */
    public boolean isActive() {
        // Also true when GCM returned an id but the Sprig registration did not succeed, since that
        // id stays in memory unsaved.
        return mRegistrationId != null;
    }

    /**
     * DO NOT CALL ON UI THREAD
     *
     * Blocks the thread until it knows if it is active:
     * * If Google Play Services is available, uses the registration id from prefs if there or a new
     *   one from GCM, retrying only when the GCM call fails.
     * * If Google Play Services is not available, saves whether the error is user recoverable and
     *   returns false.
     *
     * @return whether GCM is activated or not
     * @throws SprigError
     */
    private boolean activate() throws SprigError {
        boolean activationSuccess = false;

        // Checked on every activation, so a Play Services update since the last run is picked up.
        mPlayServicesResultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(App.getAppContext());

        mIsPlayServicesAvailable = mPlayServicesResultCode == ConnectionResult.SUCCESS;

        if (!mIsPlayServicesAvailable) {
            Log.debug(TAG, "Google Play Services is NOT available, result code:", mPlayServicesResultCode);

            //Recoverable error means we should have some message available to prompt the user.
            saveIsUserRecoverable(GooglePlayServicesUtil.isUserRecoverableError(mPlayServicesResultCode));
        }
        else {
            //Only valid case to save false is here, to indicate user may have resolved all issues with GooglePlayServices
            Log.debug(TAG, "Google Play Services is available");
            saveIsUserRecoverable(false);

            // Runs only when no usable id was loaded; a loaded id is kept without contacting GCM
            // or Sprig.
            if (StringUtil.isNullOrEmpty(mRegistrationId)) {
                //Try some times to register with GCM...
                for (int i = 0; i < GCM_REGISTER_RETRY_COUNT; i++) {
                    try {
                        // The logged attempt index is zero-based, e.g. "attempt 0 out of 3" for
                        // the first try.
                        Log.debug(TAG, "Activating GCM, attempt %d out of %d", i, GCM_REGISTER_RETRY_COUNT);

                        mRegistrationId = mGcm.register(SENDER_ID);
                        // Without an active session nothing is sent to Sprig and the id is not
                        // saved, so the next launch registers again.
                        if (Session.getInstance().isActiveSessionExists() && registerWithSprig()) {
                            //It registered with gcm and responded OK to server.
                            saveRegistrationIdToSharedPrefs(mRegistrationId);
                            Log.debug(TAG, "Successfully activated GCM");
                            activationSuccess = true;
                        }
                        //A completed GCM registration stops retries
                        return activationSuccess;
                    }
                    catch (IOException ex) {
                        //We will retry if cycles left
                        Log.logException(TAG, "Error registering to GCM: ", ex);
                        // Keeps isActive false after the last failed attempt.
                        mRegistrationId = null;
                    }
                }

                //Retries all failed.
                Log.debug(TAG, ERROR_MESSAGE_DEFAULT);
            }
            else {
                //had a registration ID previously, returns true.
                activationSuccess = true;
            }
        }
        // Reached when Play Services is unavailable, when every attempt threw, or when an earlier
        // id was loaded.
        return activationSuccess;
    }

    /**
     * This will deactivate GCM:
     * * Clears the registration ID from shared prefs
     * * Telling GCM to un register the app
     *
     * It will have to be activated again in a 'fresh' state to detect if the Google Play Services Apk
     * Is updated and servicable.
     */
    public void deactivate() {
        // Memory is cleared first so isActive turns false at once; the GCM unregister runs
        // asynchronously.
        mRegistrationId = null;
        clearRegistration();
    }

    //-----
    // getters - setters. Handling a user recoverable error will require use of Google Play services
    // api to display a dialog that helps user resolve.
    //-----

    public GoogleCloudMessaging getGcm() {
        return mGcm;
    }

    /**
     * If GooglePlayServices is not available, could be an error the user can resolve.
     */
    public boolean isErrorUserRecoverable() {
        return mIsErrorUserRecoverable;
    }

    /**
     * This is a dialog provided by Google Play Services that helps a user resolve this error. It is
     * a modal dialog with a title and some explanation of what error is.
     *
     * Contains a
     * * button to fix the error, ie: 'update'
     * * button to exit and not rectify the error.
     *
     * @param activity non-null parent activity
     * @return a ready to show dialog
     */
    public Dialog getUserRecoverableDialog(Activity activity) {
        // The status is read fresh here, not from the code cached by activate.
        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(App.getAppContext());
        // Request code 0 is passed, so a resolution result comes back to the activity with
        // requestCode 0.
        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, activity, 0);
        // Not cancelable, so the user must choose one of the dialog's buttons.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Not all Google Play Services errors are someone that user can recover from. If they have a
     * User Unrecoverable error, this is a message you can display to user.
     *
     * @return the error message
     */
    public String getUserUnrecoverableMessage() {
        int errorCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(App.getAppContext());
        return GooglePlayServicesUtil.getErrorString(errorCode);
    }


    //-----
    // Private helpers
    //-----

    /**
     * Registers the GCM registration id with the Sprig API. Blocking call, used in activate off the
     * UI thread.
     *
     * @return true if successfully registered
     */
    private boolean registerWithSprig() {
        // Sends the device unique id, the current GCM id and the advertising id given to the
        // constructor.
        Device device = new Device(DeviceUtil.getDeviceUniqueId(), mRegistrationId, true, mGoogleAdId, DeviceName.getDeviceName());
        // This is a blocking call and must stay off the UI thread.
        boolean isRegistered = mApiClient.registerDeviceForPush(device);
        if (isRegistered) {
            Log.debug(TAG, "Successfully registered GCM token with sprig");
        }
        else {
            Log.debug(TAG, "Failed to register GCM token with sprig");
        }
        return isRegistered;
    }

    /**
     * Private method that pulls the registration id from shared prefs. We use the app version to
     * check if any of the registration is stale. If the app version has been upgraded, we don't
     * want to reuse the old registration ID.
     */
    private String loadRegistrationIdFromSharedPrefs() {
        // Prefs are read only while no id is held in memory; a held id is returned as is.
        if (mRegistrationId == null) {
            final SharedPreferences prefs = getGCMPreferences();
            // Returns null if the reg id does not exist and int.min if the app version does not exist
            mRegistrationId = prefs.getString(PROPERTY_REG_ID, null);
            // Integer.MIN_VALUE never equals a real version code, so a missing version always
            // discards the stored id.
            int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
            int currentVersion = App.getVersionCode();
            // For example, stored 41 and current 42: the old id is dropped and activation
            // registers again.
            if (registeredVersion != currentVersion) {
                Log.debug(TAG, "App version changed, don't use previously stored registration ID. Old version: %s, new version: %s", registeredVersion, currentVersion);
                mRegistrationId = null;
            }
        }

        if (mRegistrationId != null) {
            Log.debug(TAG, "Successfully loaded registration ID from shared prefs");
        }
        return mRegistrationId;
    }

    /**
     * Get the shared prefs used for the GCM manager. It pulls the application context from the App
     * object to ensure we have the correct Context.
     */
    private SharedPreferences getGCMPreferences() {
        return App.getAppContext().getSharedPreferences(GcmManager.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * Store the registration ID and app versionCode in the application's
     * {@code SharedPreferences}.
     */
    private void saveRegistrationIdToSharedPrefs(String regId) {
        final SharedPreferences prefs = getGCMPreferences();
        int appVersion = App.getVersionCode();
        Log.debug(TAG, "Saving regId on app version: " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit blocks until written; here it runs on the activation background thread.
        editor.commit();
    }

    private void clearRegistration() {
        Log.debug(TAG, "Clearing registration id");
        final SharedPreferences prefs = getGCMPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        // The recoverable flag is removed too, so loadIsUserRecoverable reads false until the next
        // activation saves it.
        editor.remove(PROPERTY_REG_ID);
        editor.remove(PROPERTY_APP_VERSION);
        editor.remove(PROPERTY_USER_RECOVERABLE);
        editor.commit();

        //Don't block on unregister...
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Failures are only logged. Local state is already cleared either way.
                    mGcm.unregister();
                } catch (IOException e) {
                    Log.logException(TAG, "Error unregistering GCM", e);
                }
                return null;
            }
        }.execute(null, null, null);
    }

    /**
     * Store the user recoverable flag
     */
    private void saveIsUserRecoverable(boolean userRecoverable) {
        Log.debug(TAG, "Saving is user recoverable registration id");

        final SharedPreferences prefs = getGCMPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PROPERTY_USER_RECOVERABLE, userRecoverable);
        editor.commit();
    }

    /**
     * Get the user recoverable flag
     *
     * @return true if the flag was saved as true, false otherwise
     */
    private boolean loadIsUserRecoverable() {
        // Defaults to false when never saved, e.g. on first launch before activation has finished.
        return getGCMPreferences().getBoolean(PROPERTY_USER_RECOVERABLE, false);
    }
}
