// Stand-in for the Welmelio marketing SDK (only its R class is here): replaces
// com.welmelio.sdk.EmptyCredentialsException, thrown by a login with no credential values.
package com.welmelio.sdk;

public class EmptyCredentialsException extends Exception {

    public EmptyCredentialsException(String message) {
        super(message);
    }
}
