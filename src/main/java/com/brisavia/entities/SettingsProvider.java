/*
 * Fetches the settings from the API on demand and keeps the last successful result in one
 * process-wide instance, which the holder class creates lazily and App injection gives its bus.
 * getSettings starts a fetch only when nothing is cached and returns the cache as it stands, which
 * stays null until the first success arrives. Callers that need fresh data should therefore
 * subscribe to SettingsResponseEvent. The callback clears the in-flight flag, stores a successful
 * result, saves the customer into Session when authenticated, and then posts the event for success
 * and failure alike.
 */
package com.brisavia.entities;

import com.brisavia.App;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.shared.Session;
import com.brisavia.shared.util.Log;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Holds the most recent successful settings for the whole process and announces each new response on
 * the bus.
 */
public class SettingsProvider {

    private static final String TAG = SettingsProvider.class.getSimpleName();

    @Inject
    Bus mBus;

    private Settings mSettings;
    /**
     * Blocks a second request while one is outstanding. It is cleared at the start of the
     * callback, so a failed request still allows a retry.
     */
    private boolean mIsFetching;

    private SettingsProvider() {
        App.inject(this);
    }

    private static class Holder {
        private static final SettingsProvider sInstance = new SettingsProvider();
    }

    public static SettingsProvider getInstance() {
        return Holder.sInstance;
    }

    public Settings getSettings() {
        if (mSettings == null) {
            fetchSettings();
        }

        return mSettings;
    }

    public void fetchSettings() {
        if (!mIsFetching) {
            mIsFetching = true;

            ApiCallback<Settings> apiCallback = new ApiCallback<Settings>() {
                @Override
                public void response(DeprecatedApiResponse<Settings> apiResponse) {
                    mIsFetching = false;

                    Log.debug(TAG, "Got settings? " + apiResponse.isSuccess());

                    // Replaced only by a successful response, so a failed refresh keeps the last settings.
                    if (apiResponse.isSuccess()) {
                        mSettings = apiResponse.getObject();
                        if (mSettings.isAuthenticated()) {
                            Log.debug(TAG, "Successfully got settings and user is authenticated");
                            Session.getInstance().saveCustomer(mSettings.getCustomer());
                        } else {
                            Log.debug(TAG, "Successfully got settings and user is NOT authenticated");
                        }
                    }

                    // Posted after mSettings is updated, so a subscriber that calls getSettings
                    // sees the new value.
                    mBus.post(new SettingsResponseEvent(apiResponse));
                }
            };

            ApiClient.getSettings(apiCallback);
        }
    }

    public static final class SettingsResponseEvent {
        private DeprecatedApiResponse<Settings> mResponse;

        public SettingsResponseEvent(DeprecatedApiResponse<Settings> response) {
            mResponse = response;
        }

        public DeprecatedApiResponse<Settings> getResponse() {
            return mResponse;
        }
    }
}
