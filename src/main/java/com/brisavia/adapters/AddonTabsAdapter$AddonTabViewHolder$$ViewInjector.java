/*
 * Generated Butter Knife binder for AddonTabViewHolder. inject looks up the name and indicator
 * views by id in the source and stores them in the holder's fields, and reset nulls both fields
 * again.
 */
package com.brisavia.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brisavia.R;

// Generated code from Butter Knife. Do not modify!
public class AddonTabsAdapter$AddonTabViewHolder$$ViewInjector<T extends com.brisavia.adapters.AddonTabsAdapter.AddonTabViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, R.id.name, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    // The indicator field is a plain View, so no cast is needed.
    target.mIndicator = view;
  }

  @Override public void reset(T target) {
    target.mNameTextView = null;
    target.mIndicator = null;
  }
}
