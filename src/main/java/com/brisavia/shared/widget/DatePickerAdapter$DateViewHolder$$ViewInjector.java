/*
 * Binds the date, day-of-week and indicator views of a DatePickerAdapter.DateViewHolder by id;
 * reset clears all three fields again.
 */
package com.brisavia.shared.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brisavia.R;

public class DatePickerAdapter$DateViewHolder$$ViewInjector<T extends DatePickerAdapter.DateViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.dayOfWeek, "field 'mDayOfWeek'");
    target.mDayOfWeek = finder.castView(view, R.id.dayOfWeek, "field 'mDayOfWeek'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    // The indicator field is a plain View, so it is assigned without a cast.
    target.mIndicator = view;
  }

  @Override public void reset(T target) {
    target.mDate = null;
    target.mDayOfWeek = null;
    target.mIndicator = null;
  }
}
