package com.brisavia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.brisavia.entities.Customer;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.Settings;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.entities.SprigAddress;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.network.models.CreditCardResponse;
import com.brisavia.shared.Session;
import com.brisavia.shared.SimpleCallback;
import com.brisavia.shared.SprigError;
import com.brisavia.stubserver.StubServer;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.fragment.TodaysMenuFragment;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the program joins itself, against the replacement server (see TestApp), and follows the
 * activities it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static StubServer server() {
        return TestApp.server();
    }

    /**
     * Shared helper (menu, checkout, addresses, settings screens): signs a fresh customer up (signUp) and gives it a
     * current address inside the server's San Francisco area (500 Valencia St) through
     * ApiClient.createDeliveryAddress, then refetches settings so they hold the signed-in customer.
     * Returns the new customer's email. Start MainActivity afterwards (MainActivity.launch/getLaunchIntent).
     */
    protected static String signInWithCurrentAddress() {
        final String email = signUp();
        SprigAddress address = new SprigAddress();
        address.setStreetAddress("500 Valencia St");
        address.setZip("94110");
        address.setLatitude(37.7652);
        address.setLongitude(-122.4216);
        address.setCurrent(true);
        DeprecatedApiResponse<SprigAddress> created = call(callback -> ApiClient.createDeliveryAddress(address, callback));
        if (!created.isSuccess()) {
            throw new AssertionError("address failed: " + created.getErrorMessage());
        }
        SettingsProvider.getInstance().fetchSettings();
        waitUntil("settings of " + email, () -> SettingsProvider.getInstance().getSettings() != null
                && SettingsProvider.getInstance().getSettings().isAuthenticated()
                && email.equals(SettingsProvider.getInstance().getSettings().getCustomer().getEmail()));
        return email;
    }

    /** Signs a fresh customer up through Session.register, without an address; returns the email. */
    protected static String signUp() {
        final String email = "c" + System.nanoTime() + "@example.com";
        waitUntil("settings", () -> SettingsProvider.getInstance().getSettings() != null);
        sessionCall((SimpleCallback<Customer> callback) ->
                Session.getInstance().register("Casey", "Test", email, "secret123", null, null, callback));
        return email;
    }

    /** Starts the app as the launcher does and waits for today's menu and for its check for an order in progress. */
    protected static MainActivity openMenu() {
        launch();
        MainActivity main = follow(MainActivity.class);
        waitUntil("menu shown", () -> ((ViewAnimator) main.findViewById(R.id.ViewAnimator_main)).getDisplayedChild()
                == TodaysMenuFragment.ViewType.NORMAL.ordinal());
        // The menu load also asks for an order in progress; the answer "none" switches the main screen back to
        // today's menu (closing the screen opened meanwhile): wait until no menu load and no order check is under way.
        waitUntil("order check", () -> !ReflectionHelpers.<Boolean>getField(SprigMenuProvider.getInstance(), "mIsFetching")
                && !ReflectionHelpers.<Boolean>getField(App.getInstance().getPostOrderManager(), "mPolling"));
        return main;
    }

    /** Makes one of the Session's own calls and waits for its success, e.g. sessionCall(cb -> Session.getInstance().x(cb)). */
    @SuppressWarnings("unchecked")
    protected static <T> T sessionCall(java.util.function.Consumer<SimpleCallback<T>> request) {
        final Object[] answer = new Object[2];
        request.accept(new SimpleCallback<T>() {
            @Override
            public void onSuccess(T result) {
                answer[1] = result;
                answer[0] = Boolean.TRUE;
            }

            @Override
            public void onError(SprigError error) {
                answer[1] = error;
                answer[0] = Boolean.FALSE;
            }
        });
        waitUntil("session answer", () -> answer[0] != null);
        if (answer[0] == Boolean.FALSE) {
            throw new AssertionError("session call failed: " + ((SprigError) answer[1]).getMessage());
        }
        return (T) answer[1];
    }

    /** A Visa card expiring 12/2030 added through the app's own credit-card call; a last four of 0002 declines when charged. */
    protected static void addCard(String last4) {
        addCard("visa", last4, 12, 2030);
    }

    /** A card added through the app's own credit-card call (the session takes the new customer). */
    protected static void addCard(String brand, String last4, int month, int year) {
        // the server declines any token holding "0002": the unique suffix has no zeros
        String token = "tok_" + brand + "_" + last4 + "_" + month + "_" + year + "_"
                + Long.toHexString(System.nanoTime()).replace('0', 'z');
        DeprecatedApiResponse<CreditCardResponse> reply = call(callback -> ApiClient.createCreditCard(token, callback));
        if (!reply.isSuccess()) {
            throw new AssertionError("card failed: " + reply.getErrorMessage());
        }
    }

    /** The signed-in customer as the server has it now. */
    protected static Customer serverCustomer() {
        return AppTestCase.<Settings>call(ApiClient::getSettings).getObject().getCustomer();
    }

    /** Makes one of the app's own ApiClient calls and waits for its answer, e.g. call(cb -> ApiClient.x(..., cb)). */
    @SuppressWarnings("unchecked")
    protected static <T> DeprecatedApiResponse<T> call(java.util.function.Consumer<ApiCallback<T>> request) {
        final Object[] answer = new Object[1];
        request.accept(new ApiCallback<T>() {
            @Override
            public void response(DeprecatedApiResponse<T> response) {
                answer[0] = response;
            }
        });
        waitUntil("server answer", () -> answer[0] != null);
        return (DeprecatedApiResponse<T>) answer[0];
    }

    /** Opens a modal as the app does (ModalActivity.launch from a host activity) and creates it. */
    protected static com.brisavia.ui.activity.ModalActivity openModal(com.brisavia.entities.ModalFragmentType type,
            android.os.Bundle args) {
        com.brisavia.ui.activity.ModalActivity.launch(Robolectric.buildActivity(Activity.class).setup().get(), type, args);
        return follow(com.brisavia.ui.activity.ModalActivity.class);
    }

    /** Runs the main looper (retrofit callbacks wait there) until the condition holds, for at most 15 s. */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("timed out waiting for: " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Starts the launcher activity as the launcher does. */
    protected static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    /** Waits for the app to start an activity of the given class and creates it from the started intent. */
    protected static <T extends Activity> T follow(final Class<T> cls) {
        return followController(cls).get();
    }

    /** As follow(Class), keeping the controller (to pause and resume the activity while another one is on top). */
    protected static <T extends Activity> ActivityController<T> followController(final Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup();
    }

    /** Waits for the app to start an activity of the class, without creating it. */
    protected static Intent started(final Class<? extends Activity> cls) {
        final Intent[] started = new Intent[1];
        waitUntil("start of " + cls.getSimpleName(), () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (cls.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        return started[0];
    }

    /** The fragment in the activity's container. */
    protected static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Clicks the view and lets the main looper run (butterknife ignores a second click until it has). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void waitForToast(final String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for an alert dialog to show and gives it. */
    protected static AlertDialog waitForAlertDialog() {
        waitUntil("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible text views under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
