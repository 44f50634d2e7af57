/*
 * Binds the add-on upsell modal's views to its fields and wires the checkout button to its click
 * handler. inject looks up each view in the given source, and reset clears the same three fields
 * so the fragment no longer holds views after they are released.
 */
package com.brisavia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;

public class AddonsUpsellModalFragment$$ViewInjector<T extends AddonsUpsellModalFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.items, "field 'mAddonItems'");
    target.mAddonItems = finder.castView(view, R.id.items, "field 'mAddonItems'");
    // The checkout button is stored and also given a debounced listener, so taps in quick
    // succession do not call onBackToCheckoutClicked more than once.
    view = finder.findRequiredView(source, R.id.checkoutButton, "field 'mCheckoutButton' and method 'onBackToCheckoutClicked'");
    target.mCheckoutButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackToCheckoutClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.shoppingBag, "field 'mShoppingBagView'");
    target.mShoppingBagView = finder.castView(view, R.id.shoppingBag, "field 'mShoppingBagView'");
  }

  @Override public void reset(T target) {
    target.mAddonItems = null;
    target.mCheckoutButton = null;
    target.mShoppingBagView = null;
  }
}
