/*
 * Chooses snap targets for a list. A fling moves one to four items depending on its speed. A
 * resting list picks the child whose center is nearest the vertical middle between the system
 * bars. Positions in an optional skip set are avoided in both cases. Smooth scrolls align the
 * target with the start edge and are timed by a hyper-speed flag and one slow-snap position.
 */
package com.brisavia.shared.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.brisavia.Globals;

import java.util.Set;

// Snaps to items, travelling further for faster flings

public class SnappingLinearLayoutManager extends LinearLayoutManager implements ISnappyLayoutManager {

    private boolean mHyperSpeed;
    /**
     * Item count, used only to detect the last position when stepping off a skipped index.
     */
    private int mCollectionSize;
    /**
     * Adapter positions never chosen as snap targets. A null set means none are skipped.
     */
    private Set<Integer> mSkipIndexes;
    /**
     * Target position whose deceleration uses the 0.55 coefficient. The value -1 matches no
     * position.
     */
    private int mSlowPosition = -1;

    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout, int collectionSize) {
        super(context, orientation, reverseLayout);
        mCollectionSize = collectionSize;
    }

    public void setSkipIndexes(Set<Integer> skipIndexes) {
        mSkipIndexes = skipIndexes;
    }

    @Override
    public int getPositionForScaledVelocity(float scaledVelocity, int currentAdapterPosition) {
        // With nothing laid out there is no item to move from, so it falls back to position 0.
        if (getChildCount() == 0) {
            return 0;
        }

        return calcPosForVelocity(scaledVelocity, currentAdapterPosition);
    }

    /**
     * Steps one position off a skipped index in the fling direction, with zero velocity counting
     * as forward. Backward from 0 goes to 1, and forward from the last item goes back one. For
     * example, with 10 items and skip set {4, 9}, a forward landing on 4 gives 5 and one on 9
     * gives 8. The result is not checked against the set again.
     */
    private int checkSkipIndexesAndReturnValidIndex(float scaledVelocity, int calculatedPosition) {
        int position = calculatedPosition;
        if (mSkipIndexes != null && mSkipIndexes.contains(position)) {
            if (scaledVelocity < 0) {
                int newPosition = calculatedPosition - 1;
                if (newPosition < 0) {
                    position = 1;
                } else {
                    position = calculatedPosition - 1;
                }
            } else if (calculatedPosition + 1 == mCollectionSize) {
                position = Math.max(0, calculatedPosition - 1);
            } else {
                position = calculatedPosition + 1;
            }
        }
        return position;
    }

    private int calcPosForVelocity(float scaledVelocity, int currentAdapterPosition) {
        float absVelocity = Math.abs(scaledVelocity);
        int itemsDelta;
        // The thresholds are strict, so a velocity of exactly 0.45 still moves one item. For
        // example, 0.68 exceeds 0.64 but not 0.71, giving three items.
        if (absVelocity > FLING_VELOCITY_MAX_ITEM_THRESHOLD) {
            itemsDelta = 4;
        } else if (absVelocity > FLING_VELOCITY_3_ITEM_THRESHOLD) {
            itemsDelta = 3;
        } else if (absVelocity > FLING_VELOCITY_2_ITEM_THRESHOLD) {
            itemsDelta = 2;
        } else {
            itemsDelta = 1;
        }

        // Backward targets are clamped at 0 and forward ones at the last adapter position. For
        // example, at position 8 of 10 items, a four-item fling lands on 9.
        if (scaledVelocity < 0) {
            itemsDelta *= -1;
            return checkSkipIndexesAndReturnValidIndex(scaledVelocity,
                    Math.max(0, currentAdapterPosition + itemsDelta));
        }

        return checkSkipIndexesAndReturnValidIndex(scaledVelocity,
                Math.min(getItemCount() - 1, currentAdapterPosition + itemsDelta));
    }

    public void setHyperSpeed(boolean on) {
        mHyperSpeed = on;
    }

    /**
     * The velocity a fling must reach to travel two items.
     */
    private static final float FLING_VELOCITY_2_ITEM_THRESHOLD = 0.45f;

    /**
     * The velocity a fling must reach to travel three items.
     */
    private static final float FLING_VELOCITY_3_ITEM_THRESHOLD = 0.64f;

    /**
     * The velocity a fling must reach to travel four items.
     */
    private static final float FLING_VELOCITY_MAX_ITEM_THRESHOLD = 0.71f;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {

        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected int getHorizontalSnapPreference() {
                        // Snapping to start lines the target item up with the top or left edge
                        // when it settles.
                        return SNAP_TO_START;
                    }

                    @Override
                    protected int getVerticalSnapPreference() {
                        return SNAP_TO_START;
                    }

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return SnappingLinearLayoutManager.this
                                .computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Less time per pixel means a faster scroll
                        if (mHyperSpeed) {
                            // Scales the milliseconds per pixel. At 0.25, hyper-speed scrolls run
                            // four times as fast as the default; at 1.25, other scrolls take 25%
                            // longer.
                            return super.calculateSpeedPerPixel(displayMetrics) * 0.25f;
                        }

                        return super.calculateSpeedPerPixel(displayMetrics) * 1.25f;
                    }

                    @Override
                    protected int calculateTimeForDeceleration(int dx) {
                        float coefficient = 1.35f;
                        // The slow-snap position gets 0.55 instead of 1.35, so its deceleration is
                        // shorter: a base of 100 ms becomes 55 ms rather than 135 ms.
                        if (position == mSlowPosition) {
                            coefficient = 0.55f;
                        }

                        return (int) (super.calculateTimeForDeceleration(dx) * coefficient);
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    @Override
    public int getFixScrollPos() {
        if (getChildCount() == 0) {
            return 0;
        }

        View child = null;
        int closest = Integer.MAX_VALUE;
        // For example, a display height of 1920 with bars of 75 and 126 gives 1719 / 2 = 859, plus
        // 75, for a center of 934.
        final int center = (Globals.getDisplayHeight() - Globals.getStatusBarHeight() - Globals.getNavigationBarHeight()) / 2 + Globals.getStatusBarHeight();
        for (int i = 0; i < getChildCount(); i++) {
            final View childAt = getChildAt(i);
            if (mSkipIndexes != null && mSkipIndexes.contains(getPosition(childAt))) {
                // Skipped positions are never snapped to
            } else {
                int childCenter = getCenterYOfView(childAt);
                int absDistance = Math.abs(childCenter - center);

                // The strict comparison keeps the earlier child on ties.
                if (absDistance < closest) {
                    closest = absDistance;
                    child = childAt;
                }
            }
        }

        return getPosition(child);
    }

    public void setSlowSnapPosition(int position) {
        mSlowPosition = position;
    }

    private int getCenterYOfView(final View view) {
        if (view == null) {
            return 0;
        }
        // Uses integer division. For example, top 100 and bottom 301 give 301 - 201 / 2 = 301 -
        // 100 = 201.
        return view.getBottom() - (view.getBottom() - view.getTop()) / 2;
    }
}
