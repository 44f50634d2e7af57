/*
 * Binds the forgot-password layout to its fragment. Each required view is looked up in the source,
 * cast and stored on the target, and the button's clicks are forwarded to the fragment's handler.
 * Reset clears both stored view fields.
 */
package com.brisavia.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;
import com.brisavia.shared.widget.AutoCompleteTextViewPlus;

public class ForgotPasswordFragment$$ViewInjector<T extends ForgotPasswordFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forgotPasswordButton, "field 'mButtonForgotPassword' and method 'onForgotPasswordClick'");
    target.mButtonForgotPassword = finder.castView(view, R.id.forgotPasswordButton, "field 'mButtonForgotPassword'");
    // A debouncing listener drops a tap that comes before the previous one is handled, so a double
    // tap does not send two reset requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onForgotPasswordClick();
      }
    });
    view = finder.findRequiredView(source, R.id.AutoCompleteTextViewPlus_email, "field 'mAutoCompleteEmail'");
    target.mAutoCompleteEmail = finder.castView(view, R.id.AutoCompleteTextViewPlus_email, "field 'mAutoCompleteEmail'");
  }

  /**
   * Only the field references are cleared; the click listener stays on the button view.
   */
  @Override public void reset(T target) {
    target.mButtonForgotPassword = null;
    target.mAutoCompleteEmail = null;
  }
}
