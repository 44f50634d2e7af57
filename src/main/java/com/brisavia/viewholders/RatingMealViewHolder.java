/*
 * Binds a meal rating into the expandable rating card: it sets the meal details title, loads the
 * photo scaled to the display width, and chooses the ViewAnimator child from the score. A score
 * below 3 checks the matching radio button, and any other score builds the reasons options
 * instead.
 */
package com.brisavia.viewholders;

import android.view.View;

import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.entities.RatingItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RatingMealViewHolder extends RatingExpandableViewHolder {

    public RatingMealViewHolder(View itemView, List<String> ratingOptions) {
        super(itemView, ratingOptions);
    }

    @Override
    void setItemViews(RatingItem ratingItem) {
        mDetailsTitle.setText(R.string.ratings_meal_details_title);
        if (!"".equals(ratingItem.getPhotoUrl())) {
            Picasso.with(itemView.getContext()).load(ratingItem.getPhotoUrl()).resize(Globals.getDisplayWidth(), 0).into(mImage);
        }
        if (ratingItem.getScore() < 3) {
            mRatingRadioGroup.check(getRadioButtonIdForValue(ratingItem.getScore()));
        } else {
            initOptions();
        }
        mViewAnimator.setDisplayedChild(getNextDisplayChildBasedOnRating(ratingItem));
    }

    @Override
    int getNextDisplayChildBasedOnRating(RatingItem item) {
        int score = item.getScore();
        // Score 0 or 3 shows child 0 and any other score shows child 1. For example, 2 checks its
        // radio button and shows child 1, while 4 builds options and shows child 1.
        if (score == 0 || score == 3) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    void initOptions() {
        initReasonsOptions();
    }
}
