/*
 * Binds the view with id viewAnimator to MenuUpsellButton.mViewAnimator and clears it on reset.
 */
package com.brisavia.shared.widget;

import android.view.View;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.brisavia.R;

/**
 * This is a ButterKnife view injector.
 */
public class MenuUpsellButton$$ViewInjector<T extends com.brisavia.shared.widget.MenuUpsellButton> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, final Object source) {
        View view;
        // Throws if the id is missing from the source, which makes the field required.
        view = finder.findRequiredView(source, R.id.viewAnimator, "field 'mViewAnimator'");
        target.mViewAnimator = (ViewAnimator) finder.castView(view, R.id.viewAnimator, "field 'mViewAnimator'");
    }

    @Override
    public void reset(final T target) {
        target.mViewAnimator = null;
    }
}
