/*
 * Wires PcoMenuItemFragment to its layout: inject looks up three required views by id in the
 * source, casting the photo and the title text to their field types, and reset sets all three
 * fields back to null.
 */
package com.brisavia.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brisavia.R;
import com.brisavia.shared.widget.NetworkImageView;

public class PcoMenuItemFragment$$ViewInjector<T extends PcoMenuItemFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dishPhoto, "field 'mDishPhoto'");
    target.mDishPhoto = finder.castView(view, R.id.dishPhoto, "field 'mDishPhoto'");
    view = finder.findRequiredView(source, R.id.dishTitle, "field 'mMenuItemTextView'");
    target.mMenuItemTextView = finder.castView(view, R.id.dishTitle, "field 'mMenuItemTextView'");
    view = finder.findRequiredView(source, R.id.menuItemTitleSection, "field 'mTitleSection'");
    // The title section is kept as a plain View, so no cast is made.
    target.mTitleSection = view;
  }

  @Override public void reset(T target) {
    target.mDishPhoto = null;
    target.mMenuItemTextView = null;
    target.mTitleSection = null;
  }
}
