// Stand-in for the Stripe SDK, a card payment (billing) service: replaces
// com.stripe.exception.AuthenticationException. Never thrown here, as no key is checked.
package com.stripe.exception;

public class AuthenticationException extends Exception {
}
