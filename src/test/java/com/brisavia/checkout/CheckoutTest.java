package com.brisavia.checkout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brisavia.AppTestCase;
import com.brisavia.R;
import com.brisavia.entities.Customer;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.network.models.CreditCardResponse;
import com.brisavia.shared.Session;
import com.brisavia.shared.SimpleCallback;
import com.brisavia.shared.SprigError;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.activity.ModalActivity;
import com.brisavia.ui.fragment.CheckoutModalFragment;
import com.brisavia.ui.fragment.CreateAddressModalFragment;
import com.brisavia.ui.fragment.EditAddressBaseModalFragment;
import com.brisavia.ui.fragment.EditPaymentModalFragment;
import com.brisavia.ui.fragment.PCOFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckoutTest extends AppTestCase {

    /** Adds a card through the app's own credit-card call with a token the server accepts. */
    static void addCard(String last4) {
        final DeprecatedApiResponse<?>[] done = new DeprecatedApiResponse<?>[1];
        ApiClient.createCreditCard("tok_visa_" + last4 + "_12_2030_" + System.nanoTime(),
                new ApiCallback<CreditCardResponse>() {
                    @Override
                    public void response(DeprecatedApiResponse<CreditCardResponse> response) {
                        done[0] = response;
                    }
                });
        waitUntil("card", () -> done[0] != null);
        assertTrue(done[0].getErrorMessage(), done[0].isSuccess());
    }

    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Today's menu with the first dish added the given number of times. */
    static MainActivity menuWithDishes(int count) {
        launch();
        final MainActivity main = follow(MainActivity.class);
        waitUntil("dishes", () -> texts(main).toString().contains("Kale Quinoa Bowl"));
        for (int i = 0; i < count; i++) {
            click(main.findViewById(R.id.addToCartButton));
        }
        return main;
    }

    static ModalActivity checkout(MainActivity main) {
        click(main.findViewById(R.id.checkoutButton));
        return follow(ModalActivity.class);
    }

    static Fragment shown(ModalActivity modal) {
        return modal.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Signed in with a current address and a card; the checkout for the first dish is open. */
    static ModalActivity checkoutWithCard(int count) {
        signInWithCurrentAddress();
        addCard("4242");
        return checkout(menuWithDishes(count));
    }

    /** As waitUntil, also moving the main looper's clock on (the app polls with delayed posts). */
    static void waitAdvancing(String what, Callable<Boolean> condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    static AlertDialog latestAlert() {
        waitAdvancing("alert dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void checkoutWithoutAddressOpensAddressModalForCheckout() {
        Session.getInstance().clearAddresses();
        final boolean[] done = new boolean[1];
        Session.getInstance().register("Noa", "Test", "n" + System.nanoTime() + "@example.com", "secret123",
                null, null, new SimpleCallback<Customer>() {
                    @Override
                    public void onSuccess(Customer customer) {
                        done[0] = true;
                    }

                    @Override
                    public void onError(SprigError error) {
                        throw new AssertionError(error.getMessage());
                    }
                });
        waitUntil("sign-up", () -> done[0]);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.7652);
        here.setLongitude(-122.4216);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        ModalActivity modal = checkout(menuWithDishes(1));

        Fragment fragment = shown(modal);
        assertTrue(fragment instanceof CreateAddressModalFragment);
        assertEquals(EditAddressBaseModalFragment.AddressPurpose.CHECKOUT.ordinal(),
                fragment.getArguments().getInt(EditAddressBaseModalFragment.EXTRA_ADDRESS_PURPOSE_ORDINAL));
    }

    @Test
    public void checkoutWithAddressAndNoCardOpensPaymentModal() {
        signInWithCurrentAddress();
        ModalActivity modal = checkout(menuWithDishes(1));
        assertTrue(shown(modal) instanceof EditPaymentModalFragment);
    }

    @Test
    public void checkoutShowsServerPricedLinesAndTotal() {
        ModalActivity modal = checkoutWithCard(1);
        assertTrue(shown(modal) instanceof CheckoutModalFragment);
        List<String> texts = texts(modal);
        // 1250 + tax round(1250 * 0.0875) + delivery 299
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "Kale Quinoa Bowl", "$12.50", "Tax", "$1.09", "Delivery", "$2.99", "500 Valencia St",
                "Card ending in 4242", "$16.58")));
    }

    @Test
    public void decrementingDishRepricesCart() {
        final ModalActivity modal = checkoutWithCard(2);
        waitUntil("two dishes priced", () -> texts(modal).contains("$30.18"));
        ListView list = modal.findViewById(R.id.ListView);
        View row = list.getChildAt(0);
        click(row);
        click(row.findViewById(R.id.decrementButton));
        waitUntil("re-priced", () -> texts(modal).contains("$16.58"));
        assertTrue(texts(modal).contains("$1.09"));
    }

    /** Places the order from the open checkout, through the first-order popup. */
    static void placeOrder(ModalActivity modal) {
        click(modal.findViewById(R.id.placeOrderButton));
        AlertDialog firstOrder = latestAlert();
        assertEquals("Your first order", shadowOf(firstOrder).getTitle().toString());
        firstOrder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void placingOrderReachesPostCheckoutScreen() {
        signInWithCurrentAddress();
        addCard("4242");
        launch();
        ActivityController<MainActivity> mainController = followController(MainActivity.class);
        MainActivity main = mainController.get();
        waitUntil("dishes", () -> texts(main).toString().contains("Kale Quinoa Bowl"));
        click(main.findViewById(R.id.addToCartButton));
        ModalActivity modal = checkout(main);
        mainController.pause();

        placeOrder(modal);
        waitAdvancing("checkout closed", modal::isFinishing);

        assertEquals(104, shadowOf(modal).getResultCode());
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(started.intent, 104, null);
        mainController.resume();
        waitAdvancing("post-checkout screen", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PCOFragment && f.isResumed()));
    }

    @Test
    public void orderForMoreThanStockShowsInventoryErrorAndLeavesCheckout() {
        ModalActivity modal = checkoutWithCard(1);
        server().setStock("sf", 101, 0);
        try {
            placeOrder(modal);
            waitAdvancing("inventory error", () -> "Sold out".equals(
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
            AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Only 0 Kale Quinoa Bowl left.", shadowOf(error).getMessage().toString());
            error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitAdvancing("checkout closed", modal::isFinishing);
        } finally {
            server().setStock("sf", 101, 8);
        }
    }

    @Test
    public void declinedCardWhileConfirmingOpensPaymentForm() {
        signInWithCurrentAddress();
        addCard("0002");
        ModalActivity modal = checkout(menuWithDishes(1));
        placeOrder(modal);
        waitAdvancing("card error", () -> "Card declined".equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitAdvancing("payment form", () -> shown(modal) instanceof EditPaymentModalFragment);
        assertTrue(!modal.isFinishing());
    }

    @Test
    public void addonsChosenInUpsellAreMergedAndRepriced() {
        signInWithCurrentAddress();
        addCard("4242");
        final boolean[] subscribed = new boolean[1];
        Session.getInstance().subscribeToGo(new SimpleCallback<Customer>() {
            @Override
            public void onSuccess(Customer customer) {
                subscribed[0] = true;
            }

            @Override
            public void onError(SprigError error) {
                throw new AssertionError(error.getMessage());
            }
        });
        waitUntil("subscribed", () -> subscribed[0]);
        launch();
        ActivityController<MainActivity> mainController = followController(MainActivity.class);
        MainActivity main = mainController.get();
        waitUntil("dishes", () -> texts(main).toString().contains("Kale Quinoa Bowl"));
        click(main.findViewById(R.id.addToCartButton));
        final ModalActivity modal = checkout(main);
        mainController.pause();
        waitUntil("priced", () -> texts(modal).contains("$13.59"));

        click(modal.findViewById(R.id.addonsUpsellButton));
        waitAdvancing("add-ons", () -> texts(modal).contains("Sparkling Lemonade"));
        RecyclerView addons = modal.findViewById(R.id.items);
        for (int i = 0; i < addons.getChildCount(); i++) {
            View row = addons.getChildAt(i);
            if (texts(row).contains("Sparkling Lemonade")) {
                click(((ViewGroup) row.findViewById(R.id.addButtonViewAnimator)).getChildAt(0));
            }
        }
        System.out.println("UPSELL " + texts(modal));
        click(modal.findViewById(R.id.checkoutButton));
        waitAdvancing("re-priced with the add-on", () -> texts(modal).contains("$17.40"));
        assertTrue(texts(modal).contains("Sparkling Lemonade"));
    }
}
