package com.brisavia.shared.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Shows and hides views with an anim resource. A duration of 0 keeps the resource's own duration;
 * the listener and the interpolator may be null.
 */
public class AnimationUtil {

    public static void animateViewIn(Context context, int animResId, View view, long startOffset, long duration,
                                     Animation.AnimationListener listener, Interpolator interpolator) {
        Animation animation = loadAnimation(context, animResId, startOffset, duration, interpolator);
        animation.setAnimationListener(listener);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    /**
     * Leaves the view INVISIBLE when the animation ends.
     */
    public static void animateViewOut(Context context, int animResId, View view, long startOffset, long duration,
                                      Animation.AnimationListener listener, Interpolator interpolator) {
        animateViewOut(context, animResId, view, startOffset, duration, listener, interpolator, View.INVISIBLE);
    }

    /**
     * Sets the view to the given visibility when the animation ends, before the listener hears of it.
     */
    public static void animateViewOut(Context context, int animResId, final View view, long startOffset, long duration,
                                      final Animation.AnimationListener listener, Interpolator interpolator,
                                      final int endVisibility) {
        Animation animation = loadAnimation(context, animResId, startOffset, duration, interpolator);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(endVisibility);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Fades the view out and back in, each half taking the given duration. The listener's
     * onAnimationRepeat runs at the switch, while the view is fully transparent.
     */
    public static void animateFadeOutFadeIn(View view, long startDelay, long duration, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        animator.setRepeatCount(1);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    private static Animation loadAnimation(Context context, int animResId, long startOffset, long duration,
                                           Interpolator interpolator) {
        Animation animation = AnimationUtils.loadAnimation(context, animResId);
        animation.setStartOffset(startOffset);
        if (duration > 0) {
            animation.setDuration(duration);
        }
        if (interpolator != null) {
            animation.setInterpolator(interpolator);
        }
        return animation;
    }
}
