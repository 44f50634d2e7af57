/*
 * Adds the four tip toggle buttons to the expandable rating binding. inject first runs the
 * expandable and base bindings through super, then requires and casts tipOption1 to tipOption4.
 * reset clears the inherited fields before nulling the four tip fields.
 */
package com.brisavia.viewholders;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.brisavia.R;

public class RatingDeliveryViewHolder$$ViewInjector<T extends RatingDeliveryViewHolder> extends RatingExpandableViewHolder$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // All four tip ids are required, so a layout missing any of them fails here even if the
    // tipping page is never shown.
    view = finder.findRequiredView(source, R.id.tipOption1, "field 'mTipOption1'");
    target.mTipOption1 = finder.castView(view, R.id.tipOption1, "field 'mTipOption1'");
    view = finder.findRequiredView(source, R.id.tipOption2, "field 'mTipOption2'");
    target.mTipOption2 = finder.castView(view, R.id.tipOption2, "field 'mTipOption2'");
    view = finder.findRequiredView(source, R.id.tipOption3, "field 'mTipOption3'");
    target.mTipOption3 = finder.castView(view, R.id.tipOption3, "field 'mTipOption3'");
    view = finder.findRequiredView(source, R.id.tipOption4, "field 'mTipOption4'");
    target.mTipOption4 = finder.castView(view, R.id.tipOption4, "field 'mTipOption4'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mTipOption1 = null;
    target.mTipOption2 = null;
    target.mTipOption3 = null;
    target.mTipOption4 = null;
  }
}
