/*
 * Binds the edit-address fragment's view fields to views found by resource id, and wires the save
 * button's click to onSaveClicked. inject looks up each id in the given source. Where a field's
 * declared type is narrower than View, it casts the found view to that type. reset nulls those
 * same field references so the fragment stops holding the views. inject must run before any code
 * reads the fields, and after reset every one of them is null again.
 */
package com.brisavia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;

public class EditAddressBaseModalFragment$$ViewInjector<T extends com.brisavia.ui.fragment.EditAddressBaseModalFragment>
    implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required: findRequiredView fails when the id is not found in source, and the
   * quoted text names the field or method in that failure. castView converts the found view to the
   * field's type and names the field again if the cast does not fit. Fields typed as plain View,
   * such as mMainContent and mAboutSection, take the found view directly.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mMainContent takes focus when the address field collapses, so this binding must succeed
    // before any expand or collapse runs.
    view = finder.findRequiredView(source, R.id.mainContent, "field 'mMainContent'");
    target.mMainContent = view;
    view = finder.findRequiredView(source, R.id.aboutSection, "field 'mAboutSection'");
    target.mAboutSection = view;
    view = finder.findRequiredView(source, R.id.deliveryInstructionsButtonGroup, "field 'mDeliveryInstructionsOptions'");
    target.mDeliveryInstructionsOptions = finder.castView(view, R.id.deliveryInstructionsButtonGroup, "field 'mDeliveryInstructionsOptions'");
    view = finder.findRequiredView(source, R.id.deliveryInstructionsEditText, "field 'mDeliveryInstructionsEditText'");
    target.mDeliveryInstructionsEditText = finder.castView(view, R.id.deliveryInstructionsEditText, "field 'mDeliveryInstructionsEditText'");
    view = finder.findRequiredView(source, R.id.addressField, "field 'mAddressField'");
    target.mAddressField = finder.castView(view, R.id.addressField, "field 'mAddressField'");
    view = finder.findRequiredView(source, R.id.aptField, "field 'mAptField'");
    target.mAptField = finder.castView(view, R.id.aptField, "field 'mAptField'");
    view = finder.findRequiredView(source, R.id.addressContainer, "field 'mAddressContainer'");
    target.mAddressContainer = finder.castView(view, R.id.addressContainer, "field 'mAddressContainer'");
    view = finder.findRequiredView(source, R.id.addressListBackground, "field 'mAddressListBackground'");
    target.mAddressListBackground = view;
    // The recent and suggested lists are bound separately because the fragment switches them
    // between visible and gone as the address text empties or fills.
    view = finder.findRequiredView(source, R.id.recentAddressesList, "field 'mRecentAddressListView'");
    target.mRecentAddressListView = finder.castView(view, R.id.recentAddressesList, "field 'mRecentAddressListView'");
    view = finder.findRequiredView(source, R.id.suggestedAddressesList, "field 'mSuggestedAddressListView'");
    target.mSuggestedAddressListView = finder.castView(view, R.id.suggestedAddressesList, "field 'mSuggestedAddressListView'");
    view = finder.findRequiredView(source, R.id.instructionToggle1, "field 'mInstructionToggle1'");
    target.mInstructionToggle1 = finder.castView(view, R.id.instructionToggle1, "field 'mInstructionToggle1'");
    view = finder.findRequiredView(source, R.id.instructionToggle2, "field 'mInstructionToggle2'");
    target.mInstructionToggle2 = finder.castView(view, R.id.instructionToggle2, "field 'mInstructionToggle2'");
    view = finder.findRequiredView(source, R.id.instructionToggle3, "field 'mInstructionToggle3'");
    target.mInstructionToggle3 = finder.castView(view, R.id.instructionToggle3, "field 'mInstructionToggle3'");
    view = finder.findRequiredView(source, R.id.instructionToggle4, "field 'mInstructionToggle4'");
    target.mInstructionToggle4 = finder.castView(view, R.id.instructionToggle4, "field 'mInstructionToggle4'");
    view = finder.findRequiredView(source, R.id.aboutFieldsViewAnimator, "field 'mAboutFieldsViewAnimator'");
    target.mAboutFieldsViewAnimator = finder.castView(view, R.id.aboutFieldsViewAnimator, "field 'mAboutFieldsViewAnimator'");
    view = finder.findRequiredView(source, R.id.addressTypeRadioGroup, "field 'mAddressTypeRadioGroup'");
    target.mAddressTypeRadioGroup = finder.castView(view, R.id.addressTypeRadioGroup, "field 'mAddressTypeRadioGroup'");
    view = finder.findRequiredView(source, R.id.buzzerField, "field 'mBuzzerField'");
    target.mBuzzerField = finder.castView(view, R.id.buzzerField, "field 'mBuzzerField'");
    view = finder.findRequiredView(source, R.id.homeFloorField, "field 'mHomeFloorField'");
    target.mHomeFloorField = finder.castView(view, R.id.homeFloorField, "field 'mHomeFloorField'");
    view = finder.findRequiredView(source, R.id.companyField, "field 'mCompanyField'");
    target.mCompanyField = finder.castView(view, R.id.companyField, "field 'mCompanyField'");
    view = finder.findRequiredView(source, R.id.companyFloorField, "field 'mCompanyFloorField'");
    target.mCompanyFloorField = finder.castView(view, R.id.companyFloorField, "field 'mCompanyFloorField'");
    view = finder.findRequiredView(source, R.id.labelField, "field 'mLabelField'");
    target.mLabelField = finder.castView(view, R.id.labelField, "field 'mLabelField'");
    view = finder.findRequiredView(source, R.id.cutlerySection, "field 'mCutleryCheckBoxSection'");
    target.mCutleryCheckBoxSection = view;
    view = finder.findRequiredView(source, R.id.cutleryCheckBox, "field 'mCutleryCheckBox'");
    target.mCutleryCheckBox = finder.castView(view, R.id.cutleryCheckBox, "field 'mCutleryCheckBox'");
    view = finder.findRequiredView(source, R.id.parkingInstructionsEditText, "field 'mParkingInstructionsEditText'");
    target.mParkingInstructionsEditText = finder.castView(view, R.id.parkingInstructionsEditText, "field 'mParkingInstructionsEditText'");
    view = finder.findRequiredView(source, R.id.parkingInstructionsDrawable, "field 'mParkingInstructionsDrawable'");
    target.mParkingInstructionsDrawable = view;
    view = finder.findRequiredView(source, R.id.contactPreferenceRadioGroup, "field 'mContactPreferenceRadioGroup'");
    target.mContactPreferenceRadioGroup = finder.castView(view, R.id.contactPreferenceRadioGroup, "field 'mContactPreferenceRadioGroup'");
    // The save button is looked up only so its listener can be attached; no field keeps a
    // reference to it.
    view = finder.findRequiredView(source, R.id.saveButton, "method 'onSaveClicked'");
    // Clicks pass through ButterKnife's debouncing listener, which ignores a click that arrives
    // while a previous one is still being debounced, and then calls onSaveClicked.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSaveClicked();
        }
      });
  }

  /**
   * Clears the 26 view fields that inject assigns, in the same order. The click listener on the
   * save button stays attached to that view.
   */
  @Override public void reset(T target) {
    target.mMainContent = null;
    target.mAboutSection = null;
    target.mDeliveryInstructionsOptions = null;
    target.mDeliveryInstructionsEditText = null;
    target.mAddressField = null;
    target.mAptField = null;
    target.mAddressContainer = null;
    target.mAddressListBackground = null;
    target.mRecentAddressListView = null;
    target.mSuggestedAddressListView = null;
    target.mInstructionToggle1 = null;
    target.mInstructionToggle2 = null;
    target.mInstructionToggle3 = null;
    target.mInstructionToggle4 = null;
    target.mAboutFieldsViewAnimator = null;
    target.mAddressTypeRadioGroup = null;
    target.mBuzzerField = null;
    target.mHomeFloorField = null;
    target.mCompanyField = null;
    target.mCompanyFloorField = null;
    target.mLabelField = null;
    target.mCutleryCheckBoxSection = null;
    target.mCutleryCheckBox = null;
    target.mParkingInstructionsEditText = null;
    target.mParkingInstructionsDrawable = null;
    target.mContactPreferenceRadioGroup = null;
  }
}
