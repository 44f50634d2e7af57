package com.brisavia.address;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brisavia.AppTestCase;
import com.brisavia.R;
import com.brisavia.entities.Customer;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.ModalFragmentType;
import com.brisavia.entities.SprigAddress;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.shared.Session;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.activity.ModalActivity;
import com.brisavia.ui.fragment.EditAddressBaseModalFragment;
import com.brisavia.ui.activity.NavigationBackedActivity.FragmentType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ScratchAddressTest extends AppTestCase {

    private static ModalActivity openModal(ModalFragmentType type, Bundle args) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModalActivity.launch(host, type, args);
        return follow(ModalActivity.class);
    }
    private static <T> DeprecatedApiResponse<T> call(java.util.function.Consumer<ApiCallback<T>> request) {
        final Object[] answer = new Object[1];
        request.accept(r -> answer[0] = r);
        waitUntil("server answer", () -> answer[0] != null);
        return (DeprecatedApiResponse<T>) answer[0];
    }
    private static void setup() {
        signInWithCurrentAddress();
        Customer customer = Session.getInstance().getCustomer();
        customer.setPhoneNumber("(415) 555-0100");
        assertTrue(call((ApiCallback<Customer> cb) -> ApiClient.updateCustomer(customer, cb)).isSuccess());
        for (String[] a : new String[][]{{"2200 Fillmore St", "home"}, {"1 Market St", "work"}, {"1 Market St", "Gym"}}) {
            SprigAddress home = new SprigAddress();
            home.setStreetAddress(a[0]);
            home.setLatitude(37.7895);
            home.setLongitude(-122.4337);
            home.setAddressName(a[1]);
            home.setDeliveryInstructions("Leave at door|Gate 5");
            assertTrue(call((ApiCallback<SprigAddress> cb) -> ApiClient.createDeliveryAddress(home, cb)).isSuccess());
        }
    }

    public void others() {
        setup();
        for (ModalFragmentType t : new ModalFragmentType[]{ModalFragmentType.CURRENT_ADDRESS, ModalFragmentType.WORK_ADDRESS}) {
            ModalActivity m = openModal(t, null);
            System.out.println("XX " + t + " " + texts(m));
        }
        Bundle b = new Bundle();
        b.putParcelable(EditAddressBaseModalFragment.EXTRA_ADDRESS, Session.getInstance().getCustomAddresses().get(0));
        ModalActivity m = openModal(ModalFragmentType.CUSTOM_ADDRESS, b);
        System.out.println("XX custom " + texts(m));
        m.findViewById(R.id.saveButton).performClick();
        waitUntil("closes", m::isFinishing);
        System.out.println("XX current now " + Session.getInstance().getCurrentAddress().getAddressName() + " " + Session.getInstance().getCurrentAddress().getDeliveryInstructions());

        m = openModal(ModalFragmentType.CREATE_ADDRESS, null);
        System.out.println("XX create " + texts(m));
        RecyclerView existing = m.findViewById(R.id.existingAddresses);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("XX existing children " + existing.getChildCount());
        existing.getChildAt(0).performClick();
        ModalActivity mm = m;
        waitUntil("closes", mm::isFinishing);
        System.out.println("XX current now " + Session.getInstance().getCurrentAddress().getAddressName());

        m = openModal(ModalFragmentType.CREATE_ADDRESS, null);
        EditText field = m.findViewById(R.id.addressField);
        long tt = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(tt, tt, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView recent = m.findViewById(R.id.recentAddressesList);
        System.out.println("XX recent " + recent.getVisibility() + " " + recent.getChildCount() + " " + texts(recent));
        field.setText("Nowhere");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView sugg = m.findViewById(R.id.suggestedAddressesList);
        ModalActivity m3 = m;
        waitUntil("no sugg", () -> sugg.getAdapter().getItemCount() == 0);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        try { Thread.sleep(1000);} catch (Exception e) {}
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("XX after geocode '" + field.getText() + "' " + m.findViewById(R.id.doneButton).getVisibility());
        m.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("XX after back finishing=" + m.isFinishing());
    }

    public void geo() throws Exception {
        android.location.Geocoder g = new android.location.Geocoder(RuntimeEnvironment.getApplication());
        System.out.println("XX geo present " + android.location.Geocoder.isPresent());
        try { System.out.println("XX geo " + g.getFromLocationName("Nowhere", 1)); } catch (Throwable e) { e.printStackTrace(System.out); }
    }

    @Test
    public void profileCards() {
        signInWithCurrentAddress();
        for (String token : new String[] {"tok_visa_1881_1_2031_" + System.nanoTime(),
                "tok_mastercard_4444_2_2032_" + System.nanoTime()}) {
            assertTrue(call((ApiCallback<com.brisavia.network.models.CreditCardResponse> cb) -> ApiClient.createCreditCard(token, cb)).isSuccess());
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.launch(host, FragmentType.PROFILE);
        MainActivity main = follow(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView cards = main.findViewById(R.id.creditCardsRecyclerView);
        System.out.println("XX cards " + cards.getChildCount() + texts(cards));
        cards.getChildAt(0).performClick();
        waitUntil("default", () -> Session.getInstance().getCustomer().getDefaultCreditCard().getLastFour().equals("1881"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("XX cards after " + cards.getChildCount() + texts(cards) + " " + cards.getChildAt(0).findViewById(R.id.defaultCheckIndicator).getVisibility());
        cards.getChildAt(2).performClick();
        ModalActivity m = follow(ModalActivity.class);
        System.out.println("XX add " + texts(m));
        m = openModal(ModalFragmentType.CREDIT_CARDS, null);
        RecyclerView list = m.findViewById(R.id.creditCardsRecyclerView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("XX modal add " + texts(m));
        m.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("XX modal back " + texts(m));
    }

    public void profile() {
        setup();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.launch(host, FragmentType.PROFILE);
        MainActivity main = follow(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("XX profile " + texts(main));
        main.findViewById(R.id.homeAddressButton).performClick();
        ModalActivity m = follow(ModalActivity.class);
        System.out.println("XX home modal " + texts(m));
        RecyclerView cards = main.findViewById(R.id.creditCardsRecyclerView);
        System.out.println("XX cards " + cards.getChildCount() + texts(cards));
    }
}
