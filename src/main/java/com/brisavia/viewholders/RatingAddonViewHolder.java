/*
 * Rating row that shows its header view only for an item flagged as first in its section, and sets
 * the item title on top of the base class's score handling.
 */
package com.brisavia.viewholders;

import android.view.View;

import butterknife.InjectView;

import com.brisavia.R;
import com.brisavia.entities.RatingItem;

import java.util.List;

public class RatingAddonViewHolder extends RatingBaseViewHolder {

    @InjectView(R.id.addonsHeader) View mHeader;

    public RatingAddonViewHolder(View itemView, List<String> ratingOptions) {
        super(itemView, ratingOptions);
    }

    @Override
    public void setItem(RatingItem ratingItem) {
        super.setItem(ratingItem);
        if (ratingItem.isFirstItemInSection()) {
            mHeader.setVisibility(View.VISIBLE);
        } else {
            mHeader.setVisibility(View.GONE);
        }

        // mTitle is bound as optional and is null when the layout lacks a title view, so the
        // layout used with this holder must provide one.
        mTitle.setText(ratingItem.getTitle());
    }
}
