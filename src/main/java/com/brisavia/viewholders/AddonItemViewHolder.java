/*
 * Binds one add-on MenuItem into a RecyclerView row: a dish photo and an optional full-width
 * featured image loaded through Picasso, the title, a price formatted from cents, and a
 * ViewAnimator that switches between an add button and a sold-out state. The constructor injects
 * the views, optionally widens the right padding and posts a menu-item click on the bus for taps
 * on the row. setAddon must run on each bind, because the click handlers and initDynamicView read
 * the mAddon and mIsMenuUnavailable it stores. Tapping the add button posts an increment event and
 * updates the shopping bag badge.
 */
package com.brisavia.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.Globals;
import com.brisavia.MenuEvents;
import com.brisavia.R;
import com.brisavia.TodaysMenuEvents;
import com.brisavia.entities.MenuItem;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.shared.util.StringUtils;
import com.brisavia.shared.widget.ShoppingBagView;
import com.sybelix.util.StringUtil;
import com.squareup.otto.Bus;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class AddonItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Pixel sizes are read once when the class loads; the dish photo is resized to this height
     * with width 0, so its width follows the aspect ratio.
     */
    private static int sPhotoDimens = ResHelper.getDimenPixelSize(R.dimen.addon_dish_photo_width);
    private static int sRightPadding = ResHelper.getDimenPixelSize(R.dimen.addon_menu_upsell_right_padding);
    /**
     * Child positions inside mAddButtonViewAnimator: child 0 holds the add button that gets the
     * click listener, and child 1 is the sold-out state.
     */
    private static int ADD_BUTTON_STATE_INDEX = 0;
    private static int SOLD_OUT_BUTTON_STATE_INDEX = 1;
    private MenuItem mAddon;
    private boolean mIsMenuUnavailable;
    private boolean mShowFeaturedAsset;
    private Bus mBus;
    @InjectView(R.id.attributesSection) View mAttributesSection;
    @InjectView(R.id.imageProgressSpinner) View mLoadingSpinner;
    @InjectView(R.id.dishPhoto) ImageView mDishImage;
    @InjectView(R.id.dishTitle) TextView mDishTitle;
    @InjectView(R.id.featuredSection) View mFeaturedSection;
    @InjectView(R.id.featuredProgressSpinner) View mFeaturedLoadingSpinner;
    @InjectView(R.id.featuredImage) ImageView mFeaturedImageView;
    @InjectView(R.id.dishPrice) TextView mDishPrice;
    @InjectView(R.id.addButtonViewAnimator) ViewAnimator mAddButtonViewAnimator;
    @InjectView(R.id.bottomSection) View mBottomSection;
    @InjectView(R.id.shoppingBag) ShoppingBagView mShoppingBagView;

    public AddonItemViewHolder(Bus bus, View view, boolean showFeaturedAsset, boolean addRightPadding) {
        super(view);
        ButterKnife.inject(this, view);

        mBus = bus;
        mShowFeaturedAsset = showFeaturedAsset;

        // Adds sRightPadding to the layout's existing right padding, so 16px existing plus 8px
        // gives 24px; because this happens in the constructor, a recycled holder never adds it
        // twice.
        if (addRightPadding) {
            mAttributesSection.setPadding(mAttributesSection.getPaddingLeft(), mAttributesSection.getPaddingTop(),
                    mAttributesSection.getPaddingRight() + sRightPadding, mAttributesSection.getPaddingBottom());
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAddon is read at click time, so this posts whichever item the latest setAddon
                // bound, or null if nothing was bound yet.
                mBus.post(new MenuEvents.OnMenuItemClicked(mAddon));
            }
        });
    }

    /**
     * isSoldoutOrMakingMore hides the whole bottom section in initDynamicView; the row view is
     * tagged with this holder so code holding only the view can get back to it.
     */
    public void setAddon(final View view, MenuItem addon, boolean isSoldoutOrMakingMore) {
        mAddon = addon;
        mIsMenuUnavailable = isSoldoutOrMakingMore;
        setAddonViews(mAddon, mFeaturedSection, mFeaturedImageView, mFeaturedLoadingSpinner, mDishImage,
                mLoadingSpinner, mDishTitle, mDishPrice, mAddButtonViewAnimator);

        view.setTag(this);
    }

    public MenuItem getItem() {
        return mAddon;
    }

    private void setAddonViews(
            final MenuItem item,
            final View featuredSection,
            final ImageView featuredImageView,
            final View featuredProgressSpinner,
            final ImageView dishView,
            final View progressSpinner,
            TextView dishTitle,
            TextView price,
            final ViewAnimator actionButtonViewAnimator) {

        // With no photo URL the spinner is hidden up front, because the load below is then given
        // null instead of a URL.
        progressSpinner.setVisibility(StringUtil.isNullOrEmpty(item.getPhotoUrl()) ? View.GONE : View.VISIBLE);

        // The featured image appears only when the holder was built with showFeaturedAsset and the
        // item has a featured URL; it is sized to the display width with a height that follows the
        // aspect ratio, and both callbacks hide the featured spinner.
        if (mShowFeaturedAsset && !StringUtil.isNullOrEmpty(item.getFeaturedPhotoUrl())) {
                featuredSection.setVisibility(View.VISIBLE);

                Picasso.with(featuredImageView.getContext())
                        .load(item.getFeaturedPhotoUrl())
                        .resize(Globals.getDisplayWidth(), 0)
                        .into(featuredImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        featuredProgressSpinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        featuredProgressSpinner.setVisibility(View.GONE);
                    }
                });
            } else {
            // While its section is hidden, the featured spinner is set back to visible.
            featuredSection.setVisibility(View.GONE);
            featuredProgressSpinner.setVisibility(View.VISIBLE);
        }

        // Picasso rejects an empty path string, so an empty URL is passed as null instead.
        Picasso.with(dishView.getContext())
                .load(StringUtil.isNullOrEmpty(item.getPhotoUrl()) ? null : item.getPhotoUrl())
                .resize(0, sPhotoDimens)
                .into(dishView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressSpinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        progressSpinner.setVisibility(View.GONE);
                    }
                });

        dishTitle.setText(item.getTitle());
        price.setText(StringUtils.formatToCurrencyStringFromCents(item.getPriceCents()));

        // A new listener is set on every bind and captures this bind's item, replacing the
        // listener left by any earlier row that used this holder.
        actionButtonViewAnimator.getChildAt(ADD_BUTTON_STATE_INDEX).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart(item);
            }
        });


        // mAddon is the same item setAddon just passed in as item.
        initDynamicView(mAddon, mAddButtonViewAnimator, mBottomSection);
    }

    /**
     * diff is taken before the event is posted. With quantity 5 and cart quantity 2, diff is 3 and
     * the bag animates; once cart quantity reaches quantity, diff is 0 and only the count changes.
     * Otto posts synchronously, so the badge reads the cart quantity after any handler has updated
     * it.
     */
    private void addToCart(MenuItem item) {
        int diff = item.getQuantity() - item.getCartQuantity();

        mBus.post(new TodaysMenuEvents.OnMenuItemIncrementClicked(item, null));
        mShoppingBagView.setQuantity(item.getCartQuantity());

        if (diff > 0) {
            mShoppingBagView.animateInAndOut();
        }
    }

    /**
     * When the menu is unavailable, only the bottom section is hidden and the animator is left
     * untouched. Otherwise the in and out animations are cleared first, so setDisplayedChild
     * switches instantly instead of animating when a recycled row changes state.
     */
    private void initDynamicView(MenuItem item, ViewAnimator incrementButtonViewAnimator, View bottomSection) {
        if (mIsMenuUnavailable) {
            bottomSection.setVisibility(View.GONE);
        }
        else {
            bottomSection.setVisibility(View.VISIBLE);
            incrementButtonViewAnimator.setInAnimation(null);
            incrementButtonViewAnimator.setOutAnimation(null);

            if (item.isSoldOut()) {
                incrementButtonViewAnimator.setDisplayedChild(SOLD_OUT_BUTTON_STATE_INDEX);
            }
            else {
                incrementButtonViewAnimator.setDisplayedChild(ADD_BUTTON_STATE_INDEX);
            }
        }
    }
}
