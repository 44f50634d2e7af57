package com.brisavia.checkout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.brisavia.AppTestCase;
import com.brisavia.R;
import com.brisavia.entities.Customer;
import com.brisavia.shared.Session;
import com.brisavia.shared.SimpleCallback;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.activity.ModalActivity;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today's menu to checkout, for a customer signed in through the app's own calls. */
abstract class CheckoutTestCase extends AppTestCase {

    protected ActivityController<MainActivity> mMain;

    static void subscribeToGo() {
        sessionCall((SimpleCallback<Customer> callback) -> Session.getInstance().subscribeToGo(callback));
    }

    /** As waitUntil, also moving the main looper's clock on (the app polls and closes with delayed posts). */
    static void waitAdvancing(String what, Callable<Boolean> condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    static AlertDialog alertTitled(final String title) {
        waitAdvancing("dialog " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Launches the app, adds the first dish of today's menu the given number of times and taps checkout. */
    protected MainActivity tapCheckout(int dishes) {
        launch();
        mMain = followController(MainActivity.class);
        final MainActivity main = mMain.get();
        waitUntil("dishes", () -> texts(main).toString().contains("Kale Quinoa Bowl"));
        for (int i = 0; i < dishes; i++) {
            click(main.findViewById(R.id.addToCartButton));
        }
        click(main.findViewById(R.id.checkoutButton));
        return main;
    }

    /** As tapCheckout, following the checkout modal it opens. */
    protected ModalActivity checkout(int dishes) {
        tapCheckout(dishes);
        ModalActivity modal = follow(ModalActivity.class);
        // the translucent modal pauses the menu without stopping it
        mMain.pause();
        return modal;
    }

    /** A new customer with a current address and a card, at checkout. */
    protected ModalActivity checkoutWithCard(int dishes) {
        signInWithCurrentAddress();
        addCard("4242");
        return checkout(dishes);
    }

    /** Places the order from the open checkout, through the first-order popup. */
    static void placeOrder(ModalActivity modal) {
        click(modal.findViewById(R.id.placeOrderButton));
        alertTitled("Your first order").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void assertTextsContain(View view, String... expected) {
        for (String text : expected) {
            assertTrue(text + " in " + texts(view), texts(view).contains(text));
        }
    }

    static void assertShown(Class<?> expected, ModalActivity modal) {
        assertEquals(expected, shown(modal).getClass());
    }
}
