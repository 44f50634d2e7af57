/*
 * A vertical list that snaps to one current item. It tells that item's holder and the event bus
 * when scrolling stops. Everything starts from setAdapter(adapter, centerLastItem), which injects
 * the bus, creates the gesture detector and adds a one-shot layout listener. That listener
 * restores the stored position and then fires the first notifications. Each fling, touch release
 * or nested-scroll end asks an ISnappyLayoutManager for a target position and routes it through
 * setCurrentAdapterPosition. That method records the position, informs the ItemChangedListener and
 * recomputes padding, and a smooth scroll follows. mIsAutoScrolling marks scrolls the view started
 * itself, so the idle state fires notifyStopScroll exactly once for them.
 */
package com.brisavia.shared.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import com.brisavia.App;
import com.brisavia.Globals;
import com.brisavia.MenuEvents;
import com.brisavia.R;
import com.brisavia.entities.IDiningTableItem;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.viewholders.DiningTableViewHolder;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * {@link android.support.v7.widget.RecyclerView} that snaps to item positions and
 * notifies its {@link com.brisavia.viewholders.DiningTableViewHolder}'s as they are
 * scrolled.
 */
public class DiningTableRecyclerView extends NestedScrollingRecyclerView implements IDiningTable {

    @Inject
    Bus mBus;

    /**
     * Y of the latest ACTION_MOVE; getYScrollOffset subtracts mInitialYPosition, which is taken on
     * ACTION_DOWN.
     */
    private float mCurrentYPosition = 0;
    private float mInitialYPosition = 0;
    /**
     * Used as the divisor in fling to turn raw velocity into a fraction of the maximum.
     */
    private int mMaxFlingVelocity;

    /**
     * The snapped item; change it only through setCurrentAdapterPosition so the listener and the
     * padding stay in step.
     */
    private int mCurrentAdapterPosition;

    /**
     * True while a smooth scroll started by this view runs. It is cleared on the idle state, which
     * then calls notifyStopScroll, or in onStopNestedScroll.
     */
    private boolean mIsAutoScrolling;
    /**
     * When false, reaching the last item removes all padding instead of centering it.
     */
    private boolean mCenterLastItem;

    private ItemChangedListener mItemChangedListener;

    public DiningTableRecyclerView(final Context context) {
        super(context);
    }

    public DiningTableRecyclerView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public DiningTableRecyclerView(final Context context, @Nullable final AttributeSet attrs,
                                   final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs only from setAdapter(adapter, centerLastItem), not from the constructors. Injection,
     * the gesture detector and both listeners exist only after that call. Each call adds
     * another layout listener; the scroll listener is added on the first call only.
     */
    private void init() {
        App.inject(this);

        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();

        // Read before mDetector is replaced, so later calls skip adding a second scroll listener.
        final boolean firstInit = mDetector == null;
        mDetector = new GestureDetectorCompat(getContext(), mGestureListener);

        // Must have child views to calculate item heights, hence onGlobalLayoutListiner
        this.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Child views exist by now, so the stored position can be laid out again.
                        scrollToPositionAndNotify(mCurrentAdapterPosition);

                        // Posted to run after this layout pass, so the holders it notifies are
                        // attached.
                        DiningTableRecyclerView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyStopScroll();
                                notifyScroll();
                                initScroll();
                                mBus.post(new MenuEvents.OnDiningTableInitialized());
                            }
                        });

                        // Removing itself makes each added listener fire only once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            //noinspection deprecation
                            DiningTableRecyclerView.this.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                    }
                });

        if (!firstInit) {
            return;
        }
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                notifyScroll();
            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only self-started scrolls are handled here; user drags snap through onTouchEvent
                // or onStopNestedScroll instead.
                if (newState == SCROLL_STATE_IDLE && mIsAutoScrolling) {
                    mIsAutoScrolling = false;
                    notifyStopScroll();
                }
            }
        });
    }

    public void setAdapter(final RecyclerView.Adapter adapter, final boolean centerLastItem) {
        // The adapter is set before init because the layout listener reaches
        // setCurrentAdapterPosition, which casts and reads the adapter.
        setAdapter(adapter);
        // Set before init so the first padding pass uses it.
        mCenterLastItem = centerLastItem;
        init();
    }

    /**
     * Centers one item of the menu_item_layout_height dimension. For example, with a height of
     * 1000, a child of 200, bars of 96 and 48 and an overlap of 10: the top is 400 - 24 + 10 = 386
     * and the bottom is 410.
     */
    private void calculateAndSetPadding(final boolean center) {
        if (center) {
            final int childHeight = ResHelper.getDimenPixelSize(R.dimen.menu_item_layout_height);
            int paddingTop = (getHeight() - childHeight) / 2;

            int paddingBottom = paddingTop;

            final int navStatusBarDifference =
                    (Globals.getNavigationBarHeight() - Globals.getStatusBarHeight()) / 2;

            final int overlap = ResHelper.getDimenPixelSize(R.dimen.menu_item_overlap_padding);

            // Moves the centered item up by half the gap between navigation bar and status bar
            // heights.
            paddingTop -= navStatusBarDifference;
            paddingTop += overlap;
            paddingBottom += overlap;

            setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
        } else {
            // Clears left and right padding too, while the centered branch keeps them.
            setPadding(0, 0, 0, 0);
        }

    }

    /**
     * Goes through all of the child views and calls
     * {@link com.brisavia.viewholders.DiningTableViewHolder#onScroll()}
     */
    private void notifyScroll() {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Holders are read from each child's tag; children without one are skipped.
            final DiningTableViewHolder holder = (DiningTableViewHolder) getChildAt(i).getTag();
            if (holder != null) {
                holder.onScroll();
            }
        }
    }

    /**
     * @return the {@link com.brisavia.viewholders.DiningTableViewHolder} at the current
     * adapter position, or null if none is attached
     */
    private DiningTableViewHolder getCurrentViewHolder() {
        DiningTableViewHolder holder;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            holder = (DiningTableViewHolder) getChildAt(i).getTag();
            // The first attached child whose holder is at mCurrentAdapterPosition wins; off-screen
            // items give null.
            if (holder != null && holder.getAdapterPosition() == mCurrentAdapterPosition) {
                return holder;
            }
        }
        return null;
    }

    /**
     * Calls {@link com.brisavia.viewholders.DiningTableViewHolder#onStopScroll()} on the
     * current view holder and posts {@link com.brisavia.MenuEvents.OnMenuStopScrolled}
     */
    public void notifyStopScroll() {
        final DiningTableViewHolder currentViewHolder = getCurrentViewHolder();
        if (currentViewHolder != null) {
            currentViewHolder.onStopScroll();
            // onScroll follows onStopScroll so the holder redraws with its stopped state.
            currentViewHolder.onScroll();
        }

        // Posted even when the current item has no attached holder.
        mBus.post(new MenuEvents.OnMenuStopScrolled());
    }

    /**
     * @param velocityX the fling {@link android.view.MotionEvent}'s x velocity
     * @param velocityY the fling {@link android.view.MotionEvent}'s y velocity
     * @return false if the scaled velocity is within the slop, otherwise whether the fling was handled
     */
    @Override
    public boolean fling(final int velocityX, final int velocityY) {
        // For example, with a maximum of 8000, a velocity of 240 gives 0.03, which is at or below
        // the 0.04 slop, so false is returned; 400 gives 0.05 and snaps. Only the Y velocity
        // counts.
        final float scaledVelocity = 1.0f * velocityY / mMaxFlingVelocity;
        if (Math.abs(scaledVelocity) <= FLING_VELOCITY_SLOP) {
            return false;
        } else {
            // Without a snapping layout manager the fling is left to RecyclerView and no snap
            // target is set.
            if (getLayoutManager() instanceof ISnappyLayoutManager) {
                setCurrentAdapterPosition(((ISnappyLayoutManager) getLayoutManager())
                        .getPositionForScaledVelocity(scaledVelocity, mCurrentAdapterPosition));
                mIsAutoScrolling = true;
                smoothScrollToPosition(mCurrentAdapterPosition);
                return true;
            }
            return super.fling(velocityX, velocityY);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent e) {
        // The detector sees every event first, so a tap reaches the gesture listener while super
        // still scrolls.
        mDetector.onTouchEvent(e);
        final boolean ret = super.onTouchEvent(e);
        // A lift with the state still idle means no fling started, so the view snaps itself; a
        // fling sets its own target instead.
        if ((e.getAction() == MotionEvent.ACTION_UP
                || e.getAction() == MotionEvent.ACTION_CANCEL)
                && getScrollState() == SCROLL_STATE_IDLE) {
            scrollToClosestPosition();
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            mCurrentYPosition = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mInitialYPosition = e.getY();
        }

        return ret;
    }

    // Never intercepts touch events from children
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent e) {
        return false;
    }

    private GestureDetectorCompat mDetector;

    @Override
    public float getYScrollOffset() {
        // The drag distance since the last ACTION_DOWN, positive when the finger moved down.
        return mCurrentYPosition - mInitialYPosition;
    }

    @Override
    public float getYOffsetFromCurrentItem() {
        // Float.MAX_VALUE means no current holder is attached.
        return getCurrentViewHolder() == null
                ? Float.MAX_VALUE
                : getCurrentViewHolder().getYOffsetFromCurrentItem();
    }

    /**
     * Scrolls to the closest position, e.g. after an up or cancel action.
     * <p/>
     * This will calculate the correct position and call smoothScrollToPosition();
     *
     * The {@link android.support.v7.widget.RecyclerView.LayoutManager} for this
     * {@link android.support.v7.widget.RecyclerView} should implement
     * {@link com.brisavia.shared.widget.ISnappyLayoutManager} to return the correct position
     * to scroll to.
     */
    public void scrollToClosestPosition() {
        // The flag is set even without a snapping layout manager, so the next idle state or
        // nested-scroll end clears it.
        mIsAutoScrolling = true;
        if (getLayoutManager() instanceof ISnappyLayoutManager) {
            setCurrentAdapterPosition(
                    ((ISnappyLayoutManager) getLayoutManager()).getFixScrollPos());
            smoothScrollToPosition(mCurrentAdapterPosition);
        }
    }

    @Override
    public void notifyDataSetChanged(final boolean resetPosition) {
        getAdapter().notifyDataSetChanged();
        // After new data, the view returns to the first item or snaps back onto an item boundary.
        if (resetPosition) {
            // This goes through setCurrentAdapterPosition, so the listener hears about item 0 and
            // padding is recomputed.
            scrollToPositionAndNotify(0);
        } else {
            scrollToClosestPosition();
        }
    }

    /**
     * Called to scroll {@link android.support.v7.widget.RecyclerView} by 1 pixel to
     * force a call to
     * {@link android.support.v7.widget.RecyclerView#onScrolled(int, int)}
     */
    private void initScroll() {
        // The net movement is zero; the pair only makes RecyclerView dispatch onScrolled, so
        // holders get onScroll.
        this.scrollBy(0, 1);
        this.scrollBy(0, -1);
    }

    @Override
    public void scrollToPositionAndNotify(final int position) {
        // Clamps to the last index. For example, 10 items and position 15 give 9; an empty adapter
        // gives -1.
        setCurrentAdapterPosition(Math.min(position, getAdapter().getItemCount() - 1));
        super.scrollToPosition(mCurrentAdapterPosition);
    }

    @Override
    public void smoothScrollToPositionAndNotify(final int position, final boolean hyperSpeed) {
        // The hyper-speed flag is set before the scroll call and reset right after, so it holds
        // only while that call runs. The layout manager must be a SnappingLinearLayoutManager or
        // the cast throws.
        setCurrentAdapterPosition(Math.min(position, getAdapter().getItemCount() - 1));
        ((SnappingLinearLayoutManager) getLayoutManager()).setHyperSpeed(hyperSpeed);
        mIsAutoScrolling = true;
        super.smoothScrollToPosition(mCurrentAdapterPosition);
        ((SnappingLinearLayoutManager) getLayoutManager()).setHyperSpeed(false);
    }

    @Override
    public void setItemChangedListener(final ItemChangedListener listener) {
        mItemChangedListener = listener;
    }

    private void setCurrentAdapterPosition(final int position) {
        // The adapter must implement IDiningTableAdapter. The listener fires on every call, even
        // if the position is unchanged.
        final IDiningTableItem item =
                ((IDiningTableAdapter) getAdapter()).getDiningTableItemAtPos(position);
        mCurrentAdapterPosition = position;
        if (mItemChangedListener != null) {
            mItemChangedListener.onItemChanged(item);
        }

        // The last item gets zero padding unless mCenterLastItem is set; every other position is
        // centered.
        if (position == getAdapter().getItemCount() - 1 && !mCenterLastItem) {
            calculateAndSetPadding(false);
        } else {
            calculateAndSetPadding(true);
        }
    }

    private GestureDetector.SimpleOnGestureListener mGestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(final MotionEvent e) {
                    // Returning true on down lets the detector go on to report the tap.
                    return true;
                }

                @Override
                public boolean onSingleTapUp(final MotionEvent e) {
                    final int childCount = getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        final DiningTableViewHolder holder =
                                (DiningTableViewHolder) getChildAt(i).getTag();
                        // Only the holder at the current position gets the click; taps on
                        // neighboring items are dropped.
                        if (holder != null && holder.getAdapterPosition()
                                == mCurrentAdapterPosition) {
                            holder.onItemClick(e);
                        }
                    }
                    return false;
                }
            };

    @Override
    public void onStopNestedScroll(final View target) {
        super.onStopNestedScroll(target);
        // A nested scroll the user ended snaps to the closest item, while one this view started
        // does not; the flag is reset either way.
        if (!mIsAutoScrolling) {
            scrollToClosestPosition();
        }
        mIsAutoScrolling = false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // The target must be a RecyclerView with a LinearLayoutManager or the casts throw.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) target).getLayoutManager();
        // Half the velocity is forwarded to this table's fling only when the inner list shows its
        // first item fully.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            fling((int) velocityX / 2, (int) velocityY / 2);
        }

        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public int getTableChildCount() {
        // Counts adapter items, not attached child views.
        return getAdapter().getItemCount();
    }
}
