/*
 * Tests the profile screen opened from the menu. It saves edits to the server, hides submit while
 * the password fields disagree and signs out to the auth splash.
 */
package com.brisavia.settings;

import android.view.View;
import android.widget.EditText;

import com.brisavia.R;
import com.brisavia.shared.Session;
import com.brisavia.ui.activity.AuthSplashActivity;
import com.brisavia.ui.activity.LaunchActivity;
import com.brisavia.ui.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends SettingsTestCase {

    @Test
    public void editingProfileSavesNewNameOnServer() {
        MainActivity main = openFromMenu(R.id.profileMenuItem);
        EditText firstName = main.findViewById(R.id.first_name);
        firstName.setText("Robin");
        ((EditText) main.findViewById(R.id.mobile)).setText("4155550123");
        // the keyboard was closed: nothing is focused
        shadowOf(main).setCurrentFocus(null);
        View submit = main.findViewById(R.id.submitButton);
        // A valid mobile number is enough for submit to show.
        assertEquals(View.VISIBLE, submit.getVisibility());
        submit.performClick();
        waitUntil("saved", () -> "Robin".equals(serverCustomer().getFirstName()));
        // Non-digits are stripped so the formatting of the stored number does not matter.
        assertEquals("4155550123", serverCustomer().getPhoneNumber().replaceAll("[^0-9]", ""));
    }

    @Test
    public void mismatchedPasswordsKeepSubmitHidden() {
        MainActivity main = openFromMenu(R.id.profileMenuItem);
        ((EditText) main.findViewById(R.id.mobile)).setText("4155550123");
        View submit = main.findViewById(R.id.submitButton);
        assertEquals(View.VISIBLE, submit.getVisibility());
        ((EditText) main.findViewById(R.id.password)).setText("newsecret");
        ((EditText) main.findViewById(R.id.password_confirm)).setText("newsecreT");
        // Confirmation differing only in letter case still hides submit.
        assertEquals(View.INVISIBLE, submit.getVisibility());
        ((EditText) main.findViewById(R.id.password_confirm)).setText("newsecret");
        assertEquals(View.VISIBLE, submit.getVisibility());
        ((EditText) main.findViewById(R.id.password)).setText("newsecret2");
        // Changing the password after a match hides submit again, so the check runs on edits to
        // either field.
        assertEquals(View.INVISIBLE, submit.getVisibility());
    }

    @Test
    public void signingOutReturnsToAuthSplash() {
        MainActivity main = openFromMenu(R.id.profileMenuItem);
        main.findViewById(R.id.logOutButton).performClick();
        // Logging out clears the session before MainActivity finishes.
        assertFalse(Session.getInstance().isActiveSessionExists());
        assertTrue(main.isFinishing());
        // LaunchActivity starts first and then hands over to AuthSplashActivity.
        follow(LaunchActivity.class);
        AuthSplashActivity splash = follow(AuthSplashActivity.class);
        assertFalse(texts(splash).isEmpty());
    }
}
