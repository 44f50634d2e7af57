/*
 * Binds the icon, label and address views of an address row onto an ExistingAddressViewHolder by
 * id. It fails if any of the three is missing, and it casts each view to its field type. reset
 * clears all three fields.
 */
package com.brisavia.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brisavia.R;

public class ExistingAddressAdapter$ExistingAddressViewHolder$$ViewInjector<T extends ExistingAddressAdapter.ExistingAddressViewHolder>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = (ImageView) finder.castView(view, R.id.icon, "field 'mIcon'");
    view = (View) finder.findRequiredView(source, R.id.label, "field 'mLabel'");
    target.mLabel = (TextView) finder.castView(view, R.id.label, "field 'mLabel'");
    view = (View) finder.findRequiredView(source, R.id.text, "field 'mAddress'");
    target.mAddress = (TextView) finder.castView(view, R.id.text, "field 'mAddress'");
  }

  @Override public void reset(T target) {
    target.mIcon = null;
    target.mLabel = null;
    target.mAddress = null;
  }
}
