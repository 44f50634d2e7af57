/*
 * Drives the app after an order exists, against the server reached through server().
 * startWithOrder places one order through ApiClient, waits until the server answers a status call
 * for it, then launches MainActivity and waits for PCOFragment. It also sets mMain and mOrderId,
 * so each test calls it first, directly or through rateTop. Tests move the server's order on with
 * nextPoll and then check the tracking screen, the order-details modal, cancelling, driver
 * messages, add-ons, delivery instructions, rating and tip. charged and serverRating read the
 * server's charge and rating lists to confirm what reached it.
 */
package com.brisavia.postorder;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewAnimator;

import com.brisavia.AppTestCase;
import com.brisavia.R;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.Rating;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.entities.SprigAddress;
import com.brisavia.entities.cart.CartItem;
import com.brisavia.entities.cart.CartOrder;
import com.brisavia.entities.cart.CartRequest;
import com.brisavia.entities.cart.CartResponse;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.network.models.OrderResponse;
import com.brisavia.shared.ProgressDialogFragment;
import com.brisavia.shared.Session;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.activity.ModalActivity;
import com.brisavia.ui.fragment.PCOFragment;
import com.brisavia.ui.fragment.RatingFragment;
import com.brisavia.ui.fragment.TodaysMenuFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After an order: tracking, cancelling, driver messages, rating and tip. */
public class PostOrderTest extends AppTestCase {

    /**
     * One status lasts this many milliseconds at the server, so advancing by n * STEP moves the
     * order n statuses; nextPoll(2) advances 120000 ms.
     */
    private static final long STEP = 60 * 1000L;

    /**
     * Controller of the MainActivity started by launch(); screen() and shows() read through it.
     */
    private ActivityController<MainActivity> mMain;
    /**
     * Server id of the order placed in startWithOrder; charge kinds embed it, as in "refund <id>"
     * or "tip <id>".
     */
    private int mOrderId;

    /**
     * Runs before each test, so the step length is set before any order is placed.
     */
    @Before
    public void statusStep() {
        server().setStatusStepMillis(STEP);
    }

    /** As AppTestCase.call, asserting success. */
    private static <T> DeprecatedApiResponse<T> call(String what, Consumer<ApiCallback<T>> request) {
        // Delegates to the inherited one-argument call; the failure message carries the server's
        // error message so a failed request shows why.
        DeprecatedApiResponse<T> answer = call(request);
        assertTrue(what + ": " + answer.getErrorMessage(), answer.isSuccess());
        return answer;
    }

    /**
     * A fresh customer with a card orders one Kale Quinoa Bowl through the app's own ApiClient calls; then the app
     * starts and its today's-menu load starts polling, which brings up the tracking screen.
     */
    private void startWithOrder() {
        // Signing in and adding a card come first: the cart and order below take Session's address
        // and the signed-in customer.
        signInWithCurrentAddress();
        addCard("4242");
        final SprigAddress address = Session.getInstance().getAddress();
        List<CartItem> items = new ArrayList<>();
        items.add(new CartItem(101, "Kale Quinoa Bowl", 1, 1250, null));
        final CartRequest cart = new CartRequest(items, address, 1, null, null, null);
        // The cart id from the server's reply is what the order refers to.
        int cartId = PostOrderTest.<CartResponse>call("cart", cb -> ApiClient.createCart(cart, cb)).getObject().getId();
        final CartOrder order = new CartOrder(1, cartId, address, null,
                SettingsProvider.getInstance().getSettings().getDeviceUid());
        mOrderId = PostOrderTest.<OrderResponse>call("order", cb -> ApiClient.placeOrder(order, cb)).getObject().getId();
        // The app is started only once a status request for this order returns HTTP 200.
        waitUntil("confirmed", () -> PostOrderTest.<Response>call("status",
                cb -> ApiClient.getOrderStatus(mOrderId, address.getCityId(), cb)).getStatusCode() == 200);
        launch();
        // Picks up the MainActivity that launch() started, keeping its controller so tests can
        // pause and resume it.
        mMain = followController(MainActivity.class);
        waitUntil("tracking screen", () -> screen() instanceof PCOFragment);
    }

    /**
     * The fragment currently shown in MainActivity, as AppTestCase.shown reports it.
     */
    private Fragment screen() {
        return shown(mMain.get());
    }

    /** The server's order moves on by the given number of statuses; the app's next poll (10 s later) follows. */
    private static void nextPoll(int steps) {
        // nextPoll(0) advances nothing and only lets the app poll again, which
        // orderGoneAtServerReturnsToMenu uses after cancelling outside the app.
        server().advance(steps * STEP);
        // Runs every main-looper task due within the next 10 seconds, including the app's next
        // status poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /**
     * True when any text in MainActivity's views equals the given string resource.
     */
    private boolean shows(int stringId) {
        return texts(mMain.get()).contains(mMain.get().getString(stringId));
    }

    /** The amount the server charged (or refunded) under the given kind, or null. */
    private static Long charged(String kind) {
        // Iterates while holding the list's monitor, so it cannot interleave with other code that
        // locks the same list while adding to it.
        synchronized (server().charges) {
            for (JsonObject charge : server().charges) {
                // The first charge of that exact kind wins; kinds include "refund 42", "tip 42"
                // and "order 42 addition" for order 42.
                if (charge.get("kind").getAsString().equals(kind)) {
                    return charge.get("amount").getAsLong();
                }
            }
        }
        // Null when no such charge exists yet, which lets waitUntil conditions poll for it.
        return null;
    }

    /**
     * First rating the server holds for mOrderId, or null while none has arrived.
     */
    private JsonObject serverRating() {
        synchronized (server().ratings) {
            for (JsonObject rating : server().ratings) {
                if (rating.get("order_id").getAsInt() == mOrderId) {
                    return rating;
                }
            }
        }
        return null;
    }

    @Test
    public void trackingShowsServerStatusAndAdvances() {
        startWithOrder();
        waitUntil("received", () -> shows(R.string.pco_title_received));
        // One status on: the tracking title changes from received to prepared.
        nextPoll(1);
        waitUntil("preparing", () -> shows(R.string.pco_title_prepared));
    }

    @Test
    public void cancellingWithReasonEndsOrderAndReturnsToMenu() {
        startWithOrder();
        mMain.get().findViewById(R.id.orderDetailsButton).performClick();
        // MainActivity is paused while the modal is in front, and resumed only after it has
        // received the modal's result.
        mMain.pause();
        ModalActivity modal = follow(ModalActivity.class);
        modal.findViewById(R.id.cancelButton).performClick();
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the third reason in the list, which sends the cancellation.
        reasons.getListView().performItemClick(null, 2, 2);
        waitUntil("modal closed", modal::isFinishing);
        // Hands MainActivity the modal's RESULT_CANCELED, as the system would on the modal
        // finishing.
        shadowOf(mMain.get()).receiveResult(modal.getIntent(), Activity.RESULT_CANCELED, null);
        mMain.resume();

        waitUntil("today's menu", () -> screen() instanceof TodaysMenuFragment);
        // A refund keyed by this order shows the server cancelled it.
        assertNotNull(charged("refund " + mOrderId));
    }

    @Test
    public void cancelRefusedByServerHidesProgressAndShowsItsError() {
        startWithOrder();
        mMain.get().findViewById(R.id.orderDetailsButton).performClick();
        ModalActivity modal = follow(ModalActivity.class);
        // Moves the server two statuses on without letting the app poll, so the modal still offers
        // cancel while the server refuses it.
        server().advance(2 * STEP);
        modal.findViewById(R.id.cancelButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);

        waitUntil("server's error", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Too late to cancel".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertEquals("Your order is already on its way.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Runs pending main-looper work so the progress dialog's removal has happened before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(modal.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.class.getName()));
        // A refused cancel leaves the modal open.
        assertFalse(modal.isFinishing());
    }

    @Test
    public void orderDetailsOfferNoCancelOnceDispatched() {
        startWithOrder();
        // Two statuses on is the dispatched state, titled pco_title_server_preview.
        nextPoll(2);
        waitUntil("dispatched", () -> shows(R.string.pco_title_server_preview));
        mMain.get().findViewById(R.id.orderDetailsButton).performClick();
        ModalActivity modal = follow(ModalActivity.class);
        assertTrue(texts(modal).toString().contains("Kale Quinoa Bowl"));
        // Once dispatched, the details layout has no cancel button at all.
        assertNull(modal.findViewById(R.id.cancelButton));
    }

    @Test
    public void orderGoneAtServerReturnsToMenu() {
        startWithOrder();
        // Cancels through ApiClient directly, outside the app; the poll that follows finds the
        // order gone.
        call("cancel elsewhere", (ApiCallback<Response> cb) -> ApiClient.cancelOrder(mOrderId,
                Session.getInstance().getAddress().getCityId(), "Changed my mind", cb));
        nextPoll(0);
        waitUntil("today's menu", () -> screen() instanceof TodaysMenuFragment);
    }

    @Test
    public void driverMessageReachesServer() {
        startWithOrder();
        nextPoll(2);
        final View section = mMain.get().findViewById(R.id.driverMessageSection);
        // The driver-message section becomes visible only after the app has polled the dispatched
        // status.
        waitUntil("driver on the way", () -> section.getVisibility() == View.VISIBLE);
        ((EditText) mMain.get().findViewById(R.id.driverMessage)).setText("Gate code 1234");
        mMain.get().findViewById(R.id.sendDriverMessageButton).performClick();

        waitForToast(mMain.get().getString(R.string.pco_driver_message_sent));
        // The newest message is the last in the server's list.
        JsonObject sent = server().driverMessages.get(server().driverMessages.size() - 1);
        assertEquals("Gate code 1234", sent.get("message").getAsString());
        // getAsString gives the text of a JSON number or string alike, so this holds whichever the
        // server stored.
        assertEquals(String.valueOf(mOrderId), sent.get("order_id").getAsString());
    }

    @Test
    public void addingAnAddonToTheDispatchedOrderChargesIt() {
        startWithOrder();
        nextPoll(2);
        waitUntil("dispatched", () -> shows(R.string.pco_title_server_preview));
        final View addons = mMain.get().findViewById(R.id.pcoAddonsSection);
        // Both must hold: the section visible and its add button present.
        waitUntil("add-ons", () -> addons.getVisibility() == View.VISIBLE
                && addons.findViewById(R.id.addButtonViewAnimator) != null);
        ((ViewAnimator) addons.findViewById(R.id.addButtonViewAnimator)).getCurrentView().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitForToast(mMain.get().getString(R.string.pco_added_to_order));
        // The added item is charged under "order <id> addition".
        assertNotNull(charged("order " + mOrderId + " addition"));
    }

    @Test
    public void editedDeliveryInstructionsShowInOrderDetails() {
        startWithOrder();
        mMain.get().findViewById(R.id.deliveryInstructionsButton).performClick();
        final ModalActivity modal = follow(ModalActivity.class);
        // Waits until the second instruction option exists and is on screen before reading it.
        waitUntil("instructions form", () -> modal.findViewById(R.id.instructionToggle2) != null
                && modal.findViewById(R.id.instructionToggle2).isShown());
        ToggleButton option = (ToggleButton) modal.findViewById(R.id.instructionToggle2);
        // The label is captured before clicking so the check below uses whatever text the option
        // has.
        final String text = option.getText().toString();
        option.performClick();
        modal.findViewById(R.id.doneButton).performClick();

        // After Done, the modal shows order details whose instructions include the chosen option's
        // label.
        waitUntil("order details", () -> modal.findViewById(R.id.deliveryInstructions) != null
                && ((TextView) modal.findViewById(R.id.deliveryInstructions)).getText().toString().contains(text));
    }

    /** On the rating screen: the meal and the delivery scored top (3), the first tip amount picked. */
    private RatingFragment rateTop() {
        startWithOrder();
        // Six statuses on, the app moves from tracking to rating.
        nextPoll(6);
        waitUntil("rating screen", () -> screen() instanceof RatingFragment);
        RatingFragment rating = (RatingFragment) screen();
        final RecyclerView rows = (RecyclerView) rating.getView().findViewById(R.id.recyclerView);
        // Two rows are expected: the meal and the delivery; the tip options sit on the second row.
        waitUntil("rows", () -> rows.getChildCount() == 2);
        rows.getChildAt(0).findViewById(R.id.rating3).performClick();
        rows.getChildAt(1).findViewById(R.id.rating3).performClick();
        rows.getChildAt(1).findViewById(R.id.tipOption2).performClick();
        return rating;
    }

    @Test
    public void submittingScoresAndTipReachesServer() {
        RatingFragment rating = rateTop();
        // The server still reports a pending rating while the screen is open; after submitting it
        // reports none.
        Rating pending = PostOrderTest.<Rating>call("new rating", ApiClient::getNewRating).getObject();
        assertNotNull(pending);
        ((EditText) rating.getView().findViewById(R.id.feedback)).setText("Lovely");
        rating.getView().findViewById(R.id.submitButton).performClick();

        waitUntil("rating at server", () -> serverRating() != null);
        JsonObject sent = serverRating();
        assertEquals("Lovely", sent.get("review").getAsString());
        // Every item carries score 3 from the rating3 clicks.
        for (JsonElement item : sent.getAsJsonArray("rating_items")) {
            assertEquals(3, item.getAsJsonObject().get("score").getAsInt());
        }
        assertEquals(2, sent.getAsJsonArray("rating_items").size());
        // Long.valueOf(200).equals stays false while charged returns null, so the wait simply
        // continues until the tip arrives.
        waitUntil("tip charged", () -> Long.valueOf(200).equals(charged("tip " + mOrderId)));
        assertNull(PostOrderTest.<Rating>call("no rating", ApiClient::getNewRating).getObject());
    }

    @Test
    public void decliningRatingReturnsToMenu() {
        RatingFragment rating = rateTop();
        // Closing with xBtn declines the rating rather than submitting it.
        rating.getView().findViewById(R.id.xBtn).performClick();

        waitUntil("today's menu", () -> screen() instanceof TodaysMenuFragment);
        waitUntil("declined at server", () -> serverRating() != null);
        // A declined rating is still sent to the server, with declined true.
        assertTrue(serverRating().get("declined").getAsBoolean());
    }
}
