/*
 * Extends the address modal's binding with the save button and phone field. The parent's inject
 * and reset run first, so the inherited fields are bound and cleared as well.
 */
package com.brisavia.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.brisavia.R;
import com.brisavia.shared.widget.EditTextPlus;

public class NewCustomerAddressModalFragment$$ViewInjector<T extends com.brisavia.ui.fragment.NewCustomerAddressModalFragment> extends com.brisavia.ui.fragment.CreateAddressModalFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.saveButton, "field 'mSaveButton'");
    // The explicit casts match each field's declared type, so a view of another type fails during
    // injection instead of at first use.
    target.mSaveButton = (Button) finder.castView(view, R.id.saveButton, "field 'mSaveButton'");
    view = finder.findRequiredView(source, R.id.phoneField, "field 'mPhoneField'");
    target.mPhoneField = (EditTextPlus) finder.castView(view, R.id.phoneField, "field 'mPhoneField'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mSaveButton = null;
    target.mPhoneField = null;
  }
}
