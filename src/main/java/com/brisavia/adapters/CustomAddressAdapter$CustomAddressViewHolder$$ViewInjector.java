/*
 * Binds the label and address text views of an address row onto a CustomAddressViewHolder by id,
 * failing if either is missing. reset clears both fields again.
 */
package com.brisavia.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brisavia.R;

public class CustomAddressAdapter$CustomAddressViewHolder$$ViewInjector<T extends CustomAddressAdapter.CustomAddressViewHolder>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.label, "field 'mLabel'");
    target.mLabel = (TextView) finder.castView(view, R.id.label, "field 'mLabel'");
    view = (View) finder.findRequiredView(source, R.id.text, "field 'mAddress'");
    target.mAddress = (TextView) finder.castView(view, R.id.text, "field 'mAddress'");
  }

  @Override public void reset(T target) {
    target.mLabel = null;
    target.mAddress = null;
  }
}
