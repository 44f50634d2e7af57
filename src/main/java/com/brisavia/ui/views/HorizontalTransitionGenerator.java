/*
 * Produces Ken Burns transitions that pan a fixed-size crop sideways across the drawable in
 * 50-pixel steps. Each call computes the largest crop that matches the viewport's aspect ratio and
 * narrows it by the room reserved for the steps. It then builds a transition from the previous
 * destination to a rect shifted 50 pixels left or right. The last destination is kept between
 * calls, so forward and backward requests continue from where the previous one ended. The first
 * call starts at the left edge and moves right, and generateNextTransition always pans forward.
 */
package com.brisavia.ui.views;

import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.flaviofaria.kenburnsview.Transition;
import com.flaviofaria.kenburnsview.TransitionGenerator;

public class HorizontalTransitionGenerator implements TransitionGenerator, HorizontalPanImageView.StepTransitionGenerator {
    /**
     * This sets how many 50-pixel moves are reserved out of the crop width, and it stays 0 when
     * only the two-argument constructor is used.
     */
    private int mSteps;
    public static final int DEFAULT_TRANSITION_DURATION = 500;
    private long mTransitionDuration;
    private Interpolator mTransitionInterpolator;
    public static final int DEFAULT_PIXEL_INCREMENTS = 50;
    /**
     * This holds the destination of the previous transition, and the next source starts at its
     * left edge.
     */
    private RectF mLastDrawableBounds;
    private Transition mLastGenTrans;

    public HorizontalTransitionGenerator(int steps) {
        this(DEFAULT_TRANSITION_DURATION, new AccelerateDecelerateInterpolator());
        mSteps = steps;
    }

    public HorizontalTransitionGenerator(long transitionDuration, Interpolator transitionInterpolator) {
        setTransitionDuration(transitionDuration);
        setTransitionInterpolator(transitionInterpolator);
    }

    private Transition getNextTransition(boolean backwards, RectF drawableBounds, RectF viewport) {
        // Whether this is the first transition is decided by the absence of an earlier transition,
        // not by the stored bounds.
        boolean firstTransition = mLastGenTrans == null;

        float drawableRatio = MathUtils.getRectRatio(drawableBounds);
        float viewportRectRatio = MathUtils.getRectRatio(viewport);

        RectF maxCrop;
        // For example, a 2000x1000 drawable has ratio 2 and a 1000x1000 viewport has ratio 1, so w
        // = (1000/1000)*1000 = 1000 and h = 1000, a full-height crop.
        if (drawableRatio > viewportRectRatio) {
            // |XX..........XX|
            // |XX..........XX|
            // |XX..........XX|

            float w = (drawableBounds.height() / viewport.height()) * viewport.width();
            float h = drawableBounds.height();
            maxCrop = new RectF(0, 0, w, h);
        } else {
            // |XXXXXXXXXXXXXXXX|
            // |................|
            // |................|
            // |XXXXXXXXXXXXXXXX|

            float w = drawableBounds.width();
            // For a drawable relatively taller than the viewport, the crop spans the full width
            // instead.
            float h = (drawableBounds.width() / viewport.width()) * viewport.height();
            maxCrop = new RectF(0, 0, w, h);
        }

        // With 4 steps and a crop 1000 wide, this gives 1000 - 4*50 = 800, leaving 200 px of
        // travel for four 50 px moves.
        RectF defaultRect = new RectF(0, 0, maxCrop.width() - (mSteps * DEFAULT_PIXEL_INCREMENTS), maxCrop.height());

        RectF srcRect;
        RectF dstRect;
        if (firstTransition) {
            srcRect = defaultRect;
            // In that example the first pan goes from x 0..800 to 50..850.
            dstRect = new RectF(DEFAULT_PIXEL_INCREMENTS, 0, srcRect.right+DEFAULT_PIXEL_INCREMENTS, maxCrop.height());
        } else {
            // The previous destination's position, at the current crop size, becomes the new
            // source, so consecutive transitions join up without a jump.
            srcRect = new RectF(mLastDrawableBounds.left, 0, mLastDrawableBounds.left + defaultRect.width(), maxCrop.height());
            if (backwards) {
                // Both edges shift by the same 50 px, so the crop width stays that of defaultRect.
                dstRect = new RectF(srcRect.left - DEFAULT_PIXEL_INCREMENTS, 0, srcRect.right - DEFAULT_PIXEL_INCREMENTS, maxCrop.height());
            } else {
                dstRect = new RectF(srcRect.left + DEFAULT_PIXEL_INCREMENTS, 0, srcRect.right + DEFAULT_PIXEL_INCREMENTS, maxCrop.height());
            }
        }

        mLastGenTrans = new Transition(srcRect, dstRect, mTransitionDuration, mTransitionInterpolator);
        // This destination becomes the next call's starting position.
        mLastDrawableBounds = dstRect;
        return mLastGenTrans;
    }

    @Override
    public Transition getForwardTransition(RectF drawableBounds, RectF viewport) {
        return getNextTransition(false, drawableBounds, viewport);
    }

    @Override
    public Transition getBackwardTransition(RectF drawableBounds, RectF viewport) {
        return getNextTransition(true, drawableBounds, viewport);
    }

    private static class MathUtils {
        /**
         * This rounds to the nearest value rather than cutting off digits: 1.777 with 2 decimals
         * gives round(177.7)/100 = 1.78.
         */
        protected static float truncate(float value, int decimals) {
            float d = (float) Math.pow(10, decimals);
            return Math.round(value * d) / d;
        }

        /**
         * The two ratios are rounded to two decimals and count as equal within 0.01, so 1.78 and
         * 1.77 match.
         */
        protected static boolean haveSameAspectRatio(RectF r1, RectF r2) {
            float srcRectRatio = MathUtils.truncate(MathUtils.getRectRatio(r1), 2);
            float dstRectRatio = MathUtils.truncate(MathUtils.getRectRatio(r2), 2);

            float diff = Math.abs(srcRectRatio - dstRectRatio);

            return diff <= 0.01f;
        }

        /**
         * A zero-height rect gives Infinity, or NaN if the width is also zero.
         */
        protected static float getRectRatio(RectF rect) {
            return rect.width() / rect.height();
        }
    }

    @Override
    public Transition generateNextTransition(RectF drawableBounds, RectF viewport) {
        return getNextTransition(false, drawableBounds, viewport);
    }

    public void setTransitionDuration(long transitionDuration) {
        mTransitionDuration = transitionDuration;
    }

    public void setTransitionInterpolator(Interpolator interpolator) {
        mTransitionInterpolator = interpolator;
    }
}
