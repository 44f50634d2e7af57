/*
 * Binds the credit card RecyclerView from the fragment's view hierarchy when inject runs, and
 * nulls that reference in reset so the fragment no longer holds the view once it is torn down.
 */
package com.brisavia.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.brisavia.R;

public class CreditCardsModalFragment$$ViewInjector<T extends com.brisavia.ui.fragment.CreditCardsModalFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.creditCardsRecyclerView, "field 'mCreditCardsRecyclerView'");
    target.mCreditCardsRecyclerView = finder.castView(view, R.id.creditCardsRecyclerView, "field 'mCreditCardsRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mCreditCardsRecyclerView = null;
  }
}
