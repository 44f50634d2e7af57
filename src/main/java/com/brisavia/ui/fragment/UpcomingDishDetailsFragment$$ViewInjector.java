/*
 * Binds the upcoming-dish fragment's view fields and reminder click handlers after the parent
 * injector has bound its own, and clears those fields on reset. Each lookup goes through
 * findRequiredView with a description string, so a view missing from the layout makes injection
 * fail with that field or method named in the message.
 */
package com.brisavia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;

public class UpcomingDishDetailsFragment$$ViewInjector<T extends com.brisavia.ui.fragment.UpcomingDishDetailsFragment> extends com.brisavia.ui.fragment.DishDetailsFragment$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent bindings run first, so inherited fields are set before this class adds its own.
    super.inject(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.actionButtonViewAnimator, "field 'mActionButtonViewAnimator'");
    target.mActionButtonViewAnimator = finder.castView(view, R.id.actionButtonViewAnimator, "field 'mActionButtonViewAnimator'");
    view = (View) finder.findRequiredView(source, R.id.reminderActionButtonViewAnimator, "field 'mReminderButtonViewAnimator'");
    target.mReminderButtonViewAnimator = finder.castView(view, R.id.reminderActionButtonViewAnimator, "field 'mReminderButtonViewAnimator'");
    view = (View) finder.findRequiredView(source, R.id.actionButtonSection, "field 'mActionButtonSection'");
    target.mActionButtonSection = view;
    view = (View) finder.findRequiredView(source, R.id.reminderButton, "method 'onReminderSetClicked'");
    // DebouncingOnClickListener filters rapid repeat taps before onReminderSetClicked is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onReminderSetClicked();
      }
    });
    // The reminderSet button is the visible state once a reminder exists, so tapping it routes to
    // the unset handler.
    view = (View) finder.findRequiredView(source, R.id.reminderSetButton, "method 'onReminderUnsetClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onReminderUnsetClicked();
      }
    });
  }

  @Override public void reset(T target) {
    // Only the three view fields are cleared here, and the click listeners stay attached to their
    // views.
    super.reset(target);

    target.mActionButtonViewAnimator = null;
    target.mReminderButtonViewAnimator = null;
    target.mActionButtonSection = null;
  }
}
