package com.brisavia.settings;

import android.app.Activity;
import android.os.Looper;
import android.widget.ViewAnimator;

import com.brisavia.AppTestCase;
import com.brisavia.R;
import com.brisavia.entities.Customer;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.Settings;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.network.models.CreditCardResponse;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.fragment.TodaysMenuFragment;

import static org.robolectric.Shadows.shadowOf;

/** Settings-menu screens: a signed-in customer opens them from the main screen's side menu. */
public abstract class SettingsTestCase extends AppTestCase {

    /** Clicks the view and lets the main looper run (butterknife ignores a second click until it has). */
    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a fresh customer in, starts the app and opens the settings-menu item once today's menu has loaded. */
    protected static MainActivity openFromMenu(int menuItemId) {
        signInWithCurrentAddress();
        launch();
        MainActivity main = follow(MainActivity.class);
        waitUntil("today's menu", () -> ((ViewAnimator) main.findViewById(R.id.ViewAnimator_main))
                .getDisplayedChild() == TodaysMenuFragment.ViewType.NORMAL.ordinal());
        // The menu load also asks for an order in progress; the answer "none" switches back to today's menu.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil("order check", () -> System.currentTimeMillis() > settled);
        tap(main, R.id.overflowBtn);
        tap(main, menuItemId);
        waitUntil("screen", () -> !(main.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof TodaysMenuFragment));
        return main;
    }

    /** Puts a Visa 4242 on file with the app's own credit-card call (the session takes the new customer). */
    protected static void addCard() {
        final DeprecatedApiResponse<?>[] reply = new DeprecatedApiResponse<?>[1];
        ApiClient.createCreditCard("tok_visa_4242_12_2030_" + System.nanoTime(), new ApiCallback<CreditCardResponse>() {
            @Override
            public void response(DeprecatedApiResponse<CreditCardResponse> response) {
                reply[0] = response;
            }
        });
        waitUntil("card", () -> reply[0] != null);
        if (!reply[0].isSuccess()) {
            throw new AssertionError("card failed: " + reply[0].getErrorMessage());
        }
    }

    /** The signed-in customer as the server has it now. */
    protected static Customer serverCustomer() {
        final DeprecatedApiResponse<?>[] reply = new DeprecatedApiResponse<?>[1];
        ApiClient.getSettings(new ApiCallback<Settings>() {
            @Override
            public void response(DeprecatedApiResponse<Settings> response) {
                reply[0] = response;
            }
        });
        waitUntil("settings", () -> reply[0] != null);
        return ((Settings) reply[0].getObject()).getCustomer();
    }
}
