/*
 * Wires PromoFragment to its layout: inject binds the promo code field, the balance text and the
 * submit button, and attaches click listeners that call onSubmitButtonClicked and
 * onGiftCardButton; reset clears the three fields.
 */
package com.brisavia.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;
import com.brisavia.shared.widget.EditTextPlus;

public class PromoFragment$$ViewInjector<T extends PromoFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.promoCode, "field 'mPromoCodeEditText'");
    target.mPromoCodeEditText = finder.castView(view, R.id.promoCode, "field 'mPromoCodeEditText'");
    view = finder.findRequiredView(source, R.id.promoCodeBalance, "field 'txtBalance'");
    target.txtBalance = finder.castView(view, R.id.promoCodeBalance, "field 'txtBalance'");
    view = finder.findRequiredView(source, R.id.submitButton, "field 'mSubmitButton' and method 'onSubmitButtonClicked'");
    target.mSubmitButton = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that come right after one it has just
    // passed on, so a quick double tap triggers one submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSubmitButtonClicked();
      }
    });
    // The gift card button is only looked up for its listener and is not stored, so reset has
    // nothing to clear for it; the clicked view is passed through.
    view = finder.findRequiredView(source, R.id.giftCardButton, "method 'onGiftCardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGiftCardButton(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.mPromoCodeEditText = null;
    target.txtBalance = null;
    target.mSubmitButton = null;
  }
}
