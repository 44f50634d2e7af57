/*
 * These tests take a new customer from checkout to a placed order, then check what follows: the
 * checkout modal closing with result code 104, the post-checkout screen, the thanks overlay giving
 * way to the referral letter, a sold-out error and a declined card. They build on
 * CheckoutTestCase, which signs in, adds a card, opens checkout and clicks through the first-order
 * popup. Robolectric does not hand a finished activity's result back to its caller by itself, so
 * orderPlaced passes it to the menu by hand. Tests that change the post-order flag or server stock
 * reset them in finally blocks, so the next test starts from the same state.
 */
package com.brisavia.checkout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.activity.ModalActivity;
import com.brisavia.ui.fragment.EditPaymentModalFragment;
import com.brisavia.ui.fragment.PCOFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Placing the order, waiting for its confirmation, and the thanks overlay. */
public class PlaceOrderTest extends CheckoutTestCase {

    /** Places an order from checkout and hands the modal's result back to the menu, as Android does. */
    private MainActivity orderPlaced() {
        // Signs in with a current address, adds a card ending 4242 and opens checkout with one
        // dish in the cart.
        ModalActivity modal = checkoutWithCard(1);
        placeOrder(modal);
        // waitAdvancing moves the main looper's clock on in 100 ms steps, so the delayed post that
        // closes checkout gets to run.
        waitAdvancing("checkout closed", modal::isFinishing);
        // The modal sets this code before finishing; the same 104 is passed to receiveResult
        // below, so the menu reacts as if Android had delivered it.
        assertEquals(104, shadowOf(modal).getResultCode());

        MainActivity main = mMain.get();
        // The menu started checkout for a result; this intent lets receiveResult find that
        // request's code.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(started.intent, 104, null);
        // checkout() paused the menu under the translucent modal, so it is resumed here as it
        // would be when the modal goes away.
        mMain.resume();
        return main;
    }

    @Test
    public void placingOrderReachesPostCheckoutScreen() {
        try {
            MainActivity main = orderPlaced();
            // Requires a resumed PCOFragment, not only an attached one, so the screen must
            // actually be running.
            waitAdvancing("post-checkout screen", () -> main.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof PCOFragment && f.isResumed()));
        } finally {
            // Runs even when the wait times out, so the post-order modal flag set by this order
            // does not carry into the next test.
            Globals.clearPostOrderModalFlag();
        }
    }

    @Test
    public void waitOnFirstOrderPopupLetsPlaceOrderBeTappedAgain() {
        ModalActivity modal = checkoutWithCard(1);
        View placeOrder = modal.findViewById(R.id.placeOrderButton);
        click(placeOrder);
        // The negative button of the first-order popup, after which the place-order button must be
        // usable again.
        click(alertTitled("Your first order").getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(placeOrder.isEnabled());

        // The second tap is expected to close checkout without any popup being handled, so the
        // popup only stands between the first tap and the order.
        click(placeOrder);
        waitAdvancing("checkout closed", modal::isFinishing);
        assertEquals(104, shadowOf(modal).getResultCode());
    }

    @Test
    public void postOrderThanksGivesWayToReferralLetter() {
        MainActivity main = orderPlaced();
        View overlay = main.findViewById(R.id.postOrderScreens);
        // isShown also checks every ancestor, so the thanks view counts only once the overlay
        // itself is visible.
        waitAdvancing("thanks", () -> overlay.getVisibility() == View.VISIBLE
                && main.findViewById(R.id.postOrderThanks).isShown());
        // The move from thanks to the referral letter happens only as the looper clock advances,
        // which waitAdvancing provides.
        waitAdvancing("referral letter", () -> main.findViewById(R.id.referralBody).isShown());
        assertTextsContain(overlay, "Give your friends a free meal and get $10 when they order.");

        main.findViewById(R.id.postOrderReferralNegativeButton).performClick();
        waitAdvancing("overlay hidden", () -> overlay.getVisibility() != View.VISIBLE);
        // Turning down the referral letter is what clears the flag, so the overlay is not shown
        // again.
        assertFalse(Globals.shouldShowPostOrderThanksModal());
    }

    @Test
    public void orderForMoreThanStockShowsInventoryErrorAndLeavesCheckout() {
        ModalActivity modal = checkoutWithCard(1);
        // Stock drops to zero only after checkout has opened with the dish in the cart, so the
        // order fails when it is placed rather than when the dish is added.
        server().setStock("sf", 101, 0);
        try {
            placeOrder(modal);
            AlertDialog error = alertTitled("Sold out");
            // The count in the message follows the stock just set, 0 here.
            assertEquals("Only 0 Kale Quinoa Bowl left.", shadowOf(error).getMessage().toString());
            error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitAdvancing("checkout closed", modal::isFinishing);
            // the menu under the modal drops its cart and fetches the menu again
            MainActivity main = mMain.get();
            waitUntil("menu again, cart cleared", () -> texts(main).toString().contains("Kale Quinoa Bowl")
                    && !main.findViewById(R.id.checkoutButton).isShown());
        } finally {
            // Puts the dish back at 8, the same value soldOutMenuShowsTheSoldOutHeader restores.
            server().setStock("sf", 101, 8);
        }
    }

    @Test
    public void declinedCardWhileConfirmingOpensPaymentForm() {
        // Built step by step instead of with checkoutWithCard so the card can end in 0002, which
        // leads to a "Card declined" alert when the order is confirmed.
        signInWithCurrentAddress();
        addCard("0002");
        ModalActivity modal = checkout(1);
        placeOrder(modal);
        alertTitled("Card declined").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The payment form opens inside the same modal, so checkout stays open rather than
        // finishing.
        waitAdvancing("payment form", () -> shown(modal) instanceof EditPaymentModalFragment);
        assertFalse(modal.isFinishing());
    }
}
