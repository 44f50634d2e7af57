/*
 * Binds the gift card form's views into a GiftCardsModalFragment and wires its two buttons to the
 * fragment's click methods. inject looks up each view by id in the given source and assigns it to
 * the matching field. Each lookup is required, so a missing id fails with the quoted description.
 * reset nulls the five view fields.
 */
package com.brisavia.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;

public class GiftCardsModalFragment$$ViewInjector<T extends GiftCardsModalFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emailAddress, "field 'mEmailEditText'");
    target.mEmailEditText = finder.castView(view, R.id.emailAddress, "field 'mEmailEditText'");
    view = finder.findRequiredView(source, R.id.message, "field 'mMessageEditText'");
    target.mMessageEditText = finder.castView(view, R.id.message, "field 'mMessageEditText'");
    view = finder.findRequiredView(source, R.id.giftCardValueRadioGroup, "field 'mValueRadioGroup'");
    target.mValueRadioGroup = finder.castView(view, R.id.giftCardValueRadioGroup, "field 'mValueRadioGroup'");
    // The checkout button is both stored in a field and given a listener. The listener must be
    // attached while the local view still refers to this button, before view is reassigned below.
    view = finder.findRequiredView(source, R.id.checkoutButton, "field 'mCheckoutButton' and method 'onCheckoutClicked'");
    target.mCheckoutButton = finder.castView(view, R.id.checkoutButton, "field 'mCheckoutButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCheckoutClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonSwitcher, "field 'mButtonSwitcher'");
    target.mButtonSwitcher = finder.castView(view, R.id.buttonSwitcher, "field 'mButtonSwitcher'");
    // The enter-payment button has no field, so only its listener is attached, and reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.enterPaymentButton, "method 'onEnterPaymentClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onEnterPaymentClicked();
      }
    });
  }

  @Override public void reset(T target) {
    target.mEmailEditText = null;
    target.mMessageEditText = null;
    target.mValueRadioGroup = null;
    target.mCheckoutButton = null;
    target.mButtonSwitcher = null;
  }
}
