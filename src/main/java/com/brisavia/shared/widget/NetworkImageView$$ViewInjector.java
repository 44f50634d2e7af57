/*
 * Binds a NetworkImageView's image and progress spinner fields to the views with the matching ids
 * under the given source, and nulls both again on reset.
 */
package com.brisavia.shared.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.brisavia.R;

public class NetworkImageView$$ViewInjector<T extends NetworkImageView> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is only a description the finder puts in its error when the id is
        // absent or the view has the wrong type.
        view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
        view = finder.findRequiredView(source, R.id.progressSpinner, "field 'mProgressSpinner'");
        target.mProgressSpinner = finder.castView(view, R.id.progressSpinner, "field 'mProgressSpinner'");
    }

    @Override public void reset(T target) {
        target.mImageView = null;
        target.mProgressSpinner = null;
    }
}
