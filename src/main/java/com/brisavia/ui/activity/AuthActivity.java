package com.brisavia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brisavia.Globals;
import com.brisavia.shared.LocationProvider;
import com.brisavia.ui.fragment.ForgotPasswordFragment;
import com.brisavia.ui.fragment.GetStartedFragment;
import com.brisavia.ui.fragment.LocationPermissionFragment;
import com.brisavia.ui.fragment.RegisterFragment;
import com.brisavia.ui.fragment.ResetPasswordFragment;
import com.brisavia.ui.fragment.SigninFragment;
import com.squareup.otto.Subscribe;

/**
 * Hosts the sign-up and sign-in screens chosen by AuthFragmentType. After a successful auth it
 * asks for a location when none is known, then opens the main screen.
 */
public class AuthActivity extends DaggerSingleFragmentActivity {

    /**
     * The caller gets RESULT_OK when the user is signed in and the main screen has opened.
     */
    public static final int AUTH_REQUEST_CODE = 1004;

    private static final String EXTRA_FRAGMENT_TYPE = AuthActivity.class.getSimpleName() + ".fragment_type";
    private static final String EXTRA_PROMO_CODE = "com.brisavia.promo_code";

    public enum AuthFragmentType {
        REGISTER,
        SIGN_IN,
        GET_STARTED,
        SIGN_IN_NEW,
        RESET_PASSWORD
    }

    /**
     * Posted with the email typed on the get-started screen.
     */
    public static final class RequestRegisterWithEmailEvent {
        private String mEmail;

        public RequestRegisterWithEmailEvent(String email) {
            mEmail = email;
        }

        public String getEmail() {
            return mEmail;
        }
    }

    public static final class ForgotPasswordEvent {
    }

    /**
     * The extras (for example a promo code) are passed on to the auth screens.
     */
    public static void launch(Activity activity, Bundle extras, AuthFragmentType type) {
        Intent intent = new Intent(activity, AuthActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(EXTRA_FRAGMENT_TYPE, type);
        activity.startActivityForResult(intent, AUTH_REQUEST_CODE);
    }

    @Override
    protected Fragment createMainFragment() {
        AuthFragmentType type = (AuthFragmentType) getIntent().getSerializableExtra(EXTRA_FRAGMENT_TYPE);
        switch (type) {
            case REGISTER:
                return RegisterFragment.getInstance(null, getPromoCode());
            case SIGN_IN:
                return SigninFragment.getInstance(false);
            case SIGN_IN_NEW:
                // The new sign-in screen offers Facebook sign-in too.
                return SigninFragment.getInstance(true);
            case RESET_PASSWORD:
                return ResetPasswordFragment.getInstance();
            default:
                return GetStartedFragment.getInstance();
        }
    }

    private String getPromoCode() {
        return getIntent().getStringExtra(EXTRA_PROMO_CODE);
    }

    @Subscribe
    public void onRegisterWithEmailRequested(RequestRegisterWithEmailEvent e) {
        replaceFragmentAddToBackStack(RegisterFragment.getInstance(e.getEmail(), getPromoCode()));
    }

    @Subscribe
    public void onForgotPasswordRequested(ForgotPasswordEvent e) {
        replaceFragmentAddToBackStack(ForgotPasswordFragment.getInstance());
    }

    @Subscribe
    public void onSuccessfulAuth(Globals.SuccessfulAuthEvent e) {
        onAuthenticated(this);
    }

    /**
     * Shows the location step in the activity while no location is known; the step posts another
     * SuccessfulAuthEvent when a location arrives.
     */
    static void onAuthenticated(SingleFragmentActivity activity) {
        if (LocationProvider.getInstance().getLastLocation() == null) {
            if (!(activity.getMainFragment() instanceof LocationPermissionFragment)) {
                activity.replaceFragment(LocationPermissionFragment.getInstance());
            }
        } else {
            activity.setResult(RESULT_OK);
            MainActivity.launch(activity);
        }
    }
}
