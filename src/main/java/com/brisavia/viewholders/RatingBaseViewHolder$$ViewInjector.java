/*
 * Binds the views shared by all rating rows: an optional title plus a required radio group and
 * three rating buttons. reset nulls all five fields, and subclass injectors run both methods
 * through super before their own fields.
 */
package com.brisavia.viewholders;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brisavia.R;

public class RatingBaseViewHolder$$ViewInjector<T extends RatingBaseViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView yields null instead of failing when the title id is absent, and castView
    // passes that null on, so mTitle can be null.
    view = finder.findOptionalView(source, R.id.title, null);
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.ratingRadioGroup, "field 'mRatingRadioGroup'");
    target.mRatingRadioGroup = finder.castView(view, R.id.ratingRadioGroup, "field 'mRatingRadioGroup'");
    view = finder.findRequiredView(source, R.id.rating1, "field 'mRating1'");
    target.mRating1 = finder.castView(view, R.id.rating1, "field 'mRating1'");
    view = finder.findRequiredView(source, R.id.rating2, "field 'mRating2'");
    target.mRating2 = finder.castView(view, R.id.rating2, "field 'mRating2'");
    view = finder.findRequiredView(source, R.id.rating3, "field 'mRating3'");
    target.mRating3 = finder.castView(view, R.id.rating3, "field 'mRating3'");
  }

  @Override public void reset(T target) {
    target.mTitle = null;
    target.mRatingRadioGroup = null;
    target.mRating1 = null;
    target.mRating2 = null;
    target.mRating3 = null;
  }
}
