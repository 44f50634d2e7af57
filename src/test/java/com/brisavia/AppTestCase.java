package com.brisavia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisavia.entities.Customer;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.entities.SprigAddress;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.shared.Session;
import com.brisavia.shared.SimpleCallback;
import com.brisavia.shared.SprigError;
import com.brisavia.stubserver.StubServer;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
     * Shared helper (menu, checkout, addresses, settings screens): signs a fresh customer up through
     * Session.register and gives it a current address inside the server's San Francisco area (500 Valencia St)
     * through ApiClient.createDeliveryAddress, then refetches settings so they hold the signed-in customer.
     * Returns the new customer's email. Start MainActivity afterwards (MainActivity.launch/getLaunchIntent).
     */
    protected static String signInWithCurrentAddress() {
        final String email = "c" + System.nanoTime() + "@example.com";
        waitUntil("settings", () -> SettingsProvider.getInstance().getSettings() != null);
        final Object[] done = new Object[1];
        Session.getInstance().register("Casey", "Test", email, "secret123", null, null,
                new SimpleCallback<Customer>() {
                    @Override
                    public void onSuccess(Customer customer) {
                        done[0] = customer;
                    }

                    @Override
                    public void onError(SprigError error) {
                        done[0] = error;
                    }
                });
        waitUntil("sign-up", () -> done[0] != null);
        if (!(done[0] instanceof Customer)) {
            throw new AssertionError("sign-up failed: " + ((SprigError) done[0]).getMessage());
        }
        SprigAddress address = new SprigAddress();
        address.setStreetAddress("500 Valencia St");
        address.setZip("94110");
        address.setLatitude(37.7652);
        address.setLongitude(-122.4216);
        address.setCurrent(true);
        final DeprecatedApiResponse<?>[] created = new DeprecatedApiResponse<?>[1];
        ApiClient.createDeliveryAddress(address, new ApiCallback<SprigAddress>() {
            @Override
            public void response(DeprecatedApiResponse<SprigAddress> response) {
                created[0] = response;
            }
        });
        waitUntil("address", () -> created[0] != null);
        if (!created[0].isSuccess()) {
            throw new AssertionError("address failed: " + created[0].getErrorMessage());
        }
        SettingsProvider.getInstance().fetchSettings();
        waitUntil("settings of " + email, () -> SettingsProvider.getInstance().getSettings() != null
                && SettingsProvider.getInstance().getSettings().isAuthenticated()
                && email.equals(SettingsProvider.getInstance().getSettings().getCustomer().getEmail()));
        return email;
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
        return Robolectric.buildActivity(cls, started[0]).setup();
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
