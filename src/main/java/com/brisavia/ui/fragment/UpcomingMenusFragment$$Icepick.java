/*
 * Copies mUpcomingMenus into a Bundle under a prefixed key on save and reads it back on restore,
 * chaining to the parent injector.
 */
package com.brisavia.ui.fragment;

import android.os.Bundle;

import icepick.Injector;

public class UpcomingMenusFragment$$Icepick<T extends UpcomingMenusFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.brisavia.ui.fragment.UpcomingMenusFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means a first creation, so the field and parent state are left untouched.
    if (state == null) return;
    target.mUpcomingMenus = H.getParcelableArrayList(state, "mUpcomingMenus");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelableArrayList(state, "mUpcomingMenus", target.mUpcomingMenus);
  }
}
