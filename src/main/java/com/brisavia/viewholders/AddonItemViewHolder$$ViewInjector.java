/*
 * Connects each injected field of an AddonItemViewHolder to the view with the matching resource id
 * inside the given source, and clears those fields again. Every lookup in inject goes through
 * findRequiredView, so a layout lacking any of the eleven ids stops binding with an error that
 * quotes the field description string. Fields declared with a narrower type than View also pass
 * through castView. reset nulls the same eleven fields so the holder no longer references the
 * row's views.
 */
package com.brisavia.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.brisavia.R;

public class AddonItemViewHolder$$ViewInjector<T extends AddonItemViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.featuredSection, "field 'mFeaturedSection'");
        target.mFeaturedSection = view;
        view = finder.findRequiredView(source, R.id.featuredImage, "field 'mFeaturedImageView'");
        // castView converts the found view to the field's declared type, here ImageView; a view of
        // another class under this id fails with the same field description.
        target.mFeaturedImageView = finder.castView(view, R.id.featuredImage, "field 'mFeaturedImageView'");
        view = finder.findRequiredView(source, R.id.featuredProgressSpinner, "field 'mFeaturedLoadingSpinner'");
        target.mFeaturedLoadingSpinner = view;
        view = finder.findRequiredView(source, R.id.imageProgressSpinner, "field 'mLoadingSpinner'");
        target.mLoadingSpinner = view;
        view = finder.findRequiredView(source, R.id.dishPhoto, "field 'mDishImage'");
        target.mDishImage = finder.castView(view, R.id.dishPhoto, "field 'mDishImage'");
        view = finder.findRequiredView(source, R.id.attributesSection, "field 'mAttributesSection'");
        target.mAttributesSection = view;
        view = finder.findRequiredView(source, R.id.dishTitle, "field 'mDishTitle'");
        target.mDishTitle = finder.castView(view, R.id.dishTitle, "field 'mDishTitle'");
        view = finder.findRequiredView(source, R.id.bottomSection, "field 'mBottomSection'");
        target.mBottomSection = view;
        view = finder.findRequiredView(source, R.id.addButtonViewAnimator, "field 'mAddButtonViewAnimator'");
        target.mAddButtonViewAnimator = finder.castView(view, R.id.addButtonViewAnimator, "field 'mAddButtonViewAnimator'");
        view = finder.findRequiredView(source, R.id.dishPrice, "field 'mDishPrice'");
        target.mDishPrice = finder.castView(view, R.id.dishPrice, "field 'mDishPrice'");
        view = finder.findRequiredView(source, R.id.shoppingBag, "field 'mShoppingBagView'");
        target.mShoppingBagView = finder.castView(view, R.id.shoppingBag, "field 'mShoppingBagView'");
    }

    /**
     * Undoes inject: afterwards the holder's view fields are null and must not be used until
     * inject runs again.
     */
    @Override public void reset(T target) {
        target.mFeaturedSection = null;
        target.mFeaturedImageView = null;
        target.mFeaturedLoadingSpinner = null;
        target.mLoadingSpinner = null;
        target.mDishImage = null;
        target.mAttributesSection = null;
        target.mDishTitle = null;
        target.mBottomSection = null;
        target.mAddButtonViewAnimator = null;
        target.mDishPrice = null;
        target.mShoppingBagView = null;
    }
}
