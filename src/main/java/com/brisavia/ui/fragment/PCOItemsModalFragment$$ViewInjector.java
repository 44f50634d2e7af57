/*
 * Wires PCOItemsModalFragment to its layout: inject looks up the required view with id items in
 * the source, casts it and stores it in mListView, and reset sets that field back to null.
 */
package com.brisavia.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brisavia.R;

public class PCOItemsModalFragment$$ViewInjector<T extends PCOItemsModalFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.items, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.items, "field 'mListView'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
  }
}
