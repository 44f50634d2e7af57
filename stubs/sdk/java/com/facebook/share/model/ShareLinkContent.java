// Stand-in for the Facebook SDK, a sign-in and sharing service that can't be had here: replaces
// com.facebook.share.model.ShareLinkContent, the link a share dialog would post.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {

    private ShareLinkContent() {
    }

    /**
     * Nothing is ever shared here, so the link's parts are not kept.
     */
    public static final class Builder {
        public Builder setContentUrl(Uri contentUrl) {
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent();
        }
    }
}
