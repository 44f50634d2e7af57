/*
 * Base holder for a three-choice rating row. The constructor binds the views, labels the three
 * radio buttons from ratingOptions and builds one group listener. setItem attaches the item and
 * that listener. Each check change maps the button to a score from 1 to 3, writes it into the item
 * and passes it to the onCheckChanged hook that subclasses override.
 */
package com.brisavia.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.brisavia.R;
import com.brisavia.entities.RatingItem;

import java.util.List;

public class RatingBaseViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.title) @Optional TextView mTitle;
    @InjectView(R.id.ratingRadioGroup) RadioGroup mRatingRadioGroup;
    @InjectView(R.id.rating1) RadioButton mRating1;
    @InjectView(R.id.rating2) RadioButton mRating2;
    @InjectView(R.id.rating3) RadioButton mRating3;

    protected RatingItem mRatingItem;

    protected RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * ratingOptions must hold at least three labels: indexes 0 to 2 label buttons 1 to 3, and a
     * shorter list throws IndexOutOfBoundsException.
     */
    public RatingBaseViewHolder(View itemView, List<String> ratingOptions) {
        super(itemView);
        ButterKnife.inject(this, itemView);

        mRating1.setText(ratingOptions.get(0));
        mRating2.setText(ratingOptions.get(1));
        mRating3.setText(ratingOptions.get(2));

        mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int value = getValueForRadioButton(checkedId);
                // The listener is attached only in setItem, after mRatingItem is assigned, so an
                // item is present whenever this runs.
                mRatingItem.setScore(value);
                onCheckChanged(value);
            }
        };
    }

    protected void onCheckChanged(int value) {
        return;
    }

    protected void setItem (RatingItem ratingItem) {
        mRatingItem = ratingItem;
        mRatingRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    /**
     * Inverse of getValueForRadioButton: 2 maps to mRating2's id, and any value outside 1 to 3
     * gives 0.
     */
    protected int getRadioButtonIdForValue(int value) {
        if (value == 1) {
            return mRating1.getId();
        } else if (value == 2) {
            return mRating2.getId();
        } else if (value == 3) {
            return mRating3.getId();
        }
        return 0;
    }

    private int getValueForRadioButton(int checkedId) {
        if (checkedId == mRating1.getId()) {
            return 1;
        } else if (checkedId == mRating2.getId()) {
            return 2;
        } else if (checkedId == mRating3.getId()) {
            return 3;
        }
        // An id that matches none of the three buttons yields 0, which callers treat as no score.
        return 0;
    }

}
