/*
 * Finds fifteen views of an AddressView by id and assigns each to its field with one
 * findRequiredView call, then nulls the same fifteen fields in reset. Apart from the single
 * ViewAnimator, the fields come in pairs: a plain view and a matching Light view with the same
 * role. Fields declared as TextView or ViewAnimator go through castView, while fields declared as
 * plain View take the found view directly.
 */
package com.brisavia.shared.widget;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.brisavia.R;

public class AddressView$$ViewInjector<T extends AddressView> implements ButterKnife.Injector<T> {
  /**
   * For AddressView, source and target are the same view, because init injects the root returned
   * by inflate with the view itself as parent.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView throws when the id is missing from source, quoting the field name in
    // the message, so a layout lacking any of these ids fails the whole injection.
    view = finder.findRequiredView(source, R.id.viewAnimator, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.viewAnimator, "field 'mViewAnimator'");
    view = finder.findRequiredView(source, R.id.etaSection, "field 'mEtaSection'");
    // mEtaSection is declared as View, so no castView step is needed.
    target.mEtaSection = view;
    view = finder.findRequiredView(source, R.id.previewEta, "field 'mPreviewEta'");
    target.mPreviewEta = finder.castView(view, R.id.previewEta, "field 'mPreviewEta'");
    view = finder.findRequiredView(source, R.id.addressSection, "field 'mAddressSection'");
    target.mAddressSection = view;
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.etaSeparator, "field 'mEtaSeparator'");
    target.mEtaSeparator = view;
    view = finder.findRequiredView(source, R.id.topSection, "field 'mTopSection'");
    target.mTopSection = view;
    // The id and field names differ here: shadowStatusBarSpacer binds to mTopShadowSpacer, and the
    // Light pair follows the same pattern.
    view = finder.findRequiredView(source, R.id.shadowStatusBarSpacer, "field 'mTopShadowSpacer'");
    target.mTopShadowSpacer = view;
    view = finder.findRequiredView(source, R.id.etaSectionLight, "field 'mEtaSectionLight'");
    target.mEtaSectionLight = view;
    view = finder.findRequiredView(source, R.id.previewEtaLight, "field 'mPreviewEtaLight'");
    target.mPreviewEtaLight = finder.castView(view, R.id.previewEtaLight, "field 'mPreviewEtaLight'");
    view = finder.findRequiredView(source, R.id.addressSectionLight, "field 'mAddressSectionLight'");
    target.mAddressSectionLight = view;
    view = finder.findRequiredView(source, R.id.addressLight, "field 'mAddressLight'");
    target.mAddressLight = finder.castView(view, R.id.addressLight, "field 'mAddressLight'");
    view = finder.findRequiredView(source, R.id.etaSeparatorLight, "field 'mEtaSeparatorLight'");
    target.mEtaSeparatorLight = view;
    view = finder.findRequiredView(source, R.id.topSectionLight, "field 'mTopSectionLight'");
    target.mTopSectionLight = view;
    view = finder.findRequiredView(source, R.id.shadowStatusBarSpacerLight, "field 'mTopShadowSpacerLight'");
    target.mTopShadowSpacerLight = view;
  }

  /**
   * Nulls every field that inject set, so the target holds no view references after reset.
   */
  @Override public void reset(T target) {
    target.mViewAnimator = null;
    target.mEtaSection = null;
    target.mPreviewEta = null;
    target.mAddressSection = null;
    target.mAddress = null;
    target.mEtaSeparator = null;
    target.mTopSection = null;
    target.mTopShadowSpacer = null;
    target.mEtaSectionLight = null;
    target.mPreviewEtaLight = null;
    target.mAddressSectionLight = null;
    target.mAddressLight = null;
    target.mEtaSeparatorLight = null;
    target.mTopSectionLight = null;
    target.mTopShadowSpacerLight = null;
  }
}
