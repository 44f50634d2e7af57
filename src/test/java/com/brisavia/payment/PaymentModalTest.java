/*
 * These tests drive the card form in the EDIT_PAYMENT modal and the card list in the CREDIT_CARDS
 * modal, then check the result in the form's views, in alerts, and in the customer the server
 * holds. type inserts one character at a time at the cursor, so the field's watchers run on each
 * key, formatting the number or moving focus on. fillCard relies on that: after the month field
 * has focus, the year and CVC are typed into whatever field has focus, and the final check proves
 * focus reached the CVC field. The modal is opened with openModal and signInWithCurrentAddress
 * from AppTestCase.
 */
package com.brisavia.payment;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.brisavia.AppTestCase;
import com.brisavia.R;
import com.brisavia.entities.CreditCard;
import com.brisavia.entities.ModalFragmentType;
import com.brisavia.shared.Session;
import com.brisavia.ui.activity.ModalActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card form and choosing the default card, against the replacement server. */
public class PaymentModalTest extends AppTestCase {

    private static View focused(ModalActivity modal) {
        return modal.getWindow().getDecorView().findFocus();
    }

    /** Types into the focused field one key at a time, as a keyboard would. */
    private static void type(ModalActivity modal, String keys) {
        // Throws ClassCastException if the focused view is not an EditText, and fails with null if
        // nothing has focus.
        EditText field = (EditText) focused(modal);
        for (char c : keys.toCharArray()) {
            field.getText().insert(field.getSelectionEnd(), String.valueOf(c));
        }
        // Runs anything the watchers posted, such as a focus change, before the caller reads the
        // form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the form the way a user does: full month and year fields move on by themselves. */
    private static void fillCard(ModalActivity modal, String number, String year) {
        modal.findViewById(R.id.EditTextPlus_card_number).requestFocus();
        type(modal, number);
        modal.findViewById(R.id.EditText_month).requestFocus();
        type(modal, "12");
        // Typed into the field that focus moved to once "12" filled the month, so the year goes
        // into the year field without requesting focus.
        type(modal, year);
        type(modal, "123");
        assertEquals(R.id.EditText_cvc, focused(modal).getId());
    }

    @Test
    public void invalidNumberShowsEnterValidNumberOnFocusLoss() {
        signInWithCurrentAddress();
        ModalActivity modal = openModal(ModalFragmentType.EDIT_PAYMENT, null);
        EditText number = modal.findViewById(R.id.EditTextPlus_card_number);
        number.requestFocus();
        type(modal, "4242424242424241");
        // Spaces are added every four digits as the number is typed.
        assertEquals("4242 4242 4242 4241", number.getText().toString());
        // The expiry and CVC fields stay hidden while the number is not valid.
        assertEquals(View.GONE, modal.findViewById(R.id.cardSecondaryFields).getVisibility());

        number.clearFocus();
        // The error appears only when focus leaves the field, not while the user types.
        assertEquals(modal.getString(R.string.enter_valid_number), String.valueOf(number.getError()));
    }

    @Test
    public void validCardWhileStandInDeclinesShowsDeclineAndAddsNothing() {
        signInWithCurrentAddress();
        ModalActivity modal = openModal(ModalFragmentType.EDIT_PAYMENT, null);
        fillCard(modal, "4242424242424242", "30");
        assertEquals(View.VISIBLE, modal.findViewById(R.id.cardSecondaryFields).getVisibility());
        assertTrue(modal.findViewById(R.id.saveButton).isEnabled());

        modal.findViewById(R.id.saveButton).performClick();
        // Without the TokenizingStripe shadow, saving a valid card ends in this decline alert. The
        // modal stays open, and the server gets no card.
        assertEquals("Your card was declined.", shadowOf(waitForAlertDialog()).getMessage().toString());
        assertFalse(modal.isFinishing());
        assertTrue(serverCustomer().getCreditCards().isEmpty());
    }

    @Test
    @Config(shadows = TokenizingStripe.class)
    public void tokenizedCardIsAddedOnServerAndBecomesDefault() {
        signInWithCurrentAddress();
        ModalActivity modal = openModal(ModalFragmentType.EDIT_PAYMENT, null);
        fillCard(modal, "5555555555554444", "30");
        modal.findViewById(R.id.saveButton).performClick();
        waitUntil("modal closes", modal::isFinishing);

        List<CreditCard> cards = serverCustomer().getCreditCards();
        assertEquals(1, cards.size());
        assertEquals("4444", cards.get(0).getLastFour());
        assertTrue(cards.get(0).isDefault());
        // The session's customer has to pick up the new default too, not only the server.
        assertEquals("4444", Session.getInstance().getCustomer().getDefaultCreditCard().getLastFour());
    }

    @Test
    public void pastExpiryWarnsEnterValidCardAndSendsNothing() {
        signInWithCurrentAddress();
        ModalActivity modal = openModal(ModalFragmentType.EDIT_PAYMENT, null);
        // A year of 20 makes the expiry lie in the past, so the form refuses the card with an
        // alert before anything is sent.
        fillCard(modal, "4242424242424242", "20");
        modal.findViewById(R.id.saveButton).performClick();
        assertEquals(modal.getString(R.string.enter_valid_card), shadowOf(waitForAlertDialog()).getMessage().toString());
        assertTrue(serverCustomer().getCreditCards().isEmpty());
    }

    @Test
    public void choosingAnotherCardMakesItDefaultOnServer() {
        signInWithCurrentAddress();
        // Arguments are brand, last four, expiry month and expiry year, which reappear in the row
        // text checked below.
        addCard("visa", "1881", 1, 2031);
        addCard("mastercard", "4444", 2, 2032);
        ModalActivity modal = openModal(ModalFragmentType.CREDIT_CARDS, null);
        RecyclerView list = modal.findViewById(R.id.creditCardsRecyclerView);
        // Two cards give three rows, and only the first two, the card rows, are compared by text.
        waitUntil("card rows", () -> list.getChildCount() == 3);
        assertEquals("[Visa ending in 1881, expires 1/2031, Master ending in 4444, expires 2/2032]",
                texts(list).subList(0, 2).toString());
        // The card added last, ending 4444, carries the default check before any choice is made.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.defaultCheckIndicator).getVisibility());

        // Tapping a row both makes that card the default and closes the modal.
        list.getChildAt(0).performClick();
        waitUntil("modal closes", modal::isFinishing);
        List<CreditCard> cards = serverCustomer().getCreditCards();
        // The server keeps the cards in the order they were added, so index 0 is the card ending
        // 1881, now the only default.
        assertEquals("1881", cards.get(0).getLastFour());
        assertTrue(cards.get(0).isDefault());
        assertFalse(cards.get(1).isDefault());
    }
}
