/*
 * Base for auth screens that runs Facebook sign-in. It reports the signup event, shows a progress
 * dialog, and starts the session's Facebook login with a callback that hides the dialog on
 * success, cancel and error. Success posts an auth event on the bus, and an error shows a dialog
 * with the exception message. onActivityResult forwards each activity result to the session, so
 * the session receives the login result.
 */
package com.brisavia.ui.fragment;

import android.app.Activity;
import android.content.Intent;

import com.brisavia.App;
import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.shared.Session;
import com.brisavia.shared.util.Log;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.util.android.DialogFactory;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.sybelix.event.entities.EventType;

public class AuthFragment extends BaseFragment {

    /**
     * tag is used only as the log tag for the cancel and error messages.
     */
    protected void signinWithFacebook(final String tag) {
        App.getInstance().getEventManager().reportOnboardingEvent(EventType.SIGNUP_WITH_FACEBOOK);
        showProgressDialog();
        Session.getInstance().facebookLogin(AuthFragment.this, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                hideProgressDialog();
                mBus.post(new Globals.SuccessfulAuthEvent());
            }

            @Override
            public void onCancel() {
                hideProgressDialog();
                Log.debug(tag, "Facebook auth cancelled");
            }

            @Override
            public void onError(FacebookException exception) {
                hideProgressDialog();
                Log.debug(tag, "Facebook auth error");
                Activity activity = getActivity();
                // Skips the dialog when the fragment is no longer attached, since the callback can
                // arrive after the user has left.
                if (activity != null) {
                    DialogFactory.showGenericErrorDialog(AuthFragment.this.getActivity(),
                        ResHelper.getStringByResId(R.string.error),
                        exception.getMessage());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Session.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
