/*
 * Butter Knife injector that binds the title, body, show-menu button and action animator fields.
 * It also attaches click listeners to the notify and upcoming-menu buttons, and those listeners
 * call the holder's handlers. The two buttons are looked up only for their listeners and are not
 * stored in fields.
 */
package com.brisavia.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;

// Generated code from Butter Knife. Do not modify!
public class SoldOutHeaderHolder$$ViewInjector<T extends com.brisavia.viewholders.SoldOutHeaderHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.body, "field 'mBodyTextView'");
    target.mBodyTextView = finder.castView(view, R.id.body, "field 'mBodyTextView'");
    view = finder.findRequiredView(source, R.id.showMenuButton, "field 'mShowMenuButton'");
    target.mShowMenuButton = finder.castView(view, R.id.showMenuButton, "field 'mShowMenuButton'");
    view = finder.findRequiredView(source, R.id.altActionViewAnimator, "field 'mAltActionViewAnimator'");
    target.mAltActionViewAnimator = finder.castView(view, R.id.altActionViewAnimator, "field 'mAltActionViewAnimator'");
    view = finder.findRequiredView(source, R.id.notifyButton, "method 'onNotifyButtonClicked'");
    // Wrapped in DebouncingOnClickListener, which ignores further clicks until the main thread has
    // handled the previous one.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNotifyButtonClicked();
        }
      });
    // Uses the same debounced wiring, and the target is captured as final so the listener can call
    // back into it.
    view = finder.findRequiredView(source, R.id.upcomingMenuButton, "method 'onSeeUpcomingMenuButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSeeUpcomingMenuButtonClicked();
        }
      });
  }

  /**
   * Nulls only the four view fields, so the two click listeners stay on their buttons.
   */
  @Override public void reset(T target) {
    target.mTitleTextView = null;
    target.mBodyTextView = null;
    target.mShowMenuButton = null;
    target.mAltActionViewAnimator = null;
  }
}
