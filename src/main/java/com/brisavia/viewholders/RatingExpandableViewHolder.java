/*
 * Abstract rating row that expands once a score is chosen. Its ViewAnimator holds the ratings page
 * at child 0 and a reasons page at child 1, and subclasses decide which child fits a score and
 * fill that page's options. When the base listener reports a nonzero score, the animator's height
 * grows to the expanded size while it fades, the chosen child is switched in near the end, and
 * initOptions runs. Reason toggles record their state on the current RatingItem, keyed by their
 * label.
 */
package com.brisavia.viewholders;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewAnimator;

import butterknife.InjectView;

import com.brisavia.R;
import com.brisavia.entities.RatingItem;
import com.brisavia.shared.util.ResHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class RatingExpandableViewHolder extends RatingBaseViewHolder {

    private static final String ANIMATE_HEIGHT_PROPERTY = "height";
    /**
     * Evaluated once when the class initializes, so ResHelper must be able to resolve dimensions
     * before this class is first used.
     */
    private static final int sFullHeight = ResHelper.getDimenPixelSize(R.dimen.ratings_expanded_height);

    static final int RATINGS_OPTIONS_SCORE_THRESHOLD = 3;
    static final int RATINGS_DISPLAY_CHILD = 0; // index of the ratings view in the ViewAnimator
    static final int REASONS_DISPLAY_CHILD = 1; // index of the reasons views in the ViewAnimator
    @InjectView(R.id.image) ImageView mImage;
    @InjectView(R.id.itemName) TextView mItemName;

    @InjectView(R.id.detailsTitle) TextView mDetailsTitle;
    @InjectView(R.id.viewAnimator) ViewAnimator mViewAnimator;
    @InjectView(R.id.option1) ToggleButton mReason1;
    @InjectView(R.id.option2) ToggleButton mReason2;
    @InjectView(R.id.option3) ToggleButton mReason3;
    @InjectView(R.id.option4) ToggleButton mReason4;

    private List<ToggleButton> mReasonButtons;

    public RatingExpandableViewHolder(View itemView, List<String> ratingOptions) {
        super(itemView, ratingOptions);

        // One listener serves all four toggles and keys each reason by the button's current text.
        // setChecked calls in initReasonsOptions also reach it whenever they change a button's
        // state.
        CompoundButton.OnCheckedChangeListener reasonsCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mRatingItem.addReason(buttonView.getText().toString(), isChecked);
            }
        };

        mReasonButtons = new ArrayList<>(4);
        mReasonButtons.add(mReason1);
        mReasonButtons.add(mReason2);
        mReasonButtons.add(mReason3);
        mReasonButtons.add(mReason4);

        for (ToggleButton toggleButton : mReasonButtons) {
            toggleButton.setOnCheckedChangeListener(reasonsCheckedChangedListener);
        }

    }

    @Override
    protected void onCheckChanged(int value) {
        // A value of 0 comes from an unrecognized button id and leaves the page unchanged.
        if (value != 0) {
            animateNextDisplayChildView(getNextDisplayChildBasedOnRating(mRatingItem));
            initOptions();
        }
    }

    @Override
    public void setItem(RatingItem ratingItem) {
        // super.setItem must run first because it assigns mRatingItem, which getTitle and the
        // subclass's setItemViews then read.
        super.setItem(ratingItem);
        mItemName.setText(mRatingItem.getTitle());
        setItemViews(ratingItem);
    }

    abstract void setItemViews(RatingItem ratingItem);

    abstract void initOptions();

    protected void initReasonsOptions() {
        List<String> reasonOptions = mRatingItem.getReasonOptions();
        // With no reason options, the buttons keep the labels and visibility left from an earlier
        // item.
        if (reasonOptions == null || reasonOptions.size() == 0) {
            return;
        }

        for (int i = 0; i < mReasonButtons.size(); i++) {
            ToggleButton optionButton = mReasonButtons.get(i);
            if (i < reasonOptions.size()) {
                String reason = reasonOptions.get(i);
                optionButton.setTextOff(reason);
                optionButton.setTextOn(reason);
                // The checked state is restored from the item, so a reused row shows this item's
                // reasons rather than the previous item's.
                optionButton.setChecked(mRatingItem.isReasonSet(reason));

                optionButton.setVisibility(View.VISIBLE);
            } else { // hide buttons without a matching option
                optionButton.setVisibility(View.GONE);
            }
        }
    }

    abstract int getNextDisplayChildBasedOnRating(RatingItem ratingItem);

    private void setHeight(int height, View view) {
        // Assumes the view's parent is a LinearLayout; any other layout params type throws
        // ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    private void animateNextDisplayChildView(final int nextDisplayChild) {
        // Nothing animates when the chosen child is already shown, for example when the score
        // moves from 1 to 2 while the reasons page is up.
        if (nextDisplayChild != mViewAnimator.getDisplayedChild()) {
            PropertyValuesHolder pvhHeight = PropertyValuesHolder.ofInt(ANIMATE_HEIGHT_PROPERTY, mViewAnimator.getHeight(), sFullHeight);
            ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(pvhHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    setHeight((Integer) valueAnimator.getAnimatedValue(ANIMATE_HEIGHT_PROPERTY), mViewAnimator);
                    float fraction = valueAnimator.getAnimatedFraction();
                    // Over the 300 ms run, alpha falls from 1 toward 0.1 while the height grows.
                    // From 90% on, alpha snaps back to 1 and the child switches, guarded so
                    // setDisplayedChild runs only when the page actually differs.
                    if (fraction < 0.9f) {
                        mViewAnimator.setAlpha(1 - fraction);
                    } else {
                        mViewAnimator.setAlpha(1);
                        int nextPosition = getNextDisplayChildBasedOnRating(mRatingItem);
                        if (mViewAnimator.getDisplayedChild() != nextPosition) {
                            mViewAnimator.setDisplayedChild(nextPosition);
                        }
                    }
                }
            });

            animator.setDuration(300);
            animator.start();
        }
    }

}
