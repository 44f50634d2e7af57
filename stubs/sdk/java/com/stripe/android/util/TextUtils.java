// Stand-in for the Stripe SDK, a card payment (billing) service: replaces
// com.stripe.android.util.TextUtils.
package com.stripe.android.util;

public class TextUtils {

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }
}
