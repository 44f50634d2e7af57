package com.brisavia.checkout;

import android.support.v4.app.Fragment;

import com.brisavia.AppTestCase;
import com.brisavia.R;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.network.models.CreditCardResponse;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.activity.ModalActivity;
import com.brisavia.ui.fragment.CheckoutModalFragment;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class CheckoutTest extends AppTestCase {

    /** Adds a card through the app's own credit-card call with a token the server accepts. */
    private static void addCard() {
        final DeprecatedApiResponse<?>[] done = new DeprecatedApiResponse<?>[1];
        ApiClient.createCreditCard("tok_visa_4242_12_2030_" + System.nanoTime(), new ApiCallback<CreditCardResponse>() {
            @Override
            public void response(DeprecatedApiResponse<CreditCardResponse> response) {
                done[0] = response;
            }
        });
        waitUntil("card", () -> done[0] != null);
        assertTrue(done[0].getErrorMessage(), done[0].isSuccess());
    }

    private static MainActivity menuWithDishInCart() {
        launch();
        final MainActivity main = follow(MainActivity.class);
        try {
            waitUntil("dishes", () -> texts(main).toString().contains("Kale Quinoa Bowl"));
        } finally {
            System.out.println("MENU TEXTS " + texts(main));
        }
        main.findViewById(R.id.addToCartButton).performClick();
        return main;
    }

    @Test
    public void probe() {
        org.robolectric.shadows.ShadowLog.stream = System.out; com.brisavia.AppConfig.LOGGING = true;
        signInWithCurrentAddress();
        addCard();
        MainActivity main = menuWithDishInCart();
        System.out.println("AFTER ADD " + texts(main));
        main.findViewById(R.id.checkoutButton).performClick();
        for (int i = 0; i < 50; i++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); try { Thread.sleep(50); } catch (Exception e) {} }
        System.out.println("AFTER CHECKOUT " + texts(main) + " dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        ModalActivity modal = follow(ModalActivity.class);
        System.out.println("TEXTS " + texts(modal));
        Fragment f = modal.getSupportFragmentManager().findFragmentById(R.id.container);
        System.out.println("FRAG " + f);
    }
}
