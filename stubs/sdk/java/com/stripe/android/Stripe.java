// Stand-in for the Stripe SDK, a card payment (billing) service: replaces
// com.stripe.android.Stripe. It answers unpaid: every card is declined and no token is made.
package com.stripe.android;

import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.exception.AuthenticationException;

public class Stripe {

    /**
     * The key is not checked: no service is reached with it.
     */
    public Stripe(String publishableKey) throws AuthenticationException {
    }

    /**
     * Answers on the main thread, as the service's reply would.
     */
    public void createToken(Card card, final TokenCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new Exception("Your card was declined."));
            }
        });
    }
}
