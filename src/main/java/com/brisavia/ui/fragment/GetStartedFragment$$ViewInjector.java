/*
 * Binds the get-started layout to its fragment. The email field and register button are looked up
 * and stored on the target, and the register and Facebook buttons forward debounced clicks to the
 * fragment's handlers. Reset clears the two stored fields.
 */
package com.brisavia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;
import com.brisavia.shared.widget.AutoCompleteTextViewPlus;

public class GetStartedFragment$$ViewInjector<T extends GetStartedFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email, "field 'edtEmail'");
    target.edtEmail = finder.castView(view, R.id.email, "field 'edtEmail'");
    view = finder.findRequiredView(source, R.id.registerButton, "field 'btnRegister' and method 'onRegisterClick'");
    // The register button is stored as a plain View, so no cast is needed.
    target.btnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onRegisterClick();
      }
    });
    // The Facebook button gets only a click listener; it has no field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.facebookButton, "method 'onFacebookAuthClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onFacebookAuthClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.edtEmail = null;
    target.btnRegister = null;
  }
}
