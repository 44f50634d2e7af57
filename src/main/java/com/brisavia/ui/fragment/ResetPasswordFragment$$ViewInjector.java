/*
 * Binds the reset-password button and password field from an inflated layout into the fragment and
 * routes debounced taps on the button to onResetPasswordClicked. Both lookups are required, so the
 * layout must contain both ids. reset clears only the two field references.
 */
package com.brisavia.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;

public class ResetPasswordFragment$$ViewInjector<T extends ResetPasswordFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The button view is looked up once and used as both the field and the click target.
    view = finder.findRequiredView(source, R.id.resetPasswordButton, "field 'mButtonResetPassword' and method 'onResetPasswordClicked'");
    target.mButtonResetPassword = finder.castView(view, R.id.resetPasswordButton, "field 'mButtonResetPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onResetPasswordClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.password, "field 'mPasswordEditText'");
    target.mPasswordEditText = finder.castView(view, R.id.password, "field 'mPasswordEditText'");
  }

  /**
   * Listeners stay on the views; only the fragment's references are dropped.
   */
  @Override public void reset(T target) {
    target.mButtonResetPassword = null;
    target.mPasswordEditText = null;
  }
}
