/*
 * Binds the payment form's four card inputs, the secondary fields container and the save button
 * from the fragment's view hierarchy, and wires the button so a click calls the fragment's
 * onSaveClicked. reset clears every bound reference but does not remove the click listener from
 * the button view.
 */
package com.brisavia.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;
import com.brisavia.shared.widget.EditTextPlus;

public class EditPaymentModalFragment$$ViewInjector<T extends com.brisavia.ui.fragment.EditPaymentModalFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the quoted field description appears in its
    // error message.
    view = finder.findRequiredView(source, R.id.EditTextPlus_card_number, "field 'mInputCardNumber'");
    target.mInputCardNumber = finder.castView(view, R.id.EditTextPlus_card_number, "field 'mInputCardNumber'");
    view = finder.findRequiredView(source, R.id.EditText_month, "field 'mInputCardMonth'");
    target.mInputCardMonth = finder.castView(view, R.id.EditText_month, "field 'mInputCardMonth'");
    view = finder.findRequiredView(source, R.id.EditText_year, "field 'mInputCardYear'");
    target.mInputCardYear = finder.castView(view, R.id.EditText_year, "field 'mInputCardYear'");
    view = finder.findRequiredView(source, R.id.EditText_cvc, "field 'mInputCardCvc'");
    target.mInputCardCvc = finder.castView(view, R.id.EditText_cvc, "field 'mInputCardCvc'");
    view = finder.findRequiredView(source, R.id.cardSecondaryFields, "field 'mSecondaryFields'");
    target.mSecondaryFields = view;
    view = finder.findRequiredView(source, R.id.saveButton, "field 'mSaveButton' and method 'onSaveClicked'");
    target.mSaveButton = finder.castView(view, R.id.saveButton, "field 'mSaveButton'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // the main loop runs again, so rapid taps do not start several saves.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSaveClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.mInputCardNumber = null;
    target.mInputCardMonth = null;
    target.mInputCardYear = null;
    target.mInputCardCvc = null;
    target.mSecondaryFields = null;
    target.mSaveButton = null;
  }
}
