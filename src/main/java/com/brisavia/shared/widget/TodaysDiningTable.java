/*
 * Fills the shared dining-table view with today's menu. It sets or swaps a TodaysMenuAdapter and
 * rebuilds a snapping layout manager that avoids the spacer before the addons row. It also keeps a
 * column of day or night background rows under the list and ties that column's vertical scroll to
 * the list through the shared mLastScroll counter. initializeDiningTable can run again with fresh
 * data: later calls only swap the adapter and reset scrolling.
 */
package com.brisavia.shared.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brisavia.R;
import com.brisavia.entities.SprigMenu;
import com.brisavia.shared.util.ResHelper;

import java.util.HashSet;
import java.util.Set;

public class TodaysDiningTable extends DiningTable {

	public TodaysDiningTable(Context context) {
		super(context);
	}
	
	public TodaysDiningTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TodaysDiningTable(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_todays_dining_table;
	}
	
	/**
	 * Given a sprig menu, initializes the dining table and it's background so that the
	 * RecyclerView and background scroll view are aligned. This method can also be used
	 * to re-load updated data for the current day adapter for if soldout or more stock.
	 */
	public void initializeDiningTable(SprigMenu menu) {
		// An adapter that is already set marks a repeat call. The decoration and listeners below
		// are added only on the first call, so they are not stacked.
		boolean fromUpdate = mRecyclerView.getAdapter() != null;
		boolean hasAddons = menu.hasAddons();
		
		TodaysMenuAdapter adapter = new TodaysMenuAdapter(menu);
		if (fromUpdate) {
			// With false, the list's existing views are kept for reuse by the new adapter instead
			// of being removed first.
			mRecyclerView.swapAdapter(adapter, false);
		} else {

			mRecyclerView.setAdapter(adapter, !hasAddons);

			mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
					// A negative top and bottom offset pulls neighbouring rows over each other by
					// the overlap dimension. When addons exist, the last row (the addons page)
					// keeps its full bounds.
					int overlap = -ResHelper.getDimenPixelSize(R.dimen.menu_item_overlap_padding);
					if (!hasAddons || parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1 ) {
						outRect.top = overlap;
						outRect.bottom = overlap;					
					}
				}
			});

			mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					// dy is summed into a running total, so the background follows the list's
					// total scroll offset, shifted down by the list's top padding.
					mLastScroll += dy;

					mBackgroundScrollView.setScrollY(mLastScroll + mRecyclerView.getPaddingTop());
					super.onScrolled(recyclerView, dx, dy);
				}
			});

			// Posted so the background's initial offset is applied on the view's message queue
			// after this setup returns.
			mBackgroundScrollView.post(new Runnable() {
				@Override
				public void run() {
					mBackgroundScrollView.scrollTo(0, mRecyclerView.getPaddingTop());
				}
			});
		}

		// Rebuilt on every call so the snap rules match the new adapter's item count.
		initLayoutManager(adapter, hasAddons);
		
		initInfiniteBackground(menu);
		
		// initial scroll set
		mRecyclerView.scrollToClosestPosition();
		mBackgroundScrollView.setScrollY(mRecyclerView.getPaddingTop());
		// Zero matches the background having just been placed at the top padding, which is the
		// baseline the scroll listener adds to.
		mLastScroll = 0;
		
		mRecyclerView.scrollToClosestPosition();
		mBackgroundScrollView.setScrollY(mRecyclerView.getPaddingTop());
		mLastScroll = 0;
		
		// Stop-scroll handling is deferred to a later pass of the current thread's looper, after
		// the scroll calls above.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				mRecyclerView.notifyStopScroll();
			}
		});
	}
	
	private void initInfiniteBackground(SprigMenu menu) {
		LinearLayout backgroundContainer = ((LinearLayout) mBackgroundScrollView.findViewById(R.id.backgroundContainer));
		
		// scroll buffer above and below
		int itemCount = menu.getMenuItems().size() + 5; 			
		// A meal id of 1 selects the night background. Every other id uses the day one.
		int layoutId = (menu.getMealId() == 1) ? R.layout.menu_background_item_night
				: R.layout.menu_background_item_day;
		
		if (backgroundContainer.getChildCount() < itemCount) {
			LayoutInflater layoutInflater = LayoutInflater.from(getContext());
			for (int i = 0; i < itemCount; i++) {
				layoutInflater.inflate(layoutId, backgroundContainer);
			}	
		}
	}
	
	private void initLayoutManager(RecyclerView.Adapter adapter, boolean hasAddons) {
		SnappingLinearLayoutManager lm = new SnappingLinearLayoutManager(getContext(),
				LinearLayoutManager.VERTICAL, false, adapter.getItemCount());
		
		Set<Integer> skipIndexes = new HashSet<>(1);
		// This index lines up with the adapter's spacer row. For example, 6 meals with addons give
		// 8 items: 6 is skipped and 7, the addons page, snaps slowly. A sold-out header shifts
		// both indexes up by one.
		skipIndexes.add(adapter.getItemCount() - 2); // don't snap to the position before addons
		
		if (hasAddons) {
			lm.setSkipIndexes(skipIndexes);
			lm.setSlowSnapPosition(adapter.getItemCount() - 1);		
		}
		
		mRecyclerView.setLayoutManager(lm);
	}
}
