/*
 * Binds the views of one checkout row onto a CheckoutListAdapter.ViewHolder. inject looks up each
 * view by id in the source, casts it to the field's type and stores it on the target. It also
 * routes clicks on the decrement button to the holder's onDecrementClicked. reset clears every
 * field it set, so the holder stops referring to the row's views.
 */
package com.brisavia.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;

public class CheckoutListAdapter$ViewHolder$$ViewInjector<T extends CheckoutListAdapter.ViewHolder>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the row, so the
    // row layout must contain every id listed here.
    view = (View) finder.findRequiredView(source, R.id.TextView_quantity, "field 'mTxtViewQuantity'");
    target.mTxtViewQuantity = (TextView) finder.castView(view, R.id.TextView_quantity, "field 'mTxtViewQuantity'");
    view = (View) finder.findRequiredView(source, R.id.TextView_order_title, "field 'mTxtViewOrderTitle'");
    target.mTxtViewOrderTitle = (TextView) finder.castView(view, R.id.TextView_order_title, "field 'mTxtViewOrderTitle'");
    view = (View) finder.findRequiredView(source, R.id.TextView_price, "field 'mTxtViewPrice'");
    target.mTxtViewPrice = (TextView) finder.castView(view, R.id.TextView_price, "field 'mTxtViewPrice'");
    view = (View) finder.findRequiredView(source, R.id.dishImage, "field 'mDishImage'");
    target.mDishImage = (ImageView) finder.castView(view, R.id.dishImage, "field 'mDishImage'");
    view = (View) finder.findRequiredView(source, R.id.decrementButton, "field 'mDecrementButton' and method 'onDecrementClicked'");
    // The decrement button is stored as a plain View, so no cast is needed.
    target.mDecrementButton = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, which keeps a
    // double tap from posting two decrement requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDecrementClicked();
      }
    });
  }

  @Override public void reset(T target) {
    target.mTxtViewQuantity = null;
    target.mTxtViewOrderTitle = null;
    target.mTxtViewPrice = null;
    target.mDishImage = null;
    target.mDecrementButton = null;
  }
}
