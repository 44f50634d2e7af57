/*
 * Saves and restores the fragment's subscription cost and end date in a Bundle. H prefixes each
 * key with the class name, so save and restore must use the same key strings.
 */
package com.brisavia.ui.fragment;

import android.os.Bundle;

import icepick.Injector;

public class GoSubscriptionFragment$$Icepick<T extends GoSubscriptionFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.brisavia.ui.fragment.GoSubscriptionFragment$$Icepick.");
  @Override public void restore(T target, android.os.Bundle state) {
    // A null bundle means there is no saved state, so the fields are left as they are.
    if (state == null) {
      return;
    }
    target.mSubscriptionCost = H.getInt(state, "mSubscriptionCost");
    target.mSubscriptionEndDate = H.getString(state, "mSubscriptionEndDate");
    super.restore(target, state);
  }

  @Override public void save(T target, android.os.Bundle state) {
    super.save(target, state);
    H.putInt(state, "mSubscriptionCost", target.mSubscriptionCost);
    H.putString(state, "mSubscriptionEndDate", target.mSubscriptionEndDate);
  }
}
