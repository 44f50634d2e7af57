package com.brisavia.menu;

import android.widget.TextView;

import com.brisavia.AppTestCase;
import com.brisavia.R;
import com.brisavia.entities.Settings;
import com.brisavia.network.ApiClient;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.fragment.PromoFragment;
import com.brisavia.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** MainActivity's start and its settings menu (jobs 14, 16). */
public class MainScreenTest extends AppTestCase {

    private static final String REDEEM_KEY = "shared_pref_redeem_code_key";

    @Test
    public void pendingPromoCodeIsRedeemedOnStart() {
        signInWithCurrentAddress();
        SharedPrefs.setStringPref(REDEEM_KEY, "SPRING5");
        MainActivity main = TodaysMenuTest.openMenu();

        waitUntil("promo toast", () -> "Promo code applied.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(SharedPrefs.getStringPref(REDEEM_KEY));
        assertEquals("$5.00 credit", ((TextView) main.findViewById(R.id.promoAmount)).getText().toString());
    }

    @Test
    public void refusedPromoCodeIsDroppedWithAToast() {
        signInWithCurrentAddress();
        SharedPrefs.setStringPref(REDEEM_KEY, "OLD5");
        TodaysMenuTest.openMenu();

        waitUntil("refusal toast", () -> "That promo code could not be applied.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(SharedPrefs.getStringPref(REDEEM_KEY));
    }

    @Test
    public void firstRunTurnsOnStatusPushesOnce() {
        signInWithCurrentAddress();
        TodaysMenuTest.openMenu();

        assertFalse(SharedPrefs.getBooleanPref("firstrun", true));
        waitUntil("pushes on at the server", () -> Boolean.TRUE.equals(
                AppTestCase.<Settings>call(ApiClient::getSettings).getObject().getCustomer().getPushStatusUpdates()));
    }

    @Test
    public void settingsMenuSwitchesTheMainFragment() {
        signInWithCurrentAddress();
        MainActivity main = TodaysMenuTest.openMenu();

        main.findViewById(R.id.overflowBtn).performClick();
        waitUntil("menu open", () -> true);
        main.findViewById(R.id.promoMenuItem).performClick();
        waitUntil("promo screen", () -> main.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof PromoFragment);
        assertTrue(main.findViewById(R.id.promoCode).isShown());
    }
}
