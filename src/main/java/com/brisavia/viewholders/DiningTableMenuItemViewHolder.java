/*
 * Full-width dish photo row in the dining-table list. setMenuItem shows the spinner and loads the
 * item's photo with Picasso; when the item has no URL, it falls back to a placeholder drawable
 * plus a no-image message. Scrolling stores the normalized closeness to the idle position, which
 * isFocusedItem compares against 0.9. An item click posts the bound MenuItem on the bus.
 */
package com.brisavia.viewholders;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.Globals;
import com.brisavia.MenuEvents;
import com.brisavia.R;
import com.brisavia.entities.MenuItem;
import com.sybelix.util.StringUtil;
import com.squareup.otto.Bus;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class DiningTableMenuItemViewHolder extends DiningTableViewHolder {
    @InjectView(R.id.imageProgressSpinner) View mProgressSpinner;
    @InjectView(R.id.dishPhoto) ImageView mImageView;
    @InjectView(R.id.noImageMessage) View mNoImageMessage;
    private Bus mBus;
    private MenuItem mMenuItem;
    private float mDistanceFromCenter;

    public DiningTableMenuItemViewHolder(Bus bus, View view) {
        super(view);

        mBus = bus;
        ButterKnife.inject(this, view);
    }

    public void setMenuItem(View view, MenuItem menuItem) {
        mMenuItem = menuItem;

        // A successful load hides the spinner again, as does a failed photo download.
        mProgressSpinner.setVisibility(View.VISIBLE);
        setDishPhoto(menuItem);

        // Tags the row view with this holder so code holding only the view can reach it.
        view.setTag(this);
    }

    protected void setDishPhoto(MenuItem menuItem) {
        String photoUrl;
        Picasso picasso = Picasso.with(mImageView.getContext());
        photoUrl = menuItem.getAppropriatePhotoUrl();

        // On the placeholder path, the no-image message is shown at once, before the placeholder
        // finishes loading.
        if (StringUtil.isNullOrEmpty(photoUrl)) {
            picasso
                    .load(R.drawable.image_placeholder)
                    .resize(Globals.getDisplayWidth(), 0)
                    .into(mImageView, new Callback() {
                @Override
                public void onSuccess() {
                    mProgressSpinner.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                }
            });
            mNoImageMessage.setVisibility(View.VISIBLE);
        }
        else {
            picasso
                    .load("".equals(photoUrl) ? null : photoUrl)
                    .resize(Globals.getDisplayWidth(), 0)
                    .into(mImageView, new Callback() {
                @Override
                public void onSuccess() {
                    mProgressSpinner.setVisibility(View.GONE);
                }

                // On failure the spinner goes away and the no-image message covers the missing
                // photo.
                @Override
                public void onError() {
                    mProgressSpinner.setVisibility(View.GONE);
                    mNoImageMessage.setVisibility(View.VISIBLE);
                }
            });
            // Hidden right after starting the load; the error callback may show it again later.
            mNoImageMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScroll(float yOffset, float yOffsetNormalized) {
        // Only stores the value; isFocusedItem reads it later.
        mDistanceFromCenter = yOffsetNormalized;
    }

    @Override
    public void onStopScroll() {
        super.onStopScroll();
    }

    /**
     * Focused only within the closest tenth of the fade distance: with a 200px fade distance, a
     * center less than 20px from the idle position gives a value above 0.9.
     */
    @Override
    protected boolean isFocusedItem() {
        return mDistanceFromCenter > .9f;
    }

    @Override
    public void onItemClick(MotionEvent motionEvent) {
        mBus.post(new MenuEvents.OnMenuItemClicked(mMenuItem));
    }

    /**
     * Always true for this row type.
     */
    protected boolean shouldShowPrice() {
        return true;
    }
}
