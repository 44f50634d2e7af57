package com.brisavia.ui.fragment;

import android.os.Bundle;

import com.brisavia.entities.SprigMenu;

import icepick.Injector;

public class TodaysMenuFragment$$Icepick<T extends TodaysMenuFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.brisavia.ui.fragment.TodaysMenuFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null state leaves mMenu as it was.
    if (state == null) {
      return;
    }
    // The key "mMenu" must match the key used in save.
    target.mMenu = (SprigMenu) H.getParcelable(state, "mMenu");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // The superclass state is written first, and the menu is stored under its field name.
    super.save(target, state);
    H.putParcelable(state, "mMenu", target.mMenu);
  }
}
