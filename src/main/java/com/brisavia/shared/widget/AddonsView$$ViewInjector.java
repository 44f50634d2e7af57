/*
 * Binds the two RecyclerViews of an AddonsView, found by R.id.items and R.id.tabs, into
 * mAddonItems and mTabs, and clears both fields again in reset.
 */
package com.brisavia.shared.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.brisavia.R;

public class AddonsView$$ViewInjector<T extends AddonsView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, naming the quoted field.
    view = finder.findRequiredView(source, R.id.items, "field 'mAddonItems'");
    target.mAddonItems = finder.castView(view, R.id.items, "field 'mAddonItems'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
  }

  @Override public void reset(T target) {
    target.mAddonItems = null;
    target.mTabs = null;
  }
}
