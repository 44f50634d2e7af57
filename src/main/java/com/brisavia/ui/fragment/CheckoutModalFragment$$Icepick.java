/*
 * Saves and restores CheckoutModalFragment's three checkout objects (cart response, cart request
 * and address) through a Bundle, writing and reading each one as a Parcelable with Icepick's
 * Helper under a key that matches the field name.
 */
package com.brisavia.ui.fragment;

import android.os.Bundle;

import com.brisavia.entities.SprigAddress;
import com.brisavia.entities.cart.CartRequest;
import com.brisavia.entities.cart.CartResponse;

import icepick.Injector;

public class CheckoutModalFragment$$Icepick<T extends com.brisavia.ui.fragment.CheckoutModalFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.brisavia.ui.fragment.CheckoutModalFragment$$Icepick.");
  /**
   * A null bundle leaves the fields as they are. Restore sets this class's fields before calling
   * super.restore, while save calls super.save before writing them, so the two run in opposite
   * order.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mCartResponse = (CartResponse) H.getParcelable(state, "mCartResponse");
    target.mCartRequest = (CartRequest) H.getParcelable(state, "mCartRequest");
    target.mAddress = (SprigAddress) H.getParcelable(state, "mAddress");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "mCartResponse", target.mCartResponse);
    H.putParcelable(state, "mCartRequest", target.mCartRequest);
    H.putParcelable(state, "mAddress", target.mAddress);
  }
}
