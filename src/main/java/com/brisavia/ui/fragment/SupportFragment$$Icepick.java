/*
 * Copies the fragment's three state strings into a saved-state Bundle and back. Keys are a fixed
 * class prefix plus each field name. Restore returns early on a null Bundle, which is what a fresh
 * fragment gets, and both directions also run the parent injector.
 */
package com.brisavia.ui.fragment;

import android.os.Bundle;

import icepick.Injector;

public class SupportFragment$$Icepick<T extends SupportFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.brisavia.ui.fragment.SupportFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mAboutText = H.getString(state, "mAboutText");
    target.mDeliveryAvailableText = H.getString(state, "mDeliveryAvailableText");
    target.mAllergyText = H.getString(state, "mAllergyText");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mAboutText", target.mAboutText);
    H.putString(state, "mDeliveryAvailableText", target.mDeliveryAvailableText);
    H.putString(state, "mAllergyText", target.mAllergyText);
  }
}
