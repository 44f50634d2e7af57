// Stand-in for the Welmelio marketing SDK (only its R class is here): replaces
// com.welmelio.sdk.Welmelio, a marketing service that can't be reached here. Events, attributes
// and push settings go nowhere; login only checks that some credential value was given.
package com.welmelio.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Welmelio {

    private static final Welmelio sInstance = new Welmelio();

    private Welmelio() {
    }

    public static Welmelio getInstance() {
        return sInstance;
    }

    public void onAppCreate(Application application, String secretKey, String gcmSenderId) {
    }

    public void disableWelmelioGenerateNotifications() {
    }

    public void enablePush() {
    }

    public void setPushReceiver(Class<? extends BroadcastReceiver> receiverClass) {
    }

    public void trackEvent(String eventName) {
    }

    public void trackEvent(String eventName, Map<String, String> properties) {
    }

    public IWelmelioUserCredentials createUserCredentials() {
        return new UserCredentials();
    }

    public void login(IWelmelioUserCredentials credentials) throws EmptyCredentialsException {
        for (String value : ((UserCredentials) credentials).mValues.values()) {
            if (!TextUtils.isEmpty(value)) {
                return;
            }
        }
        throw new EmptyCredentialsException("No user credentials given");
    }

    public void setUserAttributes(Map<String, String> userAttributes) {
    }

    public void logout() {
    }

    private static class UserCredentials implements IWelmelioUserCredentials {
        private final Map<String, String> mValues = new HashMap<>();

        @Override
        public void add(String key, String value) {
            mValues.put(key, value);
        }
    }
}
