/*
 * Covers two things the main screen does when it starts for a signed-in customer: a stored promo
 * code the server turns down is reported in a toast and removed from preferences, and the first
 * run clears its flag and switches status pushes on at the server.
 */
package com.brisavia.menu;

import com.brisavia.AppTestCase;
import com.brisavia.util.SharedPrefs;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** MainActivity's start (its settings menu opens every screen of SettingsTestCase). */
public class MainScreenTest extends AppTestCase {

    private static final String REDEEM_KEY = "shared_pref_redeem_code_key";

    @Test
    public void refusedPromoCodeIsDroppedWithAToast() {
        signInWithCurrentAddress();
        // Stored before the menu opens, so the start of MainActivity finds it and tries to redeem
        // it.
        SharedPrefs.setStringPref(REDEEM_KEY, "OLD5");
        openMenu();

        waitForToast("That promo code could not be applied.");
        assertNull(SharedPrefs.getStringPref(REDEEM_KEY));
    }

    @Test
    public void firstRunTurnsOnStatusPushesOnce() {
        signInWithCurrentAddress();
        openMenu();

        // The default of true makes a missing key fail this check; the start must have written
        // false.
        assertFalse(SharedPrefs.getBooleanPref("firstrun", true));
        waitUntil("pushes on at the server", () -> Boolean.TRUE.equals(serverCustomer().getPushStatusUpdates()));
    }
}
