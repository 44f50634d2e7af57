/*
 * Saves the fragment's mReferral parcelable into a Bundle and reads it back on restore, chaining
 * to the parent injector.
 */
package com.brisavia.ui.fragment;

import android.os.Bundle;

import com.brisavia.entities.Referral;

import icepick.Injector;

public class ReferralFragment$$Icepick<T extends ReferralFragment> extends Injector.Object<T> {
    private static final Injector.Helper H = new Injector.Helper("com.brisavia.ui.fragment.ReferralFragment$$Icepick.");

    public ReferralFragment$$Icepick() {
    }

    /**
     * A null bundle leaves mReferral unchanged, so onCreate loads it from the session.
     */
    public void restore(T target, Bundle state) {
        if(state != null) {
            target.mReferral = (Referral)H.getParcelable(state, "mReferral");
            super.restore(target, state);
        }
    }

    public void save(T target, Bundle state) {
        super.save(target, state);
        H.putParcelable(state, "mReferral", target.mReferral);
    }
}
