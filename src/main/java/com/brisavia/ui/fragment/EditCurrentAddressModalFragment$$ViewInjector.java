/*
 * Adds the existing-addresses section and its RecyclerView to the base address-form binding.
 * inject runs the base binding first, and reset clears these two references after the base ones,
 * so both sets follow the same fragment lifecycle.
 */
package com.brisavia.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.brisavia.R;

public class EditCurrentAddressModalFragment$$ViewInjector<T extends com.brisavia.ui.fragment.EditCurrentAddressModalFragment> extends EditAddressBaseModalFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.existingAddressesSection, "field 'mExistingAddressesSection'");
    // The section is kept as a plain View, so it needs no cast.
    target.mExistingAddressesSection = view;
    view = finder.findRequiredView(source, R.id.existingAddresses, "field 'mExistingAddresses'");
    target.mExistingAddresses = finder.castView(view, R.id.existingAddresses, "field 'mExistingAddresses'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mExistingAddressesSection = null;
    target.mExistingAddresses = null;
  }
}
