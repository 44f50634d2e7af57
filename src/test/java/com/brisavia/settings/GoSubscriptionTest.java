package com.brisavia.settings;

import android.widget.TextView;

import com.brisavia.R;
import com.brisavia.ui.activity.MainActivity;
import com.sybelix.entities.SubscriptionStatus;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GoSubscriptionTest extends SettingsTestCase {

    @Test
    public void subscribingNeedsCardThenShowsRenewalDate() {
        MainActivity main = openMain(MainActivity.FragmentType.SUBSCRIPTION);
        assertTrue(main.findViewById(R.id.enterPaymentButton).isShown());
        assertFalse(main.findViewById(R.id.subscribeButton).isShown());

        addCard();
        MainActivity again = Robolectric.buildActivity(MainActivity.class,
                MainActivity.getLaunchIntent(main, MainActivity.FragmentType.SUBSCRIPTION)).setup().get();
        System.out.println("TEXTS " + texts(again));
        again.findViewById(R.id.subscribeButton).performClick();
        TextView renewal = again.findViewById(R.id.subscriptionEndText);
        waitUntil("renewal date", renewal::isShown);
        System.out.println("TEXTS " + texts(again));
        assertEquals(SubscriptionStatus.ACTIVE, serverCustomer().getSubscriptionStatus());
        assertEquals("Renews on " + serverCustomer().getSubscriptionDate(), renewal.getText().toString());
    }
}
