/*
 * Binds the sign-in form container, button, email and password fields from an inflated layout and
 * routes three kinds of taps to the fragment: the sign-in button, an optional Facebook button and
 * a forgot-password link. The required lookups fail when their id is absent. The Facebook button
 * may be missing, in which case its field is null and no listener is set. reset clears the five
 * fields but not the listeners.
 */
package com.brisavia.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;
import com.brisavia.shared.widget.AutoCompleteTextViewPlus;
import com.brisavia.shared.widget.EditTextPlus;

public class SigninFragment$$ViewInjector<T extends SigninFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.LinearLayout_sign_in_form_container, "field 'mSignInFormContainer'");
    target.mSignInFormContainer = finder.castView(view, R.id.LinearLayout_sign_in_form_container, "field 'mSignInFormContainer'");
    // The same view is used as both the mButtonSignIn field and the onSignInClick target.
    view = finder.findRequiredView(source, R.id.ProgressTextButton_sign_in, "field 'mButtonSignIn' and method 'onSignInClick'");
    target.mButtonSignIn = finder.castView(view, R.id.ProgressTextButton_sign_in, "field 'mButtonSignIn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSignInClick();
        }
      });
    view = finder.findRequiredView(source, R.id.AutoCompleteTextViewPlus_email, "field 'mAutoCompleteEmail'");
    target.mAutoCompleteEmail = finder.castView(view, R.id.AutoCompleteTextViewPlus_email, "field 'mAutoCompleteEmail'");
    view = finder.findRequiredView(source, R.id.EditTextPlus_password, "field 'mEditTextPassword'");
    target.mEditTextPassword = finder.castView(view, R.id.EditTextPlus_password, "field 'mEditTextPassword'");
    // The Facebook button is an optional lookup: it returns null when the layout has no such id,
    // and the null is stored in the field as is.
    view = finder.findOptionalView(source, R.id.facebookButton, null);
    target.mFacebookButton = view;
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onFacebookAuthClick();
          }
        });
    }
    // The forgot-password link is bound only to its click method; no field keeps a reference to
    // it.
    view = finder.findRequiredView(source, R.id.forgot_your_password, "method 'onForgotYourPasswordClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onForgotYourPasswordClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.mSignInFormContainer = null;
    target.mButtonSignIn = null;
    target.mAutoCompleteEmail = null;
    target.mEditTextPassword = null;
    target.mFacebookButton = null;
  }
}
