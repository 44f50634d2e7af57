package com.brisavia.ui.views;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.Transition;

/**
 * Ken Burns image view for horizontal panning; HorizontalTransitionGenerator supplies its steps.
 */
public class HorizontalPanImageView extends KenBurnsView {

    public HorizontalPanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gives the transition one step forward or back from where the last one ended.
     */
    public interface StepTransitionGenerator {
        Transition getForwardTransition(RectF drawableBounds, RectF viewport);

        Transition getBackwardTransition(RectF drawableBounds, RectF viewport);
    }
}
