/*
 * Tests the subscription screen, opened from the menu, and the subscription modal, comparing with
 * the customer record that serverCustomer() returns. Subscribing from the screen needs a card on
 * file. In the modal, cancelling after subscribing leaves the status pending until the shown end
 * date.
 */
package com.brisavia.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.brisavia.R;
import com.brisavia.entities.ModalFragmentType;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.activity.ModalActivity;
import com.brisavia.ui.fragment.GoSubscriptionModalFragment;
import com.sybelix.entities.SubscriptionStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GoSubscriptionTest extends SettingsTestCase {

    @Test
    public void subscribingNeedsCardThenShowsRenewalDate() {
        MainActivity main = openFromMenu(R.id.goMenuItem);
        // Without a card the screen offers entering payment instead of subscribing.
        assertTrue(main.findViewById(R.id.enterPaymentButton).isShown());
        assertFalse(main.findViewById(R.id.subscribeButton).isShown());

        addCard("4242");
        // Going to the promo screen and back reopens this screen after the card was added outside
        // the app.
        click(main, R.id.overflowBtn);
        click(main, R.id.promoMenuItem);
        click(main, R.id.overflowBtn);
        click(main, R.id.goMenuItem);
        main.findViewById(R.id.subscribeButton).performClick();
        TextView renewal = main.findViewById(R.id.subscriptionEndText);
        waitUntil("renewal date", renewal::isShown);
        assertEquals(SubscriptionStatus.ACTIVE, serverCustomer().getSubscriptionStatus());
        // The renewal text uses the server's subscription date verbatim.
        assertEquals("Renews on " + serverCustomer().getSubscriptionDate(), renewal.getText().toString());
    }

    @Test
    public void modalSubscribesThenCancelLeavesSubscriptionPending() {
        signInWithCurrentAddress();
        addCard("4242");
        Bundle args = new Bundle();
        // The modal is opened as from checkout.
        args.putInt(GoSubscriptionModalFragment.EXTRA_SOURCE, GoSubscriptionModalFragment.SOURCE_CHECKOUT);
        ModalActivity modal = openModal(ModalFragmentType.GO_SUBSCRIPTION, args);
        modal.findViewById(R.id.goSubscribeButton).performClick();
        // The cancel button showing is the sign that subscribing succeeded.
        waitUntil("subscribed", () -> modal.findViewById(R.id.goCancelButton).isShown());
        assertEquals(SubscriptionStatus.ACTIVE, serverCustomer().getSubscriptionStatus());

        modal.findViewById(R.id.goCancelButton).performClick();
        // Confirms the cancel dialog with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView pending = modal.findViewById(R.id.goPendingTextView);
        waitUntil("pending", pending::isShown);
        // Cancelling keeps the same date, now shown as the end of the active period.
        assertEquals("Active until " + serverCustomer().getSubscriptionDate(), pending.getText().toString());
        assertEquals(SubscriptionStatus.PENDING, serverCustomer().getSubscriptionStatus());
    }
}
