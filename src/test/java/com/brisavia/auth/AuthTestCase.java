package com.brisavia.auth;

import android.app.Activity;
import android.app.Dialog;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.brisavia.AppTestCase;
import com.brisavia.R;
import com.brisavia.entities.Customer;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.network.ApiClient;
import com.brisavia.ui.activity.AuthActivity;
import com.brisavia.ui.activity.AuthSplashActivity;
import com.brisavia.ui.fragment.AuthSplashFragment;
import com.brisavia.ui.fragment.ForgotPasswordFragment;
import com.brisavia.ui.fragment.RegisterFragment;
import com.brisavia.ui.fragment.SigninFragment;

import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

/** Steps shared by the auth tests: the splash as launched, the auth screens it opens, the forms. */
abstract class AuthTestCase extends AppTestCase {

    static final String PASSWORD = "secret123";

    static String freshEmail() {
        return "auth" + System.nanoTime() + "@example.com";
    }

    static Location location(double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    static AuthSplashActivity splash() {
        launch();
        AuthSplashActivity splash = follow(AuthSplashActivity.class);
        waitUntil("splash", () -> shown(splash) != null && shown(splash).isResumed());
        return splash;
    }

    /** Opens the auth screen behind a splash button. */
    static AuthActivity auth(int splashButtonId) {
        splash().findViewById(splashButtonId).performClick();
        return follow(AuthActivity.class);
    }

    /** The register form, opened as the splash's register button does, with names and the email filled in. */
    static AuthActivity registerForm(String email) {
        AuthSplashActivity splash = splash();
        ((AuthSplashFragment) shown(splash)).onRegisterClick();
        AuthActivity auth = follow(AuthActivity.class);
        waitForScreen(auth, RegisterFragment.class);
        type(auth, R.id.first_name, "Ann");
        type(auth, R.id.last_name, "Lee");
        type(auth, R.id.email, email);
        return auth;
    }

    /** The sign-in screen, opened from the splash's sign-in prompt. */
    static AuthActivity signInScreen() {
        AuthActivity auth = auth(R.id.signinPrompt);
        waitForScreen(auth, SigninFragment.class);
        return auth;
    }

    /** The forgot-password screen, opened from the sign-in screen. */
    static AuthActivity forgotPasswordScreen() {
        AuthActivity auth = signInScreen();
        click(auth, R.id.forgot_your_password);
        waitForScreen(auth, ForgotPasswordFragment.class);
        return auth;
    }

    static void waitForScreen(FragmentActivity activity, Class<? extends Fragment> cls) {
        waitUntil(cls.getSimpleName(), () -> cls.isInstance(shown(activity)) && shown(activity).isResumed());
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The texts of the dialog shown last, or none. */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? Collections.<String>emptyList()
                : texts(dialog.getWindow().getDecorView());
    }

    /** Signs a customer up on the server only; the app stays without a session. Needs the settings. */
    static String account() {
        String email = freshEmail();
        waitUntil("settings", () -> SettingsProvider.getInstance().getSettings() != null);
        DeprecatedApiResponse<Customer> done =
                call(callback -> ApiClient.register("Ann", "Lee", email, PASSWORD, null, null, callback));
        if (!done.isSuccess()) {
            throw new AssertionError("sign-up failed: " + done.getErrorMessage());
        }
        return email;
    }
}
