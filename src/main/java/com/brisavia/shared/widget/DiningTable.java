/*
 * Every constructor inflates the layout and binds the views before it returns. The forwarding
 * methods therefore depend on the subclass layout having views with ids recyclerView and
 * backgroundScrollView.
 */
package com.brisavia.shared.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.R;

/**
 * Base widget that inflates a subclass layout and delegates the IDiningTable calls to its DiningTableRecyclerView
 */
public abstract class DiningTable extends FrameLayout implements IDiningTable {

    @InjectView(R.id.backgroundScrollView)
    NestedScrollView mBackgroundScrollView;

    @InjectView(R.id.recyclerView)
    DiningTableRecyclerView mRecyclerView;

    protected int mLastScroll = 0;

    public DiningTable(Context context) {
        super(context);
        init();
    }

    public DiningTable(Context context, AttributeSet attrs){
        super(context,attrs);
        init();
    }

    public DiningTable(Context context, AttributeSet attrs, int defaultStyle){
        super(context,attrs,defaultStyle);
        init();
    }

    private void init(){
        // Runs inside the constructor, before subclass field initializers, so getLayoutId must not
        // rely on subclass state; with this as root the layout is attached here.
        View view = inflate(getContext(), getLayoutId(), this);
        // Fills the @InjectView fields through the generated injector, so a layout missing either
        // id fails during construction.
        ButterKnife.inject(view);
    }

    protected abstract int getLayoutId();

    @Override
    public void notifyDataSetChanged(boolean resetPosition) {
        mRecyclerView.notifyDataSetChanged(resetPosition);
    }

    /**
     * addOnScrollListener adds rather than replaces, so each call registers one more listener.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    @Override
    public float getYScrollOffset() {
        return mRecyclerView.getYScrollOffset();
    }

    @Override
    public float getYOffsetFromCurrentItem() {
        return mRecyclerView.getYOffsetFromCurrentItem();
    }

    @Override
    public void smoothScrollToPositionAndNotify(int pos, boolean hyperSpeed) {
        mRecyclerView.smoothScrollToPositionAndNotify(pos, hyperSpeed);
    }

    @Override
    public void scrollToPositionAndNotify(int pos) {
        mRecyclerView.scrollToPositionAndNotify(pos);
    }

    @Override
    public void setItemChangedListener(IDiningTable.ItemChangedListener itemChangedListener) {
        mRecyclerView.setItemChangedListener(itemChangedListener);
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        mRecyclerView.setOnTouchListener(onTouchListener);
    }

    @Override
    public int getTableChildCount() {
        return mRecyclerView.getTableChildCount();
    }

}
