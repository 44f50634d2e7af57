package com.brisavia.payment;

import android.os.Handler;
import android.os.Looper;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test-only replacement of the payment stand-in's token step (the stand-in itself always declines): answers with
 * a token the replacement server accepts, tok_visa_<last4>_<month>_<year>_<n>, n keeping tokens unused (without
 * zeros: the server declines a token holding "0002").
 */
@Implements(Stripe.class)
public class TokenizingStripe {

    private static int sCount;

    @Implementation
    protected void createToken(Card card, final TokenCallback callback) {
        String number = ReflectionHelpers.getField(card, "mNumber");
        int year = ReflectionHelpers.<Integer>getField(card, "mExpYear");
        final String token = "tok_visa_" + number.substring(number.length() - 4) + "_"
                + ReflectionHelpers.getField(card, "mExpMonth") + "_" + (year < 100 ? 2000 + year : year) + "_"
                + (Long.toHexString(System.nanoTime()) + "n" + sCount++).replace('0', 'z');
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new Token(token)));
    }
}
