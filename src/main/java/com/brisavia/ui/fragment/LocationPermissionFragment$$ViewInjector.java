/*
 * Binds the location screen's icon and zip field into the fragment and routes clicks on the
 * settings button to its handler; reset clears the two fields it set. The button is looked up only
 * to attach its listener, so no field holds it.
 */
package com.brisavia.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;

public class LocationPermissionFragment$$ViewInjector<T extends com.brisavia.ui.fragment.LocationPermissionFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.locationIcon, "field 'mLocationIcon'");
    target.mLocationIcon = finder.castView(view, R.id.locationIcon, "field 'mLocationIcon'");
    view = finder.findRequiredView(source, R.id.zipCodeEditText, "field 'mZipEditText'");
    target.mZipEditText = finder.castView(view, R.id.zipCodeEditText, "field 'mZipEditText'");
    view = finder.findRequiredView(source, R.id.locationSettingsButton, "method 'onLocationButtonClicked'");
    // Quick repeated taps are collapsed, so the handler runs once per burst.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLocationButtonClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.mLocationIcon = null;
    target.mZipEditText = null;
  }
}
