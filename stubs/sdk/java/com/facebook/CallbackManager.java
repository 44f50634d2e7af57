// Stand-in for the Facebook SDK, a sign-in and sharing service that can't be had here: replaces
// com.facebook.CallbackManager. No sign-in or share screen is ever started, so no activity result
// is the SDK's.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
