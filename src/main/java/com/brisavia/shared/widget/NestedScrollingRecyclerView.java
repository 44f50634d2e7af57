package com.brisavia.shared.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that is also a nested scrolling parent for vertical scrolls: what a nested list
 * does not consume scrolls this one.
 */
public class NestedScrollingRecyclerView extends RecyclerView {

    public NestedScrollingRecyclerView(Context context) {
        super(context);
    }

    public NestedScrollingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        scrollBy(0, dyUnconsumed);
    }
}
