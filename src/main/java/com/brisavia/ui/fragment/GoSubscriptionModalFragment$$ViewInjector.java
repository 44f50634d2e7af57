/*
 * Binds the subscription modal's six views into the fragment's fields and wires three of its
 * buttons to the fragment's click handlers. inject looks up each view by resource id in the
 * source, casts it to the field's type and stores it. reset clears the same six fields so the
 * fragment keeps no view references once its views are gone. inject must run after the layout is
 * inflated, because every lookup is required.
 */
package com.brisavia.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;

public class GoSubscriptionModalFragment$$ViewInjector<T extends com.brisavia.ui.fragment.GoSubscriptionModalFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description text if the layout lacks the id, so a renamed
    // id breaks binding at runtime instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.goPrice, "field 'mGoPrice'");
    target.mGoPrice = finder.castView(view, R.id.goPrice, "field 'mGoPrice'");
    view = finder.findRequiredView(source, R.id.smallText, "field 'mSmallTextView'");
    target.mSmallTextView = finder.castView(view, R.id.smallText, "field 'mSmallTextView'");
    view = finder.findRequiredView(source, R.id.goCancelButton, "field 'mCancelButton' and method 'onCancelSubscriptionButtonClicked'");
    target.mCancelButton = finder.castView(view, R.id.goCancelButton, "field 'mCancelButton'");
    // The debouncing listener drops clicks that follow one another too quickly, so a double tap
    // calls the cancel handler only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCancelSubscriptionButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.enterPaymentButton, "field 'mNoPaymentButton' and method 'onEnterPaymentClicked'");
    target.mNoPaymentButton = finder.castView(view, R.id.enterPaymentButton, "field 'mNoPaymentButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEnterPaymentClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.goSubscribeButton, "field 'mSubscribeButton' and method 'onSubscribeButtonClicked'");
    target.mSubscribeButton = finder.castView(view, R.id.goSubscribeButton, "field 'mSubscribeButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSubscribeButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.goPendingTextView, "field 'mPendingButton'");
    target.mPendingButton = finder.castView(view, R.id.goPendingTextView, "field 'mPendingButton'");
  }

  @Override public void reset(T target) {
    target.mGoPrice = null;
    target.mSmallTextView = null;
    target.mCancelButton = null;
    target.mNoPaymentButton = null;
    target.mSubscribeButton = null;
    target.mPendingButton = null;
  }
}
