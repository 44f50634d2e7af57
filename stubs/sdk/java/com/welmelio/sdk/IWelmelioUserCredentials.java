// Stand-in for the Welmelio marketing SDK (only its R class is here): replaces
// com.welmelio.sdk.IWelmelioUserCredentials, the values a user logs in with.
package com.welmelio.sdk;

public interface IWelmelioUserCredentials {
    void add(String key, String value);
}
