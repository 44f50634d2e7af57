/*
 * Saves and restores the fragment's mInstructionOptions set through a Bundle, under a key prefixed
 * with this class's name. Restore does nothing when the bundle is null, and save runs the
 * superclass save before adding the set.
 */
package com.brisavia.ui.fragment;

import android.os.Bundle;

import icepick.Injector;

import java.util.HashSet;

public class EditAddressBaseModalFragment$$Icepick<T extends EditAddressBaseModalFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.brisavia.ui.fragment.EditAddressBaseModalFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state != null) {
      target.mInstructionOptions = (HashSet<String>) H.getSerializable(state, "mInstructionOptions");
      super.restore(target, state);
    }
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "mInstructionOptions", target.mInstructionOptions);
  }
}
