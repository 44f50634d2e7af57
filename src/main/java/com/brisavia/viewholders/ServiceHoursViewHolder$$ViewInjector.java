/*
 * Butter Knife injector that stores the serviceHoursText view in mServiceHoursTextView.
 * findRequiredView fails with the field description if the layout lacks that id, and reset clears
 * the field again.
 */
package com.brisavia.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brisavia.R;

// Generated code from Butter Knife. Do not modify!
public class ServiceHoursViewHolder$$ViewInjector<T extends com.brisavia.viewholders.ServiceHoursViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.serviceHoursText, "field 'mServiceHoursTextView'");
    target.mServiceHoursTextView = finder.castView(view, R.id.serviceHoursText, "field 'mServiceHoursTextView'");
  }

  @Override public void reset(T target) {
    target.mServiceHoursTextView = null;
  }
}
