// Stand-in for the Facebook SDK, a sign-in and sharing service that can't be had here: replaces
// com.facebook.AccessToken. Nobody is ever signed in, so there is no current token.
package com.facebook;

public final class AccessToken {

    private final String mToken;
    private final String mUserId;

    public AccessToken(String token, String userId) {
        mToken = token;
        mUserId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }
}
