/*
 * Starts a Facebook login from a fragment, asking for the email read permission, and delivers the
 * outcome through one CallbackManager. Callers call login first, then forward the fragment's
 * onActivityResult here so that the registered callback receives the result.
 */
package com.brisavia.shared;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brisavia.shared.util.Log;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * Performs the logic for authorizing a customer using facebook.
 */
public class FacebookAuthManager {

    private static final String TAG = FacebookAuthManager.class.getSimpleName();

    private CallbackManager mCallbackManager;

    public FacebookAuthManager() {
        mCallbackManager = CallbackManager.Factory.create();
    }

    /**
     * Logs in a customer using facebook
     */
    public void login(final Fragment fragment, FacebookCallback<LoginResult> callback) {
        // Registering against this instance's CallbackManager is what links the later
        // onActivityResult call to this callback.
        LoginManager.getInstance().registerCallback(mCallbackManager, callback);

        LoginManager loginManager = LoginManager.getInstance();
        // Uses the native Facebook app when it is present and otherwise falls back to a web
        // dialog.
        loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        loginManager.logInWithReadPermissions(fragment, Arrays.asList("email"));
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        try {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (NullPointerException e) {
            Log.logException(TAG, "Error authorizing with Facebook", e);
        }
    }

}
