/*
 * Connects the menu name and date TextView fields of a DateViewHolder to views by resource id.
 * Binding fails with an error quoting the field if either id is absent or not castable, and reset
 * nulls both fields.
 */
package com.brisavia.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.brisavia.R;

public class DateViewHolder$$ViewInjector<T extends DateViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.menuName, "field 'mMenuNameTextView'");
        target.mMenuNameTextView = finder.castView(view, R.id.menuName, "field 'mMenuNameTextView'");
        view = finder.findRequiredView(source, R.id.date, "field 'mDateTextView'");
        target.mDateTextView = finder.castView(view, R.id.date, "field 'mDateTextView'");
    }

    @Override public void reset(T target) {
        target.mMenuNameTextView = null;
        target.mDateTextView = null;
    }
}
