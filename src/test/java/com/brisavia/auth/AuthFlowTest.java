/*
 * Covers the auth screens end to end. Each test opens the splash or auth screen through
 * AuthTestCase helpers, types into fields, clicks buttons, then waits for a fragment, a dialog, a
 * toast or a started activity. It checks the result against Session or the replacement server.
 * Several tests first set or clear LocationProvider's last location, because the screen that
 * follows sign-in or registration depends on it.
 */
package com.brisavia.auth;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brisavia.R;
import com.brisavia.entities.Customer;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.shared.LocationProvider;
import com.brisavia.shared.ProgressDialogFragment;
import com.brisavia.shared.Session;
import com.brisavia.ui.activity.AuthActivity;
import com.brisavia.ui.activity.AuthSplashActivity;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.fragment.GetStartedFragment;
import com.brisavia.ui.fragment.LocationPermissionFragment;
import com.brisavia.ui.fragment.RegisterFragment;
import com.brisavia.ui.fragment.ResetPasswordFragment;
import com.brisavia.ui.fragment.SigninFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The jobs of the auth screens, each from the launcher against the replacement server. */
public class AuthFlowTest extends AuthTestCase {

    @Test
    public void facebookSignInShowsTheSdkError() {
        AuthSplashActivity splash = splash();
        click(splash, R.id.ProgressTextButton_facebook_auth);
        // The dialog texts read in order as title, message and button.
        waitUntil("error dialog", () -> dialogTexts().contains("Facebook is not available here."));
        assertEquals(Arrays.asList("Error", "Facebook is not available here.", "OK"), dialogTexts());
        // After the error the progress dialog fragment must be gone, or the splash would stay
        // blocked.
        assertNull(splash.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.class.getName()));
    }

    @Test
    public void getStartedPassesItsEmailToTheRegisterForm() {
        String email = freshEmail();
        AuthActivity auth = auth(R.id.getStartedButton);
        waitForScreen(auth, GetStartedFragment.class);
        type(auth, R.id.email, email);
        click(auth, R.id.registerButton);
        waitForScreen(auth, RegisterFragment.class);
        TextView emailField = auth.findViewById(R.id.email);
        // The register form gets the email from the previous screen and keeps it in a hidden
        // field, with its own greeting as the title.
        assertEquals(email, emailField.getText().toString());
        assertEquals(View.GONE, emailField.getVisibility());
        assertEquals(auth.getString(R.string.register_greeting_2),
                ((TextView) auth.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void registerWithEmailAndPasswordReachesTheMainScreen() {
        // Clearing the last location is what sends the flow through the location step after
        // registering.
        LocationProvider.getInstance().setLastLocation(null);
        String email = freshEmail();
        AuthActivity auth = registerForm(email);
        type(auth, R.id.password, PASSWORD);
        click(auth, R.id.button_register);
        // No location yet: the location step comes first, and a location ends it.
        waitForScreen(auth, LocationPermissionFragment.class);
        LocationProvider.getInstance().setLastLocation(location(37.7652, -122.4216));
        // Only waits for the intent that starts MainActivity, without creating it; the session is
        // checked straight after.
        started(MainActivity.class);
        assertEquals(email, Session.getInstance().getEmail());
        assertTrue(Session.getInstance().isActiveSessionExists());
    }

    @Test
    public void signInWithAWrongPasswordShowsTheServersMessage() {
        AuthActivity auth = signInScreen();
        String email = account();
        type(auth, R.id.AutoCompleteTextViewPlus_email, email);
        type(auth, R.id.EditTextPlus_password, "wrong-password");
        click(auth, R.id.ProgressTextButton_sign_in);
        waitUntil("error dialog", () -> dialogTexts().contains("The email or password is not right."));
        // The server's message is the dialog body, under a "Sign in failed" title, and no session
        // is kept.
        assertEquals("Sign in failed", dialogTexts().get(0));
        assertFalse(Session.getInstance().isActiveSessionExists());
    }

    @Test
    public void signInWithoutALocationAsksForTheZipCode() {
        LocationProvider.getInstance().setLastLocation(null);
        AuthActivity auth = signInScreen();
        String email = account();
        type(auth, R.id.AutoCompleteTextViewPlus_email, email);
        type(auth, R.id.EditTextPlus_password, PASSWORD);
        click(auth, R.id.ProgressTextButton_sign_in);
        waitForScreen(auth, LocationPermissionFragment.class);
        // The session already holds the email while the location step is still showing.
        assertEquals(email, Session.getInstance().getEmail());
        // The platform geocoder knows no zip code here.
        TextView zip = auth.findViewById(R.id.zipCodeEditText);
        zip.setText("00000");
        zip.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil("zip error", () -> dialogTexts().contains(auth.getString(R.string.zipcode_error_dialog_message)));
        // After the failed zip lookup the location step stays on screen.
        assertTrue(shown(auth) instanceof LocationPermissionFragment);
    }

    @Test
    public void forgotPasswordSendsTheLink() {
        AuthActivity auth = forgotPasswordScreen();
        String email = account();
        type(auth, R.id.AutoCompleteTextViewPlus_email, email);
        click(auth, R.id.forgotPasswordButton);
        waitUntil("back on sign-in", () -> shown(auth) instanceof SigninFragment);
        // The server records each reset request, and the newest one must carry the typed email;
        // the test then expects a return to sign-in with a success toast.
        assertEquals(email, server().resetRequests.get(server().resetRequests.size() - 1).get("email").getAsString());
        assertEquals(auth.getString(R.string.reset_password_link_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetPasswordSendsTheNewPassword() {
        // A known location is set first so the flow after the reset goes straight to MainActivity.
        LocationProvider.getInstance().setLastLocation(location(37.7652, -122.4216));
        AuthSplashActivity splash = splash();
        String email = signInWithCurrentAddress();
        AuthActivity.launch(splash, null, AuthActivity.AuthFragmentType.RESET_PASSWORD);
        AuthActivity auth = follow(AuthActivity.class);
        waitForScreen(auth, ResetPasswordFragment.class);
        type(auth, R.id.password, "newsecret1");
        click(auth, R.id.resetPasswordButton);
        started(MainActivity.class);
        // Logging in with the new password succeeds on the server, which shows the reset actually
        // changed it.
        assertTrue(call((ApiCallback<Customer> callback) -> ApiClient.login(email, "newsecret1", callback)).isSuccess());
    }
}
