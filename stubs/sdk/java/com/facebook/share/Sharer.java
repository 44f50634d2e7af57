// Stand-in for the Facebook SDK, a sign-in and sharing service that can't be had here: replaces
// com.facebook.share.Sharer, whose Result a share callback would get.
package com.facebook.share;

public interface Sharer {

    final class Result {
    }
}
