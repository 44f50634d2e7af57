/*
 * Binds the checkout fragment's views from its layout and attaches its two click handlers, and
 * reset clears the view fields again. inject finds each view by resource id through the Finder and
 * casts it when the field's type is narrower than View. reset nulls the same fields so the
 * fragment keeps no references to views from an old layout.
 */
package com.brisavia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;

public class CheckoutModalFragment$$ViewInjector<T extends CheckoutModalFragment> implements ButterKnife.Injector<T> {
  /**
   * For each binding, the description string is the text ButterKnife uses in the error it raises
   * when a required view is missing, so a failure names the field or method concerned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottomLayout, "field 'bottomSection'");
    target.bottomSection = view;
    view = finder.findRequiredView(source, R.id.ListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.ListView, "field 'mListView'");
    // The place-order view is kept in a field and also gets a debouncing listener that calls
    // onPlaceOrderClicked, so its description names both bindings.
    view = finder.findRequiredView(source, R.id.placeOrderButton, "field 'mBtnPlaceOrder' and method 'onPlaceOrderClicked'");
    target.mBtnPlaceOrder = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPlaceOrderClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.total, "field 'mTotal'");
    target.mTotal = finder.castView(view, R.id.total, "field 'mTotal'");
    view = finder.findRequiredView(source, R.id.eta, "field 'mEta'");
    target.mEta = finder.castView(view, R.id.eta, "field 'mEta'");
    view = finder.findRequiredView(source, R.id.deliveryAddress, "field 'mDeliveryAddress'");
    target.mDeliveryAddress = finder.castView(view, R.id.deliveryAddress, "field 'mDeliveryAddress'");
    view = finder.findRequiredView(source, R.id.addressLabel, "field 'mAddressLabel'");
    target.mAddressLabel = finder.castView(view, R.id.addressLabel, "field 'mAddressLabel'");
    view = finder.findRequiredView(source, R.id.cardIcon, "field 'mCardImageView'");
    target.mCardImageView = finder.castView(view, R.id.cardIcon, "field 'mCardImageView'");
    view = finder.findRequiredView(source, R.id.cardPrompt, "field 'mCardPrompt'");
    target.mCardPrompt = finder.castView(view, R.id.cardPrompt, "field 'mCardPrompt'");
    // The card field only gets a click listener and is never stored in a field, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.cardField, "method 'onCreditCardClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCreditCardClicked();
        }
      });
  }

  /**
   * Nulls each field that inject assigned. The listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.bottomSection = null;
    target.mListView = null;
    target.mBtnPlaceOrder = null;
    target.mTotal = null;
    target.mEta = null;
    target.mDeliveryAddress = null;
    target.mAddressLabel = null;
    target.mCardImageView = null;
    target.mCardPrompt = null;
  }
}
