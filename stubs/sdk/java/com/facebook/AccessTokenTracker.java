// Stand-in for the Facebook SDK, a sign-in and sharing service that can't be had here: replaces
// com.facebook.AccessTokenTracker. The current token stays null here, so it never changes.
package com.facebook;

public abstract class AccessTokenTracker {

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
            AccessToken currentAccessToken);

    public void stopTracking() {
        // Nothing to stop: no change is ever reported.
    }
}
