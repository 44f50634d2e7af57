package com.brisavia.rules;

import com.brisavia.entities.DeprecatedApiResponse;
import com.google.gson.JsonParser;
import com.sybelix.Eta;
import com.sybelix.PreviewEtaManager;
import com.sybelix.general.entities.ErrorCode;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Rules of the data classes the network calls rest on: ETA windows and error replies. */
public class DataRulesTest {

    @Test
    public void previewEtaIsEarliestWindowWhenEmptyAndLatestEndingDishOtherwise() {
        PreviewEtaManager etas = new PreviewEtaManager(new JsonParser()
                .parse("{\"101\": [20, 30], \"102\": [15, 40], \"103\": [25, 35]}").getAsJsonObject());
        // shown on the menu and in checkout, and sent with the order
        assertEquals("15-40 min", etas.getDefaultPreviewEta().toString());

        Map<Integer, Integer> cart = new LinkedHashMap<>();
        cart.put(101, 1);
        cart.put(103, 2);
        cart.put(102, 0);
        Eta eta = etas.getCartBasedEta(cart);
        assertEquals("25-35 min", eta.toString());
        assertEquals(25, (int) eta.getMin());

        assertNull(etas.getCartBasedEta(Collections.singletonMap(102, 0)));
        assertNull(new PreviewEtaManager(new JsonParser().parse("{}").getAsJsonObject()).getDefaultPreviewEta());
    }

    private static RetrofitError error(int status, String body) {
        Response response = new Response("http://127.0.0.1/api/customer/orders", status, "reason",
                Collections.<Header>emptyList(), new TypedByteArray("application/json", body.getBytes(StandardCharsets.UTF_8)));
        return RetrofitError.httpError(response.getUrl(), response, null, null);
    }

    @Test
    public void errorReplyGivesTitleMessageCodeAndStatus() {
        DeprecatedApiResponse<Object> declined = new DeprecatedApiResponse<>();
        declined.setRetrofitError(error(422,
                "{\"title\": \"Card declined\", \"message\": \"Your card was declined.\", \"code\": \"CREDIT_CARD_ERROR\"}"));
        assertEquals(false, declined.isSuccess());
        assertEquals(422, declined.getStatusCode());
        assertEquals("Card declined", declined.getErrorTitle());
        assertEquals("Your card was declined.", declined.getErrorMessage());
        assertSame(ErrorCode.CREDIT_CARD_ERROR, declined.getErrorCode());

        // a code the app doesn't know is no code at all
        DeprecatedApiResponse<Object> other = new DeprecatedApiResponse<>();
        other.setRetrofitError(error(409, "{\"title\": \"Menu changed\", \"message\": \"m\", \"code\": \"credit_card_error\"}"));
        assertEquals("Menu changed", other.getErrorTitle());
        assertNull(other.getErrorCode());

        // a body that isn't JSON (a proxy's page) still gives a title and a message
        DeprecatedApiResponse<Object> proxy = new DeprecatedApiResponse<>();
        proxy.setRetrofitError(error(502, "<html><body>Bad gateway</body></html>"));
        assertEquals(502, proxy.getStatusCode());
        assertEquals("Error", proxy.getErrorTitle());
        assertNotNull(proxy.getErrorMessage());
        assertNull(proxy.getErrorCode());

        // an empty body (a gateway's bare reply) gives no title and no message, as a lost connection does
        DeprecatedApiResponse<Object> empty = new DeprecatedApiResponse<>();
        empty.setRetrofitError(error(503, ""));
        assertEquals(503, empty.getStatusCode());
        assertNull(empty.getErrorTitle());
        assertNull(empty.getErrorMessage());
    }
}
