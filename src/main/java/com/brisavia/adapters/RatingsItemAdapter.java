/*
 * Shows the items of a Rating in a RecyclerView and picks one of three row layouts for each item.
 * The constructor copies the rating's items in order and marks the first non-meal item as the
 * start of a section. getItemViewType maps each item to a type. onCreateViewHolder builds the
 * matching holder with the rating options, and delivery rows also get the rating itself.
 * onBindViewHolder then hands the item to that holder.
 */
package com.brisavia.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brisavia.R;
import com.brisavia.entities.Rating;
import com.brisavia.entities.RatingItem;
import com.brisavia.viewholders.RatingAddonViewHolder;
import com.brisavia.viewholders.RatingBaseViewHolder;
import com.brisavia.viewholders.RatingDeliveryViewHolder;
import com.brisavia.viewholders.RatingExpandableViewHolder;
import com.brisavia.viewholders.RatingMealViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RatingsItemAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes; getItemViewType returns one of these three, and the switches in
     * onCreateViewHolder and onBindViewHolder branch on them.
     */
    private static final int MEAL_ITEM_TYPE = 0;
    private static final int ADDON_ITEM_TYPE = 1;
    private static final int DELIVERY_ITEM_TYPE = 2;

    private List<RatingItem> mItems;
    private List<String> mRatingOptions;
    private Rating mRating;

    /**
     * Only used while the constructor walks the items, so at most one item gets the section flag.
     */
    private boolean mSeenFirstAddon;

    public RatingsItemAdapter(List<String> ratingOptions, Rating rating) {
        mRating = rating;
        mRatingOptions = ratingOptions;
        mItems = new ArrayList<>(rating.getRatingItems().size());

        for (RatingItem item : rating.getRatingItems()) {

            // The first item that is not a meal gets the flag, whether it is an add-on or a
            // delivery item. For example, with [meal, meal, addon, delivery] the add-on at index 2
            // is flagged, while with [meal, delivery, addon] the delivery item is flagged.
            if (!mSeenFirstAddon && !item.isMeal()) {
                item.setFirstItemInSection(true);
                mSeenFirstAddon = true;
            }

            mItems.add(item);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so callers see the same item objects the rows
     * are bound to.
     */
    public List<RatingItem> getRatings() {
        return mItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        RatingBaseViewHolder holder = null;

        // A viewType outside the three codes leaves holder null. getItemViewType only yields these
        // three.
        switch (viewType) {
            case MEAL_ITEM_TYPE:
                holder = new RatingMealViewHolder(layoutInflater.inflate(R.layout.layout_rating_item_meal, parent, false), mRatingOptions);
                break;
            case ADDON_ITEM_TYPE:
                holder = new RatingAddonViewHolder(layoutInflater.inflate(R.layout.layout_rating_item_addon, parent, false), mRatingOptions);
                break;
            case DELIVERY_ITEM_TYPE:
                holder = new RatingDeliveryViewHolder(layoutInflater.inflate(R.layout.layout_rating_item_delivery, parent, false), mRatingOptions, mRating);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            // Meal and delivery rows are both bound through RatingExpandableViewHolder.setItem, so
            // the cast needs both of their holder classes to be of that type.
            case MEAL_ITEM_TYPE:
            case DELIVERY_ITEM_TYPE:
                ((RatingExpandableViewHolder) holder).setItem(mItems.get(position));
                break;
            case ADDON_ITEM_TYPE:
                ((RatingAddonViewHolder) holder).setItem(mItems.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        RatingItem item = mItems.get(position);
        // isMeal is tested first, so an item that is both a meal and a delivery gets
        // MEAL_ITEM_TYPE. Anything that is neither is treated as an add-on.
        return item.isMeal() ? MEAL_ITEM_TYPE : item.isDelivery() ? DELIVERY_ITEM_TYPE : ADDON_ITEM_TYPE;
    }
}
