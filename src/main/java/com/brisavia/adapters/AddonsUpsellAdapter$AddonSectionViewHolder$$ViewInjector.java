/*
 * Generated Butter Knife binder for AddonSectionViewHolder. inject finds the view with id name in
 * the source and stores it as the section title TextView, and reset clears that field again.
 */
package com.brisavia.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brisavia.R;

// Generated code from Butter Knife. Do not modify!
public class AddonsUpsellAdapter$AddonSectionViewHolder$$ViewInjector<T extends com.brisavia.adapters.AddonsUpsellAdapter.AddonSectionViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mSectionName'");
    target.mSectionName = finder.castView(view, R.id.name, "field 'mSectionName'");
  }

  @Override public void reset(T target) {
    target.mSectionName = null;
  }
}
