/*
 * Delivery rating row that adds a tipping page to the expandable row. The displayed ViewAnimator
 * child is chosen from the item score and the shared Rating. The four tip toggles act as a
 * single-choice group whose selection is written to the Rating as its tip amount. Button 1 is the
 * no-tip choice, buttons 2 to 4 take the Rating's tip options in order, and buttons with no option
 * are hidden.
 */
package com.brisavia.viewholders;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.InjectView;

import com.brisavia.R;
import com.brisavia.entities.Rating;
import com.brisavia.entities.RatingItem;
import com.brisavia.shared.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RatingDeliveryViewHolder extends RatingExpandableViewHolder {

    static final int TIPS_DISPLAY_CHILD = 2; // index of the tipping views in the ViewAnimator

    @InjectView(R.id.tipOption1) ToggleButton mTipOption1;
    @InjectView(R.id.tipOption2) ToggleButton mTipOption2;
    @InjectView(R.id.tipOption3) ToggleButton mTipOption3;
    @InjectView(R.id.tipOption4) ToggleButton mTipOption4;

    private List<ToggleButton> mTipOptionButtons;
    private Rating mRating;

    /**
     * The Rating is kept for the holder's lifetime and shared by every item it binds; tip choices
     * go to it, not to the RatingItem.
     */
    public RatingDeliveryViewHolder(View view, List<String> ratingOptions, Rating rating) {
        super(view, ratingOptions);

        mRating = rating;

        mTipOptionButtons = new ArrayList<>(4);
        mTipOptionButtons.add(mTipOption1);
        mTipOptionButtons.add(mTipOption2);
        mTipOptionButtons.add(mTipOption3);
        mTipOptionButtons.add(mTipOption4);

        // A click listener is used, so the setChecked calls inside checkButton do not call back
        // into it.
        View.OnClickListener clickTipButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkButton(v.getId());
            }
        };

        for (ToggleButton toggleButton : mTipOptionButtons) {
            toggleButton.setOnClickListener(clickTipButtonListener);
        }
    }

    @Override
    void setItemViews(RatingItem ratingItem) {
        mDetailsTitle.setText(R.string.ratings_delivery_details_title);
        initOptions();
        mViewAnimator.setDisplayedChild(getNextDisplayChildBasedOnRating(ratingItem));
    }

    /**
     * Traced with threshold 3: score 0 keeps the ratings page, and 1 or 2 shows reasons. A score
     * of 3 shows tips only when tipping is available and otherwise stays on ratings, and scores
     * above 3 also stay on ratings.
     */
    @Override
    int getNextDisplayChildBasedOnRating(RatingItem ratingItem) {
        int score = ratingItem.getScore();
        int position = RATINGS_DISPLAY_CHILD;
        if (score != 0) {
            if (score < RATINGS_OPTIONS_SCORE_THRESHOLD) {
                position = REASONS_DISPLAY_CHILD;
            } else if (score == RATINGS_OPTIONS_SCORE_THRESHOLD && mRating.isTippingAvailable()) {
                position = TIPS_DISPLAY_CHILD;
            }
        }
        return position;
    }

    @Override
    protected void initOptions() {
        switch (getNextDisplayChildBasedOnRating(mRatingItem)) {
            case RATINGS_DISPLAY_CHILD:
                break;
            case REASONS_DISPLAY_CHILD:
                initReasonsOptions();
                break;
            case TIPS_DISPLAY_CHILD:
                initTippingOptions();
                break;
        }
    }

    private void initTippingOptions() {
        // A zero tip selects button 1 and stores 0; with a nonzero tip, button 1 is left as it was
        // and the loop below sets the others.
        if (mRating.getTipAmount() == 0) { // default to the first button (no tip)
            checkButton(mTipOption1.getId());
        }

        List<Integer> tipAmountOptions = mRating.getTipAmountOptions();
        if (tipAmountOptions == null || tipAmountOptions.size() == 0) {
            return;
        }
        // Button i shows option i-1. With options {100, 200}, buttons 2 and 3 show them and button
        // 4 is hidden. A button is checked when its option equals the current tip.
        for (int i = 1; i < mTipOptionButtons.size(); i++) {
            ToggleButton optionButton = mTipOptionButtons.get(i);
            if (i - 1 < tipAmountOptions.size()) {
                String optionAmount = StringUtils.formatToCurrencyStringFromCents(tipAmountOptions.get(i - 1));
                optionButton.setTextOff(optionAmount);
                optionButton.setTextOn(optionAmount);
                optionButton.setChecked(tipAmountOptions.get(i - 1) == mRating.getTipAmount());
                optionButton.setVisibility(View.VISIBLE);
            } else { // hide buttons without a matching option
                optionButton.setVisibility(View.GONE);
            }
        }
    }

    private void checkButton(int id) {
        for (ToggleButton button : mTipOptionButtons) {
            if (button.getId() == id) {
                int buttonIndex = getButtonIndex(id);
                // Index 0 is the no-tip button. For index 2 the amount is the second tip option,
                // so getTipAmountOptions must be non-null whenever a button other than the first
                // is clicked.
                int tipAmount = buttonIndex == 0 ? 0 : mRating.getTipAmountOptions().get(buttonIndex - 1);
                mRating.setTipAmount(tipAmount);
            }
            button.setChecked(button.getId() == id);
        }
    }

    /**
     * An unknown id returns 0, which checkButton reads as the no-tip button.
     */
    private int getButtonIndex(int id) {
        for (int i = 0; i  < mTipOptionButtons.size(); i++) {
            if (mTipOptionButtons.get(i).getId() == id) {
                return i;
            }
        }
        return 0;
    }
}
