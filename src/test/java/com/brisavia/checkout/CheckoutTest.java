/*
 * Drives checkout from the main screen through the checkout modal, with prices fixed by the test
 * server and shown in dollars. Tests start from a signed-up or signed-in customer, optionally with
 * a card and a Go subscription, and some simulate a GPS fix to trigger the address suggestion.
 * They then follow the started ModalActivity, check the fragment shown and the rendered texts, or
 * interact and wait for repricing. The expected totals follow from a 1250-cent dish, 8.75% tax
 * rounded to the cent, and 299 cents of delivery unless the customer is subscribed.
 */
package com.brisavia.checkout;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.brisavia.R;
import com.brisavia.entities.PromoCode;
import com.brisavia.entities.SprigAddress;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.network.models.AddCreditResponse;
import com.brisavia.payment.TokenizingStripe;
import com.brisavia.shared.Session;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.activity.ModalActivity;
import com.brisavia.ui.fragment.AddonsUpsellModalFragment;
import com.brisavia.ui.fragment.CheckoutModalFragment;
import com.brisavia.ui.fragment.EditAddressBaseModalFragment;
import com.brisavia.ui.fragment.GoSubscriptionModalFragment;
import com.brisavia.ui.fragment.NewCustomerAddressModalFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starting checkout, the checkout screen, its add-on upsell and Go upsell. */
public class CheckoutTest extends CheckoutTestCase {

    /**
     * A GPS fix stamped with the current time, delivered through the LocationManager shadow so the
     * app's location listeners receive it.
     */
    private static void deviceAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Test
    public void checkoutWithoutAddressOpensAddressModalForCheckout() {
        // Addresses left in the session by earlier tests are cleared, so the new customer truly
        // has none.
        Session.getInstance().clearAddresses();
        signUp();
        // The device needs a location even without an address, since the new-customer form is
        // opened for it.
        deviceAt(37.7652, -122.4216);

        ModalActivity modal = checkout(1);

        // without phone number and address, CREATE_ADDRESS is the new-customer form
        assertShown(NewCustomerAddressModalFragment.class, modal);
        // The purpose is passed as an ordinal argument, and it must be CHECKOUT, not some other
        // address purpose.
        assertEquals(EditAddressBaseModalFragment.AddressPurpose.CHECKOUT.ordinal(),
                shown(modal).getArguments().getInt(EditAddressBaseModalFragment.EXTRA_ADDRESS_PURPOSE_ORDINAL));
    }

    @Test
    @Config(shadows = TokenizingStripe.class)
    public void cardSavedFromCheckoutsPaymentFormResumesCheckout() {
        signInWithCurrentAddress();
        ModalActivity payment = checkout(1);
        // kept listening, so the menu's own modal request is heard whenever the cart comes back
        mMain.resume();
        ((EditText) payment.findViewById(R.id.EditTextPlus_card_number)).setText("4242 4242 4242 4242");
        ((EditText) payment.findViewById(R.id.EditText_month)).setText("12");
        ((EditText) payment.findViewById(R.id.EditText_year)).setText("30");
        ((EditText) payment.findViewById(R.id.EditText_cvc)).setText("123");
        // Saving the card must close the payment form and lead straight to the checkout modal.
        click(payment.findViewById(R.id.saveButton));
        waitUntil("payment form closed", payment::isFinishing);

        ModalActivity modal = follow(ModalActivity.class);
        assertShown(CheckoutModalFragment.class, modal);
        // 1250 + 109 tax + 299 delivery = 1658 cents, so $16.58 is charged to the saved card.
        assertTextsContain(modal.getWindow().getDecorView(), "Card ending in 4242", "$16.58");
    }

    /** Two saved addresses, the device at the one that is not current: checkout suggests it. */
    private AlertDialog suggestNearestAtCheckout(int dishes) {
        signInWithCurrentAddress();
        addCard("4242");
        SprigAddress market = new SprigAddress();
        market.setStreetAddress("1 Market St");
        market.setZip("94105");
        market.setLatitude(37.7946);
        market.setLongitude(-122.3950);
        // The second address is saved on the server, so it is one of the customer's saved
        // addresses.
        assertTrue(CheckoutTest.<SprigAddress>call(callback -> ApiClient.createDeliveryAddress(market, callback)).isSuccess());
        // About 0.0001 degree from 1 Market St, so that address is the nearest one and the current
        // address is far away.
        deviceAt(37.7947, -122.3951);

        return alertTitled(tapCheckout(dishes).getString(R.string.address_suggestion_message));
    }

    @Test
    public void farFromSelectedAddressSuggestsNearestSavedOne() {
        AlertDialog suggestion = suggestNearestAtCheckout(1);
        MainActivity main = mMain.get();
        // The items list the current address first, then the nearest one, then the opt-out.
        assertEquals(Arrays.asList("500 Valencia St", "1 Market St", main.getString(R.string.dont_remind_me_again)),
                Arrays.stream(shadowOf(suggestion).getItems()).map(Object::toString).collect(Collectors.toList()));
        // Item 0 keeps the current address, and checkout opens there.
        shadowOf(suggestion).clickOnItem(0);
        ModalActivity modal = follow(ModalActivity.class);
        assertShown(CheckoutModalFragment.class, modal);
        assertTextsContain(modal.getWindow().getDecorView(), "500 Valencia St");
    }

    @Test
    public void choosingNearestAddressKeepsBagAndOpensCheckoutThere() {
        // Item 1 switches to 1 Market St.
        shadowOf(suggestNearestAtCheckout(2)).clickOnItem(1);
        ModalActivity modal = follow(ModalActivity.class);
        assertShown(CheckoutModalFragment.class, modal);
        // Two dishes: 2500 + round(218.75) = 219 tax + 299 = 3018, so $30.18 shows that the bag
        // survived the switch.
        waitUntil("two dishes priced", () -> texts(modal).contains("$30.18"));
        assertTextsContain(modal.getWindow().getDecorView(), "1 Market St");
    }

    @Test
    public void checkoutShowsServerPricedLinesAndTotal() {
        ModalActivity modal = checkoutWithCard(1);
        assertShown(CheckoutModalFragment.class, modal);
        // 1250 + tax round(1250 * 0.0875) + delivery 299
        assertTextsContain(modal.getWindow().getDecorView(), "Kale Quinoa Bowl", "$12.50", "Tax", "$1.09",
                "Delivery", "$2.99", "500 Valencia St", "Card ending in 4242", "$16.58");
    }

    @Test
    public void creditOnTheAccountShowsAsPromoLineAndLowersTheTotal() {
        signInWithCurrentAddress();
        addCard("4242");
        call((ApiCallback<AddCreditResponse> callback) -> ApiClient.addCredit(new PromoCode("SPRING5", null), callback));
        ModalActivity modal = checkout(1);
        assertShown(CheckoutModalFragment.class, modal);
        // The SPRING5 credit appears as -$5.00: 1658 - 500 = 1158 cents, so $11.58.
        assertTextsContain(modal.getWindow().getDecorView(), "-$5.00", "$11.58");
    }

    @Test
    public void decrementingDishRepricesCart() {
        final ModalActivity modal = checkoutWithCard(2);
        waitUntil("two dishes priced", () -> texts(modal).contains("$30.18"));
        // The first row of the list is the single dish line.
        View row = ((ListView) modal.findViewById(R.id.ListView)).getChildAt(0);
        // The row is clicked first, which is expected to reveal its decrement button.
        click(row);
        click(row.findViewById(R.id.decrementButton));
        // Going from two dishes to one brings the total back from $30.18 to $16.58, with tax again
        // $1.09.
        waitUntil("re-priced", () -> texts(modal).contains("$16.58"));
        assertTextsContain(modal.getWindow().getDecorView(), "$1.09");
    }

    @Test
    public void decrementingLastDishClosesCheckout() {
        ModalActivity modal = checkoutWithCard(1);
        View row = ((ListView) modal.findViewById(R.id.ListView)).getChildAt(0);
        click(row.findViewById(R.id.decrementButton));
        // Removing the last dish empties the cart, and checkout must finish. waitAdvancing is used
        // instead of waitUntil.
        waitAdvancing("checkout closed", modal::isFinishing);
    }

    @Test
    public void addonsChosenInUpsellAreMergedAndRepriced() {
        signInWithCurrentAddress();
        addCard("4242");
        subscribeToGo();
        tapCheckout(1);
        ActivityController<ModalActivity> controller = followController(ModalActivity.class);
        // The main screen is paused before the checkout is used on its own.
        mMain.pause();
        final ModalActivity first = controller.get();
        // subscribed: free delivery, and the add-on upsell instead of the Go one
        waitUntil("priced", () -> texts(first).contains("$13.59"));

        click(first.findViewById(R.id.addonsUpsellButton));
        waitAdvancing("add-ons", () -> texts(first).contains("Sparkling Lemonade"));
        // the phone is turned: the checkout behind the upsell is built anew when shown again
        final ModalActivity modal = controller.recreate().get();
        waitAdvancing("add-ons again", () -> texts(modal).contains("Sparkling Lemonade"));
        assertShown(AddonsUpsellModalFragment.class, modal);
        RecyclerView addons = modal.findViewById(R.id.items);
        // Only the row showing Sparkling Lemonade is tapped; the first child of its animator is
        // the add button.
        for (int i = 0; i < addons.getChildCount(); i++) {
            View row = addons.getChildAt(i);
            if (texts(row).contains("Sparkling Lemonade")) {
                click(((ViewGroup) row.findViewById(R.id.addButtonViewAnimator)).getChildAt(0));
            }
        }
        // Returning to checkout merges the chosen add-on into the cart and prices it again.
        click(modal.findViewById(R.id.checkoutButton));

        // 1250 + 350 + tax round(1600 * 0.0875)
        waitAdvancing("re-priced with the add-on", () -> texts(modal).contains("$17.40"));
        assertTextsContain(modal.getWindow().getDecorView(), "Sparkling Lemonade");
    }

    @Test
    public void subscribingFromCheckoutMakesDeliveryFree() {
        final ModalActivity modal = checkoutWithCard(1);
        click(modal.findViewById(R.id.goSubscribeButton));
        waitAdvancing("Go modal", () -> shown(modal) instanceof GoSubscriptionModalFragment);
        // This is the Go fragment's own subscribe button, found in its view and not in the
        // checkout behind it.
        click(shown(modal).getView().findViewById(R.id.goSubscribeButton));

        // After subscribing, the checkout returns without the 299 delivery charge: 1250 + 109 =
        // 1359, so $13.59.
        waitAdvancing("back in checkout, re-priced", () -> shown(modal) instanceof CheckoutModalFragment
                && texts(modal).contains("$13.59"));
        assertTextsContain(modal.getWindow().getDecorView(), "Free");
    }
}
