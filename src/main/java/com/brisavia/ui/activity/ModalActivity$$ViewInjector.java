/*
 * Binds six views from the modal activity's layout onto the target's fields and wires the close
 * and done buttons to the target's click handlers. Each lookup goes through the ButterKnife
 * finder, which fails with the given description if a required view is missing. reset undoes the
 * field binding.
 */
package com.brisavia.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;

public class ModalActivity$$ViewInjector<T extends ModalActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.modalParentView, "field 'mParentView'");
    // The field is declared as a plain View, so no cast step is needed here, unlike the other five
    // views.
    target.mParentView = view;
    view = finder.findRequiredView(source, R.id.container, "field 'mMainContent'");
    target.mMainContent = (FrameLayout) finder.castView(view, R.id.container, "field 'mMainContent'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = (RelativeLayout) finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextSwitcher) finder.castView(view, R.id.title, "field 'mTitle'");
    // One lookup serves both the field and the click binding, so the description names both.
    view = finder.findRequiredView(source, R.id.leftButton, "field 'mLeftButton' and method 'onCloseClicked'");
    target.mLeftButton = (ImageButton) finder.castView(view, R.id.leftButton, "field 'mLeftButton'");
    // The debouncing listener lets ButterKnife drop a repeated click that arrives before the
    // previous one has been handled, so one quick double tap calls onCloseClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCloseClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.doneButton, "field 'mDoneButton' and method 'onDoneClicked'");
    target.mDoneButton = (ImageButton) finder.castView(view, R.id.doneButton, "field 'mDoneButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDoneClicked(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.mParentView = null;
    target.mMainContent = null;
    target.mTitleBar = null;
    target.mTitle = null;
    target.mLeftButton = null;
    target.mDoneButton = null;
  }
}
