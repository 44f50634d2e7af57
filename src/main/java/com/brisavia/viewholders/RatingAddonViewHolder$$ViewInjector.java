/*
 * Extends the base rating binding with one more required view: after super binds the title, radio
 * group and rating buttons, inject stores the header as a plain View, and reset clears it after
 * the inherited fields.
 */
package com.brisavia.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.brisavia.R;

public class RatingAddonViewHolder$$ViewInjector<T extends RatingAddonViewHolder> extends RatingBaseViewHolder$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.addonsHeader, "field 'mHeader'");
    target.mHeader = view;
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mHeader = null;
  }
}
