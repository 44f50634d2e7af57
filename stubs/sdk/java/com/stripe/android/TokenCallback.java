// Stand-in for the Stripe SDK, a card payment (billing) service: replaces
// com.stripe.android.TokenCallback, the answer to a card tokenization.
package com.stripe.android;

import com.stripe.android.model.Token;

public abstract class TokenCallback {
    public abstract void onError(Exception error);

    public abstract void onSuccess(Token token);
}
