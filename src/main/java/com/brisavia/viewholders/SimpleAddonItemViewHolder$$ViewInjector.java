/*
 * Butter Knife injector that looks up the spinner, photo, title, add-button animator and price
 * views by id and stores them in the holder's fields. A missing id makes findRequiredView fail
 * with the field description, and castView converts each view to its field's type.
 */
package com.brisavia.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.brisavia.R;

// Generated code from Butter Knife. Do not modify!
public class SimpleAddonItemViewHolder$$ViewInjector<T extends com.brisavia.viewholders.SimpleAddonItemViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageProgressSpinner, "field 'mLoadingSpinner'");
    // The spinner field is a plain View, so no cast is needed.
    target.mLoadingSpinner = view;
    view = finder.findRequiredView(source, R.id.dishPhoto, "field 'mDishImage'");
    target.mDishImage = finder.castView(view, R.id.dishPhoto, "field 'mDishImage'");
    view = finder.findRequiredView(source, R.id.dishTitle, "field 'mDishTitle'");
    target.mDishTitle = finder.castView(view, R.id.dishTitle, "field 'mDishTitle'");
    view = finder.findRequiredView(source, R.id.addButtonViewAnimator, "field 'mAddButtonViewAnimator'");
    target.mAddButtonViewAnimator = finder.castView(view, R.id.addButtonViewAnimator, "field 'mAddButtonViewAnimator'");
    view = finder.findRequiredView(source, R.id.dishPrice, "field 'mDishPrice'");
    target.mDishPrice = finder.castView(view, R.id.dishPrice, "field 'mDishPrice'");
  }

  /**
   * Clears every injected field, so the holder keeps no views after reset.
   */
  @Override public void reset(T target) {
    target.mLoadingSpinner = null;
    target.mDishImage = null;
    target.mDishTitle = null;
    target.mAddButtonViewAnimator = null;
    target.mDishPrice = null;
  }
}
