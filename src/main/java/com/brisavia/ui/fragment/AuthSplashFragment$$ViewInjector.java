/*
 * Binds the splash screen's three required views to fields and attaches debounced click handlers
 * for sign-in, Facebook, register, get-started and the newer sign-in prompt. The sign-in prompt is
 * both a field and a click target. The other four buttons are looked up as optional, so a layout
 * may omit any of them and that handler is simply not wired. reset clears only the three fields.
 */
package com.brisavia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;

public class AuthSplashFragment$$ViewInjector<T extends AuthSplashFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is missing, unlike the
    // optional lookups below.
    view = finder.findRequiredView(source, R.id.viewAnimator, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.viewAnimator, "field 'mViewAnimator'");
    view = finder.findRequiredView(source, R.id.shadowStatusBarSpacer, "field 'mTopShadowSpacer'");
    target.mTopShadowSpacer = view;
    view = finder.findRequiredView(source, R.id.signinPrompt, "field 'mSigninPrompt'");
    target.mSigninPrompt = finder.castView(view, R.id.signinPrompt, "field 'mSigninPrompt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSignInClick();
        }
      });
    // Optional lookups pass no description and return null when the layout lacks the id, hence the
    // null check around each listener.
    view = finder.findOptionalView(source, R.id.ProgressTextButton_facebook_auth, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onFacebookAuthClick();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.ProgressTextButton_register, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onRegisterClick();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.getStartedButton, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onRegisterNewClick();
          }
        });
    }
    // Listeners set here stay on their views; reset clears only field references.
    view = finder.findOptionalView(source, R.id.signinPromptNew, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onSignInNewClick();
          }
        });
    }
  }

  @Override public void reset(T target) {
    target.mViewAnimator = null;
    target.mTopShadowSpacer = null;
    target.mSigninPrompt = null;
  }
}
