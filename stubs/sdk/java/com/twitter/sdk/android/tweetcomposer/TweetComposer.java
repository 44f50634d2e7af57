// Stand-in for the Twitter TweetComposer kit (not served here): replaces
// com.twitter.sdk.android.tweetcomposer.TweetComposer. The Builder makes a plain text share
// Intent carrying the tweet text.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;

public class TweetComposer {

    public static class Builder {
        private String mText;

        public Builder(Context context) {
        }

        public Builder text(String text) {
            mText = text;
            return this;
        }

        public Intent createIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, mText);
            return intent;
        }
    }
}
