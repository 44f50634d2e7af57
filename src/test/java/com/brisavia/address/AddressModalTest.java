/*
 * Drives the address modals through ModalActivity against the replacement server. Each test signs
 * a fresh customer in with a current address, opens one modal type with openModal, fills or
 * changes the form, taps save, waits for the activity to finish and then reads the result back
 * with serverCustomer or Session. typeAddress must come before pickFirst, because pickFirst clicks
 * the first row of the suggestion list that typeAddress returns. The last test calls
 * ApiClient.validateDeliveryAddress directly, with no screen.
 */
package com.brisavia.address;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.brisavia.AppTestCase;
import com.brisavia.R;
import com.brisavia.entities.Customer;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.ModalFragmentType;
import com.brisavia.entities.SprigAddress;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.shared.Session;
import com.brisavia.ui.activity.ModalActivity;
import com.brisavia.ui.fragment.EditAddressBaseModalFragment;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address modals on the shared form, against the replacement server. */
public class AddressModalTest extends AppTestCase {

    /**
     * Stores a phone number on the server for the session's customer so that tests which save at
     * once already have one; the phone test leaves this out and types the number into the form
     * instead.
     */
    private static void givePhoneNumber() {
        Customer customer = Session.getInstance().getCustomer();
        customer.setPhoneNumber("(415) 555-0100");
        assertTrue(call((ApiCallback<Customer> cb) -> ApiClient.updateCustomer(customer, cb)).isSuccess());
    }

    /**
     * Walks the addresses in list order and returns the first one flagged current, or null when
     * none is; callers use the result directly, so a missing current address fails the test with a
     * NullPointerException.
     */
    private static SprigAddress current(Customer customer) {
        for (SprigAddress address : customer.getSprigAddresses()) {
            if (address.isCurrent()) {
                return address;
            }
        }
        return null;
    }

    /** Taps the address field (it goes full screen) and types the text; gives the suggestion list. */
    private static RecyclerView typeAddress(ModalActivity modal, String typed) {
        EditText field = modal.findViewById(R.id.addressField);
        long t = SystemClock.uptimeMillis();
        // A single ACTION_UP event at 0,0 makes the tap; the one second of virtual time idled next
        // lets whatever the tap posted run before any text is typed.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        field.setText(typed);
        RecyclerView list = modal.findViewById(R.id.suggestedAddressesList);
        // Waits for laid-out child rows as well as adapter items, since pickFirst clicks
        // getChildAt(0), and that needs a row view and not just data.
        waitUntil("suggestions", () -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    /** Picks the first suggestion and waits for the place details to fill the street. */
    private static void pickFirst(ModalActivity modal, RecyclerView suggestions, String street) {
        suggestions.getChildAt(0).performClick();
        EditText field = modal.findViewById(R.id.addressField);
        // The field only shows the full street once the place-details reply has arrived, so a
        // matching text means the pick has completed.
        waitUntil("place details", () -> street.equals(field.getText().toString()));
        // Lets work posted within the next second run, so the form is settled before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void typingPartOfStreetListsServerSuggestionsAndPickingOneFillsForm() {
        signInWithCurrentAddress();
        ModalActivity modal = openModal(ModalFragmentType.CREATE_ADDRESS, null);
        RecyclerView list = typeAddress(modal, "Fillmore");
        // texts collects each visible text view in the single suggestion row, and List.toString
        // joins them with ", "; the double spaces show that the city and state texts each begin
        // with a space.
        assertEquals("[2200 Fillmore St,  San Francisco,  CA]", texts(list).toString());

        pickFirst(modal, list, "2200 Fillmore St");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, modal.findViewById(R.id.aptField).getVisibility());
    }

    @Test
    public void savingCreatesAddressOnServerAndMakesItCurrent() {
        signInWithCurrentAddress();
        givePhoneNumber();
        ModalActivity modal = openModal(ModalFragmentType.CREATE_ADDRESS, null);
        pickFirst(modal, typeAddress(modal, "1 Market"), "1 Market St");
        modal.findViewById(R.id.saveButton).performClick();
        waitUntil("modal closes", modal::isFinishing);

        Customer onServer = serverCustomer();
        // Two addresses means the 500 Valencia St address from sign-in plus the new one. The 94105
        // zip is never typed, so it has to come from the place details.
        assertEquals(2, onServer.getSprigAddresses().size());
        assertEquals("1 Market St", current(onServer).getStreetAddress());
        assertEquals("94105", current(onServer).getZip());
        // Session's own current address must follow as well as the server's.
        assertEquals("1 Market St", Session.getInstance().getCurrentAddress().getStreetAddress());
    }

    @Test
    public void editingHomeAddressUpdatesIt() {
        signInWithCurrentAddress();
        givePhoneNumber();
        SprigAddress home = new SprigAddress();
        home.setStreetAddress("2200 Fillmore St");
        home.setLatitude(37.7895);
        home.setLongitude(-122.4337);
        home.setAddressToHome();
        // The home address is created through the API before the modal opens, so the HOME_ADDRESS
        // modal has one to load.
        assertTrue(call((ApiCallback<SprigAddress> cb) -> ApiClient.createDeliveryAddress(home, cb)).isSuccess());

        ModalActivity modal = openModal(ModalFragmentType.HOME_ADDRESS, null);
        assertEquals("2200 Fillmore St", ((EditText) modal.findViewById(R.id.addressField)).getText().toString());
        ((EditText) modal.findViewById(R.id.aptField)).setText("5B");
        ((EditText) modal.findViewById(R.id.buzzerField)).setText("42");
        modal.findViewById(R.id.saveButton).performClick();
        waitUntil("modal closes", modal::isFinishing);

        Customer onServer = serverCustomer();
        // Still two addresses after saving: the modal updated the home address in place and added
        // no third one.
        assertEquals(2, onServer.getSprigAddresses().size());
        SprigAddress saved = current(onServer);
        assertTrue(saved.isHomeAddress());
        assertEquals("5B", saved.getApartmentNumber());
        assertEquals("42", saved.getBuzzerCode());
        // An untouched parking field is saved as an empty string, not null.
        assertEquals("", saved.getParkingInstructions());
    }

    @Test
    public void customAddressOpensWithItsInstructionsAndSavesTheChosenOneWithFreeText() {
        signInWithCurrentAddress();
        givePhoneNumber();
        SprigAddress gym = new SprigAddress();
        gym.setStreetAddress("1 Market St");
        gym.setLatitude(37.7946);
        gym.setLongitude(-122.395);
        gym.setAddressName("Gym");
        // Instructions are one pipe-separated string. "Leave at door" matches a preset toggle,
        // while "Gate 5" matches none, so it turns on instructionToggle4 and fills the free-text
        // field.
        gym.setDeliveryInstructions("Leave at door|Gate 5");
        assertTrue(call((ApiCallback<SprigAddress> cb) -> ApiClient.createDeliveryAddress(gym, cb)).isSuccess());

        Bundle args = new Bundle();
        // The modal receives the address to edit as a parcelable under EXTRA_ADDRESS, here the
        // session's first custom address.
        args.putParcelable(EditAddressBaseModalFragment.EXTRA_ADDRESS, Session.getInstance().getCustomAddresses().get(0));
        ModalActivity modal = openModal(ModalFragmentType.CUSTOM_ADDRESS, args);
        assertTrue(toggle(modal, "Leave at door").isChecked());
        assertFalse(toggle(modal, "Call on arrival").isChecked());
        assertTrue(((ToggleButton) modal.findViewById(R.id.instructionToggle4)).isChecked());
        assertEquals("Gate 5", ((EditText) modal.findViewById(R.id.deliveryInstructionsEditText)).getText().toString());
        toggle(modal, "Call on arrival").performClick();

        // Turning on one preset turns the other off, yet the free text stays, so the save joins
        // "Call on arrival" and "Gate 5" into "Call on arrival|Gate 5".
        assertFalse(toggle(modal, "Leave at door").isChecked());
        modal.findViewById(R.id.saveButton).performClick();
        waitUntil("modal closes", modal::isFinishing);

        assertEquals("Call on arrival|Gate 5", current(serverCustomer()).getDeliveryInstructions());
    }

    /**
     * Only the three preset toggles are searched, by their on-text; instructionToggle4 is left
     * out, and an unknown option fails with an AssertionError.
     */
    private static ToggleButton toggle(ModalActivity modal, String option) {
        for (int id : new int[] {R.id.instructionToggle1, R.id.instructionToggle2, R.id.instructionToggle3}) {
            ToggleButton toggle = modal.findViewById(id);
            if (option.equals(toggle.getTextOn().toString())) {
                return toggle;
            }
        }
        throw new AssertionError("no toggle " + option);
    }

    @Test
    public void newCustomerStepRefusesInvalidPhoneAndSavesValidOneBeforeAddress() {
        signInWithCurrentAddress();
        ModalActivity modal = openModal(ModalFragmentType.CREATE_ADDRESS, null);
        EditText phone = modal.findViewById(R.id.phoneField);
        phone.setText("12345");
        // The address is picked after the bad phone number is typed, so the phone is the only
        // thing that can keep save disabled.
        pickFirst(modal, typeAddress(modal, "Fillmore"), "2200 Fillmore St");
        assertFalse(modal.findViewById(R.id.saveButton).isEnabled());
        modal.findViewById(R.id.doneButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping done with an invalid phone number sends nothing, and the server still has no
        // phone for the customer.
        assertNull(serverCustomer().getPhoneNumber());

        phone.setText("4155550123");
        // Ten digits are formatted as they are typed, e.g. 4155550123 becomes "(415) 555-0123".
        assertEquals("(415) 555-0123", phone.getText().toString());
        assertTrue(modal.findViewById(R.id.saveButton).isEnabled());
        modal.findViewById(R.id.saveButton).performClick();
        waitUntil("modal closes", modal::isFinishing);

        Customer onServer = serverCustomer();
        assertEquals("(415) 555-0123", onServer.getPhoneNumber());
        assertEquals("2200 Fillmore St", current(onServer).getStreetAddress());
    }

    @Test
    public void addressOutsideDeliveryAreaShowsServerMessageAndStaysOpen() {
        signInWithCurrentAddress();
        givePhoneNumber();
        ModalActivity modal = openModal(ModalFragmentType.CREATE_ADDRESS, null);
        pickFirst(modal, typeAddress(modal, "Broadway Oakland"), "1000 Broadway");
        modal.findViewById(R.id.saveButton).performClick();
        AlertDialog dialog = waitForAlertDialog();
        // The dialog title and message come from the server's rejection, and the modal stays open.
        assertEquals("Outside our delivery area", shadowOf(dialog).getTitle().toString());
        assertEquals("We don't deliver to 1000 Broadway yet.", shadowOf(dialog).getMessage().toString());
        assertFalse(modal.isFinishing());
        // A failed save leaves the session's current address as the one from sign-in.
        assertEquals("500 Valencia St", Session.getInstance().getCurrentAddress().getStreetAddress());
    }

    @Test
    public void validateDeliveryAddressAnswersServerPlaceOrItsError() {
        signInWithCurrentAddress();
        SprigAddress typed = new SprigAddress();
        typed.setStreetAddress("500 Valencia");
        // The reply's latitude 37.7652 replaces the typed 1, so the server's place wins over the
        // typed coordinates; it also completes the street and adds the city id.
        typed.setLatitude(1);
        DeprecatedApiResponse<SprigAddress> found =
                call((ApiCallback<SprigAddress> cb) -> ApiClient.validateDeliveryAddress(typed, cb));
        assertTrue(found.isSuccess());
        assertEquals("500 Valencia St", found.getObject().getStreetAddress());
        assertEquals(37.7652, found.getObject().getLatitude(), 1e-6);
        assertEquals("sf", found.getObject().getCityId());

        SprigAddress unknown = new SprigAddress();
        unknown.setStreetAddress("9 Nowhere Lane");
        DeprecatedApiResponse<SprigAddress> missing =
                call((ApiCallback<SprigAddress> cb) -> ApiClient.validateDeliveryAddress(unknown, cb));
        // An address the server cannot place comes back as a failed response that carries the
        // server's message.
        assertFalse(missing.isSuccess());
        assertEquals("We could not find that address.", missing.getErrorMessage());
    }
}
