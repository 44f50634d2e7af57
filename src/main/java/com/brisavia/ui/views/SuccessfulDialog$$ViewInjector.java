/*
 * Binds the dialog's text view into mDialogText through ButterKnife and nulls it on reset, and the
 * lookup fails if the layout has no dialogText view.
 */
package com.brisavia.ui.views;

import android.view.View;

import butterknife.ButterKnife;

import com.brisavia.R;

public class SuccessfulDialog$$ViewInjector<T extends com.brisavia.ui.views.SuccessfulDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = (View) finder.findRequiredView(source, R.id.dialogText, "field 'mDialogText'");
    target.mDialogText = finder.castView(view, R.id.dialogText, "field 'mDialogText'");
  }

  @Override public void reset(T target) {

    target.mDialogText = null;
  }
}
