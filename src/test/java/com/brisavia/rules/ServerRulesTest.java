package com.brisavia.rules;

import com.brisavia.AppTestCase;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.OrderStatus;
import com.brisavia.entities.PromoCode;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.entities.SprigAddress;
import com.brisavia.entities.cart.CartItem;
import com.brisavia.entities.cart.CartOrder;
import com.brisavia.entities.cart.CartRequest;
import com.brisavia.entities.cart.CartResponse;
import com.brisavia.entities.post_order.PostOrderDetails;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.network.models.AddCreditResponse;
import com.brisavia.network.models.CreditCardResponse;
import com.brisavia.network.models.OrderResponse;
import com.brisavia.shared.Session;
import com.sybelix.network.ApiResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The server's rules the checkout and tracking jobs rest on, through the app's own ApiClient calls. */
public class ServerRulesTest extends AppTestCase {

    @SuppressWarnings("unchecked")
    private static <T> DeprecatedApiResponse<T> call(String what, Consumer<ApiCallback<T>> call) {
        final DeprecatedApiResponse<?>[] done = new DeprecatedApiResponse<?>[1];
        call.accept(response -> done[0] = response);
        waitUntil(what, () -> done[0] != null);
        return (DeprecatedApiResponse<T>) done[0];
    }

    private static CartResponse cart(CartRequest request) {
        DeprecatedApiResponse<CartResponse> priced = call("cart", cb -> ApiClient.createCart(request, cb));
        assertTrue(String.valueOf(priced.getErrorMessage()), priced.isSuccess());
        return priced.getObject();
    }

    @Test
    public void cartIsPricedFromMergedLinesLessTheCustomersCredit() {
        signInWithCurrentAddress();
        assertTrue(call("promo", (ApiCallback<AddCreditResponse> cb) ->
                ApiClient.addCredit(new PromoCode("SPRING5", null), cb)).isSuccess());

        List<CartItem> items = new ArrayList<>();
        items.add(new CartItem(101, "Kale Quinoa Bowl", 1, 1250, null));
        CartRequest request = new CartRequest(items, Session.getInstance().getAddress(), 1, null, null, null);
        // what checkout adds from the add-on upsell: one more bowl, two lemonades
        Map<CartItem, Integer> additions = new HashMap<>();
        additions.put(new CartItem(101, "Kale Quinoa Bowl", 1, 1250, null), 1);
        additions.put(new CartItem(201, "Sparkling Lemonade", 1, 350, null), 2);
        request.mergeItemsAndQuantities(additions);
        assertEquals(2, request.getItems().size());

        CartResponse cart = cart(request);
        long credit = 0;
        Map<Long, Integer> dishes = new HashMap<>();
        for (CartItem row : cart.getAllItems()) {
            if (row.getItemType() == CartItem.ItemType.DISH) {
                dishes.put(row.getCartResponseItemId(), row.getQuantity());
            } else if ("credit".equals(row.getType())) {
                credit += row.getPrice();
            }
        }
        assertEquals(Integer.valueOf(2), dishes.get(101L));
        assertEquals(Integer.valueOf(2), dishes.get(201L));
        assertEquals(-500, credit);
        // 2 x 12.50 + 2 x 3.50 = 32.00, tax 8.75 % = 2.80
        assertEquals(2.80, cart.getSalesTaxInDollars(), 0.001);
        assertEquals(32.00 + 2.80 + cart.getDeliveryFeeDollars() - 5.00, cart.getTotalInDollars(), 0.001);
    }

    @Test
    public void orderIsPendingThenConfirmedAndItsStatusAdvancesWithTime() {
        signInWithCurrentAddress();
        assertTrue(call("card", (ApiCallback<CreditCardResponse> cb) ->
                ApiClient.createCreditCard(cardToken(), cb)).isSuccess());
        final SprigAddress address = Session.getInstance().getAddress();
        CartResponse cart = cart(new CartRequest(
                new ArrayList<>(Collections.singletonList(new CartItem(102, "Roast Chicken", 1, 1450, null))),
                address, 1, null, null, null));
        CartOrder order = new CartOrder(1, cart.getId(), address, "20-30 min",
                SettingsProvider.getInstance().getSettings().getDeviceUid());
        DeprecatedApiResponse<OrderResponse> placed = call("order", cb -> ApiClient.placeOrder(order, cb));
        assertTrue(String.valueOf(placed.getErrorMessage()), placed.isSuccess());
        final int orderId = placed.getObject().getId();

        server().setPendingPolls(2);
        try {
            // the checkout polls while the server answers 202, and stops at 200
            for (int expected : new int[] {202, 202, 200, 200}) {
                DeprecatedApiResponse<Response> status = call("status",
                        cb -> ApiClient.getOrderStatus(orderId, address.getCityId(), cb));
                assertEquals(expected, status.getStatusCode());
            }
            server().setStatusStepMillis(300);
            assertEquals(OrderStatus.RECEIVED, track(address).getOrderStatus());
            waitUntil("preparing", () -> track(address).getOrderStatus() == OrderStatus.PREPARING);
            waitUntil("dispatched", () -> track(address).getOrderStatus() == OrderStatus.DISPATCHED);
        } finally {
            server().setPendingPolls(1);
            server().setStatusStepMillis(60 * 1000L);
        }
    }

    /** A fresh token of a card that pays (the server declines tokens holding "0002"). */
    private static String cardToken() {
        return "tok_visa_4242_12_2030_" + Long.toHexString(System.nanoTime()).replace('0', 'z');
    }

    private static PostOrderDetails track(SprigAddress address) {
        final ApiResponse<?>[] done = new ApiResponse<?>[1];
        new ApiClient().getPostOrderDetails(address.getCityId(), null, response -> done[0] = response);
        waitUntil("track", () -> done[0] != null);
        assertTrue(String.valueOf(done[0].getErrorMessage()), done[0].isSuccess());
        return (PostOrderDetails) done[0].getObject();
    }
}
