package com.brisavia.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.brisavia.AppTestCase;
import com.brisavia.R;
import com.brisavia.entities.Customer;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.ui.activity.AuthActivity;
import com.brisavia.ui.activity.AuthSplashActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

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

    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void waitForScreen(FragmentActivity activity, Class<? extends Fragment> cls) {
        waitUntil(cls.getSimpleName(), () -> cls.isInstance(shown(activity)) && shown(activity).isResumed());
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The texts of the dialog shown last, or none. */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? Collections.<String>emptyList()
                : texts(dialog.getWindow().getDecorView());
    }

    /** Waits for the app to start an activity of the class, without creating it. */
    static Intent started(Class<? extends Activity> cls) {
        Intent[] started = new Intent[1];
        waitUntil("start of " + cls.getSimpleName(), () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (cls.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        return started[0];
    }

    /** Signs a customer up on the server only; the app stays without a session. Needs the settings. */
    static String account() {
        String email = freshEmail();
        waitUntil("settings", () -> SettingsProvider.getInstance().getSettings() != null);
        DeprecatedApiResponse<?>[] done = new DeprecatedApiResponse<?>[1];
        ApiClient.register("Ann", "Lee", email, PASSWORD, null, null, new ApiCallback<Customer>() {
            @Override
            public void response(DeprecatedApiResponse<Customer> response) {
                done[0] = response;
            }
        });
        waitUntil("account", () -> done[0] != null);
        if (!done[0].isSuccess()) {
            throw new AssertionError("sign-up failed: " + done[0].getErrorMessage());
        }
        return email;
    }
}
