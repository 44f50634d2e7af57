/*
 * Extends the base address-form binding. inject and reset first run the parent's binding for the
 * shared fields, then bind or clear the three views for existing addresses and delivery
 * instructions.
 */
package com.brisavia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.brisavia.R;

public class CreateAddressModalFragment$$ViewInjector<T extends CreateAddressModalFragment> extends EditAddressBaseModalFragment$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // All three views are required, so a layout missing any of them fails during injection.
    view = finder.findRequiredView(source, R.id.existingAddressesSection, "field 'mExistingAddressesSection'");
    target.mExistingAddressesSection = view;
    view = finder.findRequiredView(source, R.id.existingAddresses, "field 'mExistingAddresses'");
    target.mExistingAddresses = finder.castView(view, R.id.existingAddresses, "field 'mExistingAddresses'");
    view = finder.findRequiredView(source, R.id.deliveryInstructionsSection, "field 'mDeliveryInstructionsSection'");
    target.mDeliveryInstructionsSection = view;
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mExistingAddressesSection = null;
    target.mExistingAddresses = null;
    target.mDeliveryInstructionsSection = null;
  }
}
