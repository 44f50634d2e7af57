/*
 * Binds ten views of the subscription screen into GoSubscriptionFragment fields and attaches click
 * listeners for the cancel, enter-payment and subscribe controls. Each lookup is required, so a
 * layout missing any listed id fails during inject with the quoted description. reset nulls every
 * bound field but leaves the listeners on the views.
 */
package com.brisavia.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;

public class GoSubscriptionFragment$$ViewInjector<T extends GoSubscriptionFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.settingsHeader, "field 'mSettingsHeaderTextView'");
    target.mSettingsHeaderTextView = finder.castView(view, R.id.settingsHeader, "field 'mSettingsHeaderTextView'");
    view = finder.findRequiredView(source, R.id.topView, "field 'mTopView'");
    // The top view is stored as a plain View without a cast, which matches the field's declared
    // type.
    target.mTopView = view;
    view = finder.findRequiredView(source, R.id.viewAnimator, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.viewAnimator, "field 'mViewAnimator'");
    view = finder.findRequiredView(source, R.id.goPriceUnsubscribed, "field 'mUnsubscribedPriceTextView'");
    target.mUnsubscribedPriceTextView = finder.castView(view, R.id.goPriceUnsubscribed, "field 'mUnsubscribedPriceTextView'");
    view = finder.findRequiredView(source, R.id.goPriceUnsubscribedNoPayment, "field 'mUnsubscribedPriceNoPaymentTextView'");
    target.mUnsubscribedPriceNoPaymentTextView = finder.castView(view, R.id.goPriceUnsubscribedNoPayment, "field 'mUnsubscribedPriceNoPaymentTextView'");
    view = finder.findRequiredView(source, R.id.goPricePending, "field 'mPendingPriceTextView'");
    target.mPendingPriceTextView = finder.castView(view, R.id.goPricePending, "field 'mPendingPriceTextView'");
    view = finder.findRequiredView(source, R.id.subscriptionEndText, "field 'mSubscriptionEndDateTextView'");
    target.mSubscriptionEndDateTextView = finder.castView(view, R.id.subscriptionEndText, "field 'mSubscriptionEndDateTextView'");
    // The cancel control is a TextView used as a button. It is stored in a field and, while view
    // still refers to it, given the debounced listener.
    view = finder.findRequiredView(source, R.id.cancelButtonText, "field 'mCancelSubscriptionButton' and method 'onCancelSubscriptionClicked'");
    target.mCancelSubscriptionButton = finder.castView(view, R.id.cancelButtonText, "field 'mCancelSubscriptionButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCancelSubscriptionClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.goPendingTextView, "field 'mPendingTextView'");
    target.mPendingTextView = finder.castView(view, R.id.goPendingTextView, "field 'mPendingTextView'");
    view = finder.findRequiredView(source, R.id.trialCodeEditText, "field 'mTrialCodeEditText'");
    target.mTrialCodeEditText = finder.castView(view, R.id.trialCodeEditText, "field 'mTrialCodeEditText'");
    // Enter-payment and subscribe have no fields, so only listeners are attached, and reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.enterPaymentButton, "method 'onEnterPaymentClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onEnterPaymentClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.subscribeButton, "method 'onSubscribeClicked'");
    // The debouncing listener drops extra clicks that arrive before it re-enables itself, so a
    // quick double tap on subscribe does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSubscribeClicked();
      }
    });
  }

  @Override public void reset(T target) {
    target.mSettingsHeaderTextView = null;
    target.mTopView = null;
    target.mViewAnimator = null;
    target.mUnsubscribedPriceTextView = null;
    target.mUnsubscribedPriceNoPaymentTextView = null;
    target.mPendingPriceTextView = null;
    target.mSubscriptionEndDateTextView = null;
    target.mCancelSubscriptionButton = null;
    target.mPendingTextView = null;
    target.mTrialCodeEditText = null;
  }
}
