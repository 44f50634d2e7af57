/*
 * Connects the brand image, card label and default-check indicator fields of a
 * CreditCardViewHolder to views by resource id, each through findRequiredView and a castView to
 * its declared type. A missing id or a view of the wrong class stops binding with an error quoting
 * the field, and reset nulls all three fields.
 */
package com.brisavia.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.brisavia.R;

public class CreditCardViewHolder$$ViewInjector<T extends CreditCardViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.brandImageView, "field 'mBrandImageView'");
        target.mBrandImageView = finder.castView(view, R.id.brandImageView, "field 'mBrandImageView'");
        view = finder.findRequiredView(source, R.id.cardLabel, "field 'mCardLabel'");
        target.mCardLabel = finder.castView(view, R.id.cardLabel, "field 'mCardLabel'");
        view = finder.findRequiredView(source, R.id.defaultCheckIndicator, "field 'mDefaultIndicator'");
        target.mDefaultIndicator = finder.castView(view, R.id.defaultCheckIndicator, "field 'mDefaultIndicator'");
    }

    @Override public void reset(T target) {
        target.mBrandImageView = null;
        target.mCardLabel = null;
        target.mDefaultIndicator = null;
    }
}
