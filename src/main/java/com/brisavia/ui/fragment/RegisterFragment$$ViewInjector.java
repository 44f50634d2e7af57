/*
 * Binds the registration screen's views from an inflated layout into the fragment's fields and
 * routes taps on the register button to the fragment's onRegisterClick. inject must run on a view
 * tree that holds every id used here, because each lookup is required and fails when an id is
 * absent. reset clears the same seven fields that inject fills, so the fragment stops holding the
 * views once they are released.
 */
package com.brisavia.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;
import com.brisavia.shared.widget.AutoCompleteTextViewPlus;

public class RegisterFragment$$ViewInjector<T extends RegisterFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.first_name, "field 'edtFirstName'");
    target.edtFirstName = finder.castView(view, R.id.first_name, "field 'edtFirstName'");
    view = finder.findRequiredView(source, R.id.last_name, "field 'edtLastName'");
    target.edtLastName = finder.castView(view, R.id.last_name, "field 'edtLastName'");
    view = finder.findRequiredView(source, R.id.email, "field 'edtEmail'");
    target.edtEmail = finder.castView(view, R.id.email, "field 'edtEmail'");
    view = finder.findRequiredView(source, R.id.password, "field 'edtPassword'");
    target.edtPassword = finder.castView(view, R.id.password, "field 'edtPassword'");
    view = finder.findRequiredView(source, R.id.promo_code, "field 'edtPromoCode'");
    target.edtPromoCode = finder.castView(view, R.id.promo_code, "field 'edtPromoCode'");
    // One view serves as both the btnRegister field and the click target, so its lookup
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.button_register, "field 'btnRegister' and method 'onRegisterClick'");
    target.btnRegister = finder.castView(view, R.id.button_register, "field 'btnRegister'");
    // ButterKnife's debouncing listener ignores taps that arrive in quick succession, so a burst
    // of taps calls onRegisterClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRegisterClick();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
  }

  /**
   * Only the field references are cleared; the click listener stays attached to the view itself.
   */
  @Override public void reset(T target) {
    target.edtFirstName = null;
    target.edtLastName = null;
    target.edtEmail = null;
    target.edtPassword = null;
    target.edtPromoCode = null;
    target.btnRegister = null;
    target.mTitle = null;
  }
}
