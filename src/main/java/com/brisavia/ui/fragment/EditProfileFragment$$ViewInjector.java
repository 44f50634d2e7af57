/*
 * Binds EditProfileFragment's annotated view fields and click handlers to the views in an inflated
 * layout, using ButterKnife's Finder to look up each id. inject runs once per layout: it stores
 * each view into its field, casting it to the declared type, and attaches a debouncing click
 * listener wherever a handler method is bound. Some ids only get a field, some get both a field
 * and a listener, and the four button ids at the end only get a listener. reset undoes the field
 * half by nulling every stored reference.
 */
package com.brisavia.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;
import com.brisavia.shared.widget.AutoCompleteTextViewPlus;
import com.brisavia.shared.widget.EditTextPlus;

/**
 * Parameterized on the fragment type so the same binder serves EditProfileFragment and any
 * subclass, with target typed to reach its package-visible fields and public handlers.
 */
public class EditProfileFragment$$ViewInjector<T extends com.brisavia.ui.fragment.EditProfileFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any listed id makes inject fail at
   * once instead of leaving a null field. The quoted text is the description ButterKnife puts in
   * that failure.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mainContent and submitButton are kept as plain View, so they are stored without a castView
    // step.
    view = finder.findRequiredView(source, R.id.mainContent, "field 'mMainContent'");
    target.mMainContent = view;
    // castView checks that the found view matches the field's declared type, EditTextPlus here,
    // and fails with the description if it does not. A layout change to a different widget class
    // surfaces here.
    view = finder.findRequiredView(source, R.id.first_name, "field 'mEditTextFirstName'");
    target.mEditTextFirstName = finder.castView(view, R.id.first_name, "field 'mEditTextFirstName'");
    view = finder.findRequiredView(source, R.id.last_name, "field 'mEditTextLastName'");
    target.mEditTextLastName = finder.castView(view, R.id.last_name, "field 'mEditTextLastName'");
    view = finder.findRequiredView(source, R.id.email, "field 'mEditTextEmail'");
    target.mEditTextEmail = finder.castView(view, R.id.email, "field 'mEditTextEmail'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mEditTextMobile'");
    target.mEditTextMobile = finder.castView(view, R.id.mobile, "field 'mEditTextMobile'");
    view = finder.findRequiredView(source, R.id.password, "field 'mEditTextPassword'");
    target.mEditTextPassword = finder.castView(view, R.id.password, "field 'mEditTextPassword'");
    view = finder.findRequiredView(source, R.id.password_confirm, "field 'mEditTextPasswordConfirm'");
    target.mEditTextPasswordConfirm = finder.castView(view, R.id.password_confirm, "field 'mEditTextPasswordConfirm'");
    view = finder.findRequiredView(source, R.id.creditCardsRecyclerView, "field 'mCreditCardsRecyclerView'");
    target.mCreditCardsRecyclerView = finder.castView(view, R.id.creditCardsRecyclerView, "field 'mCreditCardsRecyclerView'");
    view = finder.findRequiredView(source, R.id.currentAddressText, "field 'mCurrentAddressText'");
    target.mCurrentAddressText = finder.castView(view, R.id.currentAddressText, "field 'mCurrentAddressText'");
    // This id carries both a field binding and a click handler, which is why the description names
    // the field and the method together.
    view = finder.findRequiredView(source, R.id.editCurrentAddressIcon, "field 'mEditCurrentAddressIcon' and method 'onCurrentAddressClicked'");
    target.mEditCurrentAddressIcon = finder.castView(view, R.id.editCurrentAddressIcon, "field 'mEditCurrentAddressIcon'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick. The View
    // argument is ignored, and target is captured as the final parameter, so the handler always
    // acts on the fragment passed to this inject call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCurrentAddressClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.homeAddressText, "field 'mHomeAddressText'");
    target.mHomeAddressText = finder.castView(view, R.id.homeAddressText, "field 'mHomeAddressText'");
    view = finder.findRequiredView(source, R.id.editHomeAddressIcon, "field 'mEditHomeAddressIcon' and method 'onEditHomeAddressClicked'");
    target.mEditHomeAddressIcon = finder.castView(view, R.id.editHomeAddressIcon, "field 'mEditHomeAddressIcon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEditHomeAddressClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.workAddressText, "field 'mWorkAddressText'");
    target.mWorkAddressText = finder.castView(view, R.id.workAddressText, "field 'mWorkAddressText'");
    view = finder.findRequiredView(source, R.id.editWorkAddressIcon, "field 'mEditWorkAddressIcon' and method 'onEditWorkAddressClicked'");
    target.mEditWorkAddressIcon = finder.castView(view, R.id.editWorkAddressIcon, "field 'mEditWorkAddressIcon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEditWorkAddressClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.customAddresses, "field 'mCustomAddresses'");
    target.mCustomAddresses = finder.castView(view, R.id.customAddresses, "field 'mCustomAddresses'");
    // The submit button is stored as a field so the fragment can toggle its visibility, and it
    // also gets the click handler that starts the profile update.
    view = finder.findRequiredView(source, R.id.submitButton, "field 'mSubmitButton' and method 'onSubmitButtonClicked'");
    target.mSubmitButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSubmitButtonClicked();
        }
      });
    // The four button ids from here on are bound only for clicks and never stored.
    // currentAddressButton calls onEditCurrentAddressClicked, while editCurrentAddressIcon above
    // calls onCurrentAddressClicked, and both reach the same current-address modal in the
    // fragment.
    view = finder.findRequiredView(source, R.id.currentAddressButton, "method 'onEditCurrentAddressClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEditCurrentAddressClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.homeAddressButton, "method 'onHomeAddressClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onHomeAddressClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.workAddressButton, "method 'onWorkAddressClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onWorkAddressClicked();
        }
      });
    // The logout button triggers sign-out reporting and the sign-out request in the fragment.
    view = finder.findRequiredView(source, R.id.logOutButton, "method 'onLogoutClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLogoutClicked();
        }
      });
  }

  /**
   * Only field references are nulled here. The click listeners set in inject stay on the views,
   * and the four listener-only buttons need nothing reset.
   */
  @Override public void reset(T target) {
    target.mMainContent = null;
    target.mEditTextFirstName = null;
    target.mEditTextLastName = null;
    target.mEditTextEmail = null;
    target.mEditTextMobile = null;
    target.mEditTextPassword = null;
    target.mEditTextPasswordConfirm = null;
    target.mCreditCardsRecyclerView = null;
    target.mCurrentAddressText = null;
    target.mEditCurrentAddressIcon = null;
    target.mHomeAddressText = null;
    target.mEditHomeAddressIcon = null;
    target.mWorkAddressText = null;
    target.mEditWorkAddressIcon = null;
    target.mCustomAddresses = null;
    target.mSubmitButton = null;
  }
}
