/*
 * Recycler row for an add-on dish: setAddon stores the item, fills the photo, title and price, and
 * wires the add button. Tapping the row posts an upsell-click event, and tapping the add button
 * posts an increment event and reports a tap-add menu event. Both paths post to the Otto bus given
 * to the constructor, so setAddon must run before a tap if the row event is to carry an item.
 */
package com.brisavia.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.App;
import com.brisavia.MenuEvents;
import com.brisavia.R;
import com.brisavia.entities.MenuItem;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.shared.util.StringUtils;
import com.sybelix.event.entities.EventType;
import com.sybelix.util.StringUtil;
import com.squareup.otto.Bus;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class SimpleAddonItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Computed once when the class loads and used as the target photo height.
     */
    private static int sPhotoDimens = ResHelper.getDimenPixelSize(R.dimen.addon_dish_photo_width);

    @InjectView(R.id.dishPhoto) ImageView mDishImage;
    @InjectView(R.id.imageProgressSpinner) View mLoadingSpinner;
    @InjectView(R.id.dishTitle) TextView mDishTitle;
    @InjectView(R.id.dishPrice) TextView mDishPrice;
    @InjectView(R.id.addButtonViewAnimator) ViewAnimator mAddButtonViewAnimator;

    private MenuItem mAddon;
    private Bus mBus;

    public SimpleAddonItemViewHolder(Bus bus, View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mBus = bus;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads mAddon at click time, so the event carries whatever item was last bound to
                // this recycled holder.
                mBus.post(new MenuEvents.OnPCOUpsellItemClicked(mAddon));
            }
        });
    }

    public void setAddon(View view, MenuItem addon) {
        mAddon = addon;
        setAddonViews(mAddon, mDishImage, mLoadingSpinner, mDishTitle, mDishPrice, mAddButtonViewAnimator);
        // Tagging lets code that holds only the view get the holder back through getTag.
        view.setTag(this);
    }

    public MenuItem getItem() {
        return mAddon;
    }

    private void setAddonViews(final MenuItem item, ImageView dishView, final View progressSpinner, TextView dishTitle, TextView price, ViewAnimator actionButtonViewAnimator) {
        // Shown before every load; both callbacks hide it again, and a missing URL hides it at once.
        progressSpinner.setVisibility(View.VISIBLE);
        Picasso picasso = Picasso.with(dishView.getContext());
        String photoUrl = item.getPhotoUrl();
        // Empty URLs become null because Picasso rejects an empty path but accepts null as a
        // request with nothing to load.
        photoUrl = StringUtil.isNullOrEmpty(photoUrl) ? null : photoUrl;
        // A width of 0 keeps the aspect ratio while scaling the photo to the fixed height.
        picasso.load(photoUrl).resize(0, sPhotoDimens).into(dishView, new Callback() {
            @Override
            public void onSuccess() {
                progressSpinner.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progressSpinner.setVisibility(View.GONE);
            }
        });
        if (photoUrl == null) {
            progressSpinner.setVisibility(View.GONE);
        }

        dishTitle.setText(item.getTitle());
        price.setText(StringUtils.formatToCurrencyStringFromCents(item.getPriceCents()));

        // Only the animator's current child gets the listener, and that listener captures this
        // bind's item.
        View addButton = actionButtonViewAnimator.getCurrentView();
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToCart(item);
            }
        });
    }

    private void addToCart(MenuItem item) {
        // Posts the increment to the bus first, then reports the tap with the item's id, tracker
        // hash, quantity and cart quantity.
        mBus.post(new OnAddonIncrementClicked(item));
        App.getInstance().getEventManager()
                .reportMenuItemEvent(EventType.PCO_MENU_ITEM_TAP_ADD, item.getId(), item.getMenuTrackerItemHash(), item.getQuantity(), item.getCartQuantity(), null);
    }

    public static class OnAddonIncrementClicked {
        public MenuItem mMenuItem;

        public OnAddonIncrementClicked(MenuItem menuItem) {
            mMenuItem = menuItem;
        }
    }
}
