// Stand-in for the Facebook SDK, a sign-in and sharing service that can't be had here: replaces
// com.facebook.share.widget.ShareDialog. It can never be shown, so nothing is shared.
package com.facebook.share.widget;

import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {

    public ShareDialog(Fragment fragment) {
    }

    public void registerCallback(CallbackManager callbackManager,
            FacebookCallback<Sharer.Result> callback) {
        // No share ever completes, so the callback is never answered.
    }

    public boolean canShow(ShareLinkContent content) {
        return false;
    }

    public static void show(Fragment fragment, ShareLinkContent content) {
        // Nothing can be shown here.
    }
}
