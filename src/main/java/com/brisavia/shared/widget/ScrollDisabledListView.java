/*
 * List view whose scrolling can be switched off while taps on rows keep working. With scrolling
 * off, touch moves are dropped. A release counts as a click only when it lands on the same row the
 * press started on.
 */
package com.brisavia.shared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollDisabledListView extends ListView {

    private boolean mShouldDisableScroll = false;
    private int mPosition;

    public ScrollDisabledListView(Context context) {
        super(context);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollEnabled(boolean isEnabled) {
        mShouldDisableScroll = !isEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Starts true so that dropped events still report as consumed, which keeps the later
        // events of the gesture coming to this view.
        boolean handled = true;
        if (!mShouldDisableScroll) {
            handled = super.dispatchTouchEvent(ev);
        } else {
            switch (ev.getActionMasked() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Remembers which row the press began on, for comparison on release.
                    mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                    handled = super.dispatchTouchEvent(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Swallow moves so the list does not scroll
                    break;

                case MotionEvent.ACTION_UP:
                    // For example, pressed on row 3 and lifted over row 4: the release is withheld
                    // so no click fires, and the pressed look is cleared by hand.
                    if (pointToPosition((int) ev.getX(), (int) ev.getY()) != mPosition) {
                        setPressed(false);
                        invalidate();
                        return handled;
                    } else {
                        handled = super.dispatchTouchEvent(ev);
                    }
                    break;
                default:
                    handled = super.dispatchTouchEvent(ev);
                    break;
            }
        }
        return handled;
    }
}
