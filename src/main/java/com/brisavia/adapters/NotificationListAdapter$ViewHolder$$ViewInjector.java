/*
 * Binds a notification row's switch and label onto a NotificationListAdapter.ViewHolder by id,
 * casting the switch to SwitchCompat. reset clears both fields.
 */
package com.brisavia.adapters;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brisavia.R;

public class NotificationListAdapter$ViewHolder$$ViewInjector<T extends NotificationListAdapter.ViewHolder>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.notificationSwitch, "field 'mSwitch'");
    target.mSwitch = (SwitchCompat) finder.castView(view, R.id.notificationSwitch, "field 'mSwitch'");
    view = (View) finder.findRequiredView(source, R.id.label, "field 'mLabel'");
    target.mLabel = (TextView) finder.castView(view, R.id.label, "field 'mLabel'");
  }

  @Override public void reset(T target) {
    target.mSwitch = null;
    target.mLabel = null;
  }
}
