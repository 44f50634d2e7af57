/*
 * Finds a DiningTable's recycler view and background scroll view by id and assigns them to its
 * fields, failing if either is absent. reset sets both fields back to null.
 */
package com.brisavia.shared.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.brisavia.R;

public class DiningTable$$ViewInjector<T extends DiningTable> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    // castView returns the view as the field's declared type, here DiningTableRecyclerView.
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.backgroundScrollView, "field 'mBackgroundScrollView'");
    target.mBackgroundScrollView = finder.castView(view, R.id.backgroundScrollView, "field 'mBackgroundScrollView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mBackgroundScrollView = null;
  }
}
