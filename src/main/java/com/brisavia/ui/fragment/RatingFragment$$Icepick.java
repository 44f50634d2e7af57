/*
 * Saves the fragment's mRating parcelable and mRatings string list into a Bundle and reads them
 * back on restore, chaining to the parent injector each time.
 */
package com.brisavia.ui.fragment;

import android.os.Bundle;

import com.brisavia.entities.Rating;

import icepick.Injector;

public class RatingFragment$$Icepick<T extends RatingFragment> extends Injector.Object<T> {
    private static final Injector.Helper H = new Injector.Helper("com.brisavia.ui.fragment.RatingFragment$$Icepick.");

    public RatingFragment$$Icepick() {
    }

    /**
     * A null bundle, as on a first creation, leaves both fields untouched, so the fragment's own
     * null check on mRating decides whether to load fresh data.
     */
    public void restore(T target, Bundle state) {
        if(state != null) {
            target.mRating = (Rating)H.getParcelable(state, "mRating");
            target.mRatings = H.getStringArrayList(state, "mRatings");
            super.restore(target, state);
        }
    }

    public void save(T target, Bundle state) {
        super.save(target, state);
        H.putParcelable(state, "mRating", target.mRating);
        H.putStringArrayList(state, "mRatings", target.mRatings);
    }
}
