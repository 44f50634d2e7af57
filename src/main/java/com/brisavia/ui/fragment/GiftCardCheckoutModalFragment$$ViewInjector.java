/*
 * Binds the gift card checkout layout to its fragment. Five required views are looked up, cast and
 * stored on the target. The card row and the place-order button get debounced click listeners that
 * call the fragment's handlers. A missing required view makes inject fail instead of leaving a
 * null field. Reset nulls the five stored views.
 */
package com.brisavia.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;

public class GiftCardCheckoutModalFragment$$ViewInjector<T extends GiftCardCheckoutModalFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cardIcon, "field 'mCardImageView'");
    target.mCardImageView = finder.castView(view, R.id.cardIcon, "field 'mCardImageView'");
    view = finder.findRequiredView(source, R.id.cardPrompt, "field 'mCardPrompt'");
    target.mCardPrompt = finder.castView(view, R.id.cardPrompt, "field 'mCardPrompt'");
    view = finder.findRequiredView(source, R.id.recipient, "field 'mRecipientText'");
    target.mRecipientText = finder.castView(view, R.id.recipient, "field 'mRecipientText'");
    view = finder.findRequiredView(source, R.id.TextView_price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.TextView_price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.total, "field 'mTotal'");
    target.mTotal = finder.castView(view, R.id.total, "field 'mTotal'");
    // The card row is bound only for clicks; it has no field and is not cleared in reset.
    view = finder.findRequiredView(source, R.id.cardField, "method 'onCreditCardClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onCreditCardClicked();
      }
    });
    // Debouncing keeps a quick double tap from starting two order requests at once.
    view = finder.findRequiredView(source, R.id.placeOrderButton, "method 'onPlaceOrderClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onPlaceOrderClicked();
      }
    });
  }

  /**
   * Only the view fields are cleared; both click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.mCardImageView = null;
    target.mCardPrompt = null;
    target.mRecipientText = null;
    target.mPrice = null;
    target.mTotal = null;
  }
}
