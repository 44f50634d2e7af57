/*
 * Checks the auth screens' input rules and failure paths: email and password checks that enable or
 * disable each button, the dialog shown on a keyboard sign-in without a password, and the toast
 * for a reset request on an unknown email. Each test opens its screen through the AuthTestCase
 * helpers, types into fields and reads back the button state, dialog texts, toast, session or
 * server records.
 */
package com.brisavia.auth;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brisavia.R;
import com.brisavia.shared.Session;
import com.brisavia.ui.activity.AuthActivity;
import com.brisavia.ui.fragment.ForgotPasswordFragment;
import com.brisavia.ui.fragment.GetStartedFragment;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The input rules and error paths the auth screens rest on. */
public class AuthRulesTest extends AuthTestCase {

    /**
     * Types the text first and only then reads the button, so the result reflects the field's new
     * contents. The screens are expected to re-check their buttons on each text change.
     */
    private static boolean enabledFor(AuthActivity auth, int fieldId, String text, int buttonId) {
        type(auth, fieldId, text);
        return auth.findViewById(buttonId).isEnabled();
    }

    @Test
    public void anEmptyOrInvalidEmailKeepsTheButtonsDisabled() {
        // The get-started screen is reached through the splash's getStartedButton and must be
        // resumed before its fields are read.
        AuthActivity getStarted = auth(R.id.getStartedButton);
        waitForScreen(getStarted, GetStartedFragment.class);
        assertFalse(getStarted.findViewById(R.id.registerButton).isEnabled());
        // "ann@example" has an @ but no dot in its domain, so it must not be accepted even though
        // it is not empty.
        assertFalse(enabledFor(getStarted, R.id.email, "ann@example", R.id.registerButton));
        assertTrue(enabledFor(getStarted, R.id.email, "ann@example.com", R.id.registerButton));

        AuthActivity signIn = signInScreen();
        // The password is filled in first, so each sign-in button check below depends only on the
        // email.
        type(signIn, R.id.EditTextPlus_password, PASSWORD);
        assertFalse(signIn.findViewById(R.id.ProgressTextButton_sign_in).isEnabled());
        // Without an @ ("ann.example.com") the address is rejected even though it has a dotted
        // domain.
        assertFalse(enabledFor(signIn, R.id.AutoCompleteTextViewPlus_email, "ann.example.com",
                R.id.ProgressTextButton_sign_in));
        assertTrue(enabledFor(signIn, R.id.AutoCompleteTextViewPlus_email, "ann@example.com",
                R.id.ProgressTextButton_sign_in));

        // The forgot-password screen opens inside the same AuthActivity, so signIn still holds its
        // views.
        click(signIn, R.id.forgot_your_password);
        waitForScreen(signIn, ForgotPasswordFragment.class);
        assertFalse(signIn.findViewById(R.id.forgotPasswordButton).isEnabled());
        // "ann@" has nothing after the @, which the forgot-password button must also reject.
        assertFalse(enabledFor(signIn, R.id.AutoCompleteTextViewPlus_email, "ann@", R.id.forgotPasswordButton));
        assertTrue(enabledFor(signIn, R.id.AutoCompleteTextViewPlus_email, "ann@example.com",
                R.id.forgotPasswordButton));
    }

    @Test
    public void registerNeedsAPasswordOfTheMinimumLength() {
        // registerForm has already filled in both names and a fresh email, so only the password
        // decides the button.
        AuthActivity auth = registerForm(freshEmail());
        // Five characters keep the button off and six turn it on, which places the minimum at
        // exactly six.
        assertFalse(enabledFor(auth, R.id.password, "12345", R.id.button_register));
        assertTrue(enabledFor(auth, R.id.password, "123456", R.id.button_register));
    }

    @Test
    public void signInFromTheKeyboardWithoutAPasswordAsksForBoth() {
        AuthActivity auth = signInScreen();
        type(auth, R.id.AutoCompleteTextViewPlus_email, "ann@example.com");
        ((TextView) auth.findViewById(R.id.EditTextPlus_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil("dialog", () -> !dialogTexts().isEmpty());
        // The dialog must hold exactly the title, the message and an "OK" button, in that order.
        assertEquals(Arrays.asList(auth.getString(R.string.cannot_sign_in),
                auth.getString(R.string.cannot_sign_in_message), "OK"), dialogTexts());
        // The failed attempt must leave no active session behind.
        assertFalse(Session.getInstance().isActiveSessionExists());
    }

    @Test
    public void forgotPasswordForAnUnknownEmailStaysWithTheFailure() {
        AuthActivity auth = forgotPasswordScreen();
        // Counts the server's recorded reset requests first, so requests made by earlier tests do
        // not affect the check.
        int sent = server().resetRequests.size();
        // freshEmail builds an address from System.nanoTime(), so no account exists for it yet.
        type(auth, R.id.AutoCompleteTextViewPlus_email, freshEmail());
        click(auth, R.id.forgotPasswordButton);
        waitForToast(auth.getString(R.string.reset_password_link_fail));
        // After the failure toast, the forgot-password screen is still the one shown, instead of
        // moving on.
        assertTrue(shown(auth) instanceof ForgotPasswordFragment);
        // An unchanged count means the server recorded no reset request for the unknown email.
        assertEquals(sent, server().resetRequests.size());
    }
}
