/*
 * Binds the support screen's views from an inflated layout into the fragment's fields and wires
 * three buttons to its click methods; reset clears those fields again. Every lookup is required,
 * so a layout missing any of these ids fails at inject time, with an error naming the field or
 * method from the description string.
 */
package com.brisavia.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;

public class SupportFragment$$ViewInjector<T extends com.brisavia.ui.fragment.SupportFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.supportEmailButton, "field 'mTextViewSupportEmail' and method 'onSupportEmailClick'");
    target.mTextViewSupportEmail = view;
    // The debouncing listener drops further clicks until it re-enables itself on a posted
    // callback, so a quick double tap launches the email action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onSupportEmailClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.supportPhoneButton, "field 'mTextViewSupportPhone' and method 'onSupportPhoneClick'");
    target.mTextViewSupportPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onSupportPhoneClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.about_text, "field 'mAboutTextView'");
    // castView checks that the found view is a TextView and names the field in the error if it is
    // not.
    target.mAboutTextView = (TextView) finder.castView(view, R.id.about_text, "field 'mAboutTextView'");
    view = (View) finder.findRequiredView(source, R.id.serviceAreaText, "field 'mServiceAreaTextView'");
    target.mServiceAreaTextView = (TextView) finder.castView(view, R.id.serviceAreaText, "field 'mServiceAreaTextView'");
    view = (View) finder.findRequiredView(source, R.id.appVersion, "field 'mAppVersionTextView'");
    target.mAppVersionTextView = (TextView) finder.castView(view, R.id.appVersion, "field 'mAppVersionTextView'");
    view = (View) finder.findRequiredView(source, R.id.allergyText, "field 'mAllergyTextView'");
    target.mAllergyTextView = (TextView) finder.castView(view, R.id.allergyText, "field 'mAllergyTextView'");
    view = (View) finder.findRequiredView(source, R.id.privacyPolicy, "field 'mPrivacyPolicy'");
    target.mPrivacyPolicy = (TextView) finder.castView(view, R.id.privacyPolicy, "field 'mPrivacyPolicy'");
    // The service map button only gets a listener and no field holds it, so reset has nothing to
    // clear for it.
    view = (View) finder.findRequiredView(source, R.id.serviceMapButton, "method 'onServiceMapButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onServiceMapButtonClicked(p0);
      }
    });
  }

  /**
   * Nulls every bound view so the fragment keeps no views once its hierarchy is torn down; the
   * listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.mTextViewSupportEmail = null;
    target.mTextViewSupportPhone = null;
    target.mAboutTextView = null;
    target.mServiceAreaTextView = null;
    target.mAppVersionTextView = null;
    target.mAllergyTextView = null;
    target.mPrivacyPolicy = null;
  }
}
