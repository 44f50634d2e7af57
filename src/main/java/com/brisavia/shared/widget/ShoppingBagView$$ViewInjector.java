/*
 * Binds a ShoppingBagView's quantity label and image fields to the views found by id under the
 * given source, and nulls both on reset.
 */
package com.brisavia.shared.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brisavia.R;

public class ShoppingBagView$$ViewInjector<T extends ShoppingBagView> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The lookup fails with the quoted field name if either id is missing or its view has the
        // wrong type.
        view = finder.findRequiredView(source, R.id.quantity, "field 'mQuantityTextView'");
        target.mQuantityTextView = finder.castView(view, R.id.quantity, "field 'mQuantityTextView'");
        view = finder.findRequiredView(source, R.id.imageView, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.imageView, "field 'mImageView'");
    }

    @Override public void reset(T target) {
        target.mQuantityTextView = null;
        target.mImageView = null;
    }
}
