/*
 * Tests the promo screen opened from the menu and the gift-card form it opens, checking results
 * against the server's customer record and charges. A promo code adds credit only once, and the
 * second try shows the server's message. A gift card survives recreating the checkout screen and
 * is charged to the customer.
 */
package com.brisavia.settings;

import android.widget.EditText;
import android.widget.TextView;

import com.brisavia.R;
import com.brisavia.shared.Session;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.activity.ModalActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PromoTest extends SettingsTestCase {

    @Test
    public void promoCodeIsCreditedOnceAndSecondTryShowsServerMessage() {
        MainActivity main = openFromMenu(R.id.promoMenuItem);
        EditText code = main.findViewById(R.id.promoCode);
        // Entered in lower case; the server's message later quotes it in capitals.
        code.setText("spring5");
        main.findViewById(R.id.submitButton).performClick();
        waitForToast("You got $5.00 of credit!");
        // A successful code clears the field.
        assertEquals("", code.getText().toString());
        assertEquals("Credit balance: $5.00",
                ((TextView) main.findViewById(R.id.promoCodeBalance)).getText().toString());
        // A balance of 500 matches the $5.00 shown, so it is kept in cents.
        assertEquals(500, serverCustomer().getBalance(), 0);

        code.setText("spring5");
        main.findViewById(R.id.submitButton).performClick();
        assertEquals("You already used the code SPRING5.", shadowOf(waitForAlertDialog()).getMessage().toString());
        // The rejected second try leaves the balance unchanged.
        assertEquals(500, serverCustomer().getBalance(), 0);
    }

    @Test
    public void giftCardIsSentToServer() {
        MainActivity main = openFromMenu(R.id.promoMenuItem);
        // The card is added after the screen opened, before the gift-card form needs it.
        addCard("4242");
        main.findViewById(R.id.giftCardButton).performClick();
        ActivityController<ModalActivity> controller = followController(ModalActivity.class);
        ModalActivity form = controller.get();
        ((EditText) form.findViewById(R.id.emailAddress)).setText("friend@example.com");
        // The 30 option gives the 3000 charge checked below.
        form.findViewById(R.id.value_30).performClick();
        form.findViewById(R.id.checkoutButton).performClick();
        waitUntil("checkout", () -> form.findViewById(R.id.placeOrderButton) != null);
        // the phone is turned: the checkout screen is built again from its saved state
        ModalActivity modal = controller.recreate().get();
        assertTrue(texts(modal).contains("To: friend@example.com"));
        modal.findViewById(R.id.placeOrderButton).performClick();
        waitUntil("modal closed", modal::isFinishing);
        String me = Session.getInstance().getCustomerId();
        // The flag is set if any charge matches customer, kind and amount, not only the last one.
        boolean charged = false;
        for (JsonObject charge : server().charges) {
            charged |= me.equals(charge.get("customer_id").getAsString())
                    && "gift card".equals(charge.get("kind").getAsString()) && charge.get("amount").getAsLong() == 3000;
        }
        assertTrue(charged);
    }
}
