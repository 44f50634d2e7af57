/*
 * A button that inflates a layout holding a ViewAnimator and binds it with ButterKnife. animateIn
 * slides the button in and, once per second, steps the animator from child 0 to child 1 and then
 * to the plus at child 2, where it stops. open jumps to the plus, sets the open background on
 * JELLY_BEAN and later, and rotates the shown child 45 degrees. close restores the background and
 * rotation but leaves the shown child as it is.
 */
package com.brisavia.shared.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.R;
import com.brisavia.shared.util.AnimationUtil;
import com.brisavia.shared.util.ResHelper;

/**
 * The + button for opening the auto upsell view
 */
public class MenuUpsellButton extends LinearLayout {


    @InjectView(R.id.viewAnimator)
    ViewAnimator mViewAnimator;

    /**
     * Child indexes in the ViewAnimator; the timer steps through them in order 0, 1, 2.
     */
    private static final int COOKIE_DISPLAY_CHILD = 1;
    private static final int DRINK_DISPLAY_CHILD = 0;
    private static final int PLUS_DISPLAY_CHILD = 2;

    /**
     * The delay before the first step and between later steps.
     */
    private static final int TRANSITION_DELAY_MS = 1000;


    private boolean mIsOpen;

    public MenuUpsellButton(final Context context) {
        super(context);
        init();
    }

    public MenuUpsellButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuUpsellButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.menu_upsell_button, this, true);
        // inflate with attachToRoot true returns this view, so the injection fills this view's own
        // field.
        ButterKnife.inject(contentView);
    }

    private Runnable mIconTransitionRunable = new Runnable() {
        @Override
        public void run() {
            final int displayedChild = mViewAnimator.getDisplayedChild();
            if (displayedChild != PLUS_DISPLAY_CHILD) {
                mViewAnimator.setDisplayedChild(displayedChild + 1);
                // Re-posts itself until the plus shows. For example, from child 0 it shows 1 at
                // one second and 2 at two seconds, then stops.
                new Handler().postDelayed(this, TRANSITION_DELAY_MS);
            }
        }
    };

    public void animateIn() {
        AnimationUtil.animateViewIn(
                getContext(),
                R.anim.slide_fade_in_right,
                this, 0L, 200L, null, null);

        // The first icon step waits a full delay after the slide-in starts.
        new Handler().postDelayed(mIconTransitionRunable, TRANSITION_DELAY_MS);
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public void open() {
        if (mViewAnimator.getDisplayedChild() != PLUS_DISPLAY_CHILD) {
            mViewAnimator.setDisplayedChild(PLUS_DISPLAY_CHILD);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mViewAnimator.setBackground(ResHelper.getDrawable(R.drawable.upsell_button_open_background));
        }
        mIsOpen = true;
        // The rotation uses the child showing after the plus is set; close turns it back to 0.
        mViewAnimator.getCurrentView().animate().rotation(45);
    }

    public void close() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mViewAnimator.setBackground(ResHelper.getDrawable(R.drawable.upsell_button_background));
        }
        mIsOpen = false;
        mViewAnimator.getCurrentView().animate().rotation(0);
    }
}
