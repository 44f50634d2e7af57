// Stand-in for the Stripe SDK, a card payment (billing) service: replaces
// com.stripe.android.model.Token, the token a charged card would get. None is made here.
package com.stripe.android.model;

public class Token {

    private final String mId;

    public Token(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
