/*
 * Connects the progress spinner, dish photo and no-image message fields of a
 * DiningTableMenuItemViewHolder to views by resource id; only the photo goes through castView to
 * ImageView. A missing id fails with an error quoting the field, and reset nulls all three fields.
 */
package com.brisavia.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.brisavia.R;

public class DiningTableMenuItemViewHolder$$ViewInjector<T extends DiningTableMenuItemViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imageProgressSpinner, "field 'mProgressSpinner'");
        target.mProgressSpinner = view;
        view = finder.findRequiredView(source, R.id.dishPhoto, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.dishPhoto, "field 'mImageView'");
        view = finder.findRequiredView(source, R.id.noImageMessage, "field 'mNoImageMessage'");
        target.mNoImageMessage = view;
    }

    @Override public void reset(T target) {
        target.mProgressSpinner = null;
        target.mImageView = null;
        target.mNoImageMessage = null;
    }
}
