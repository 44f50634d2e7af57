/*
 * Fills the shared dining-table view with a list of upcoming menus. It sets an UpcomingMenuAdapter
 * and a snapping layout manager that uses the adapter's skip indexes. It draws a fading shadow
 * over the top of the list, overlaps neighbouring rows, and inflates a background column that
 * follows the list's scroll through the shared mLastScroll counter. Each call adds its
 * decorations, listener and background rows to those already present.
 */
package com.brisavia.shared.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.entities.SprigMenu;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.entities.UpcomingMenu;
import com.brisavia.shared.util.ResHelper;

import java.util.List;

public class UpcomingDiningTable extends DiningTable {

	public UpcomingDiningTable(Context context) {
		super(context);
	}
	
	public UpcomingDiningTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UpcomingDiningTable(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_upcoming_dining_table;
	}
	
	public void initializeDiningTable(List<UpcomingMenu> menus) {
		final UpcomingMenuAdapter adapter = new UpcomingMenuAdapter(getContext(), menus);
		
		mRecyclerView.setAdapter(adapter, true);
		
		SnappingLinearLayoutManager lm = new SnappingLinearLayoutManager(getContext(), 
				LinearLayoutManager.VERTICAL, false, adapter.getItemCount());	

		lm.setSkipIndexes(adapter.getSkipIndexes());
		
		mRecyclerView.setLayoutManager(lm);

		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
				int termEndPos = ResHelper.getDimenPixelSize(R.dimen.upcoming_menu_top_shadow_height);
				// A vertical gradient from fully opaque black at y 0 to transparent at the shadow
				// height. CLAMP keeps the end colours beyond that range.
				Shader shader = new LinearGradient(
						0, 0, 0, termEndPos,
						ResHelper.getColor(R.color.black_100_percent),
						Color.TRANSPARENT,
						Shader.TileMode.CLAMP);
				Paint p = new Paint();
				p.setShader(shader);
				// The drawn rectangle starts below the status bar, so the visible shadow begins
				// partway through the gradient. A shadow height no greater than the status bar
				// height draws nothing.
				c.drawRect(new Rect(0, Globals.getStatusBarHeight(), Globals.getDisplayWidth(), termEndPos), p);

				super.onDrawOver(c, parent, state);
			}
		});

		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				int overlap = -ResHelper.getDimenPixelSize(R.dimen.menu_item_overlap_padding);
				// Unlike the today view, every row is overlapped, including the last one.
				outRect.top = overlap;
				outRect.bottom = overlap;
			}
		});
		
		// populate scroll layout
		SprigMenu currentMenu = SprigMenuProvider.getInstance().getCurrentMenu();
		
		LinearLayout backgroundContainer = ((LinearLayout) mBackgroundScrollView.findViewById(R.id.backgroundContainer));
		int backgroundLayout = R.layout.menu_background_item_day;
		// The night background applies only when a current menu exists with meal id 1. With no
		// current menu, the day background is used.
		if (currentMenu != null && currentMenu.getMealId() == 1) {
			backgroundLayout = R.layout.menu_background_item_night;
		}
		
		// For example, two menus with 4 and 5 items give 2 + 9 = 11 background rows.
		int backgroundCapacity = 2; // buffer the background
		for (UpcomingMenu menu : menus) {			
			backgroundCapacity += menu.getMenuItems().size();
		}
		
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		for (int i = 0; i < backgroundCapacity; i++) {
			layoutInflater.inflate(backgroundLayout, backgroundContainer);
		}
		
		// keep scroll layout in sync with recycler view 
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Summing dy gives the list's total scroll, which the background copies, shifted
				// by the list's top padding.
				mLastScroll += dy;
				
				mBackgroundScrollView.setScrollY(mLastScroll + mRecyclerView.getPaddingTop());
				super.onScrolled(recyclerView, dx, dy);
			}
		});

		// Posted so the starting offset equal to the top padding is set on the view's message
		// queue after setup.
		mBackgroundScrollView.post(new Runnable() {
			@Override
			public void run() {
				mBackgroundScrollView.scrollTo(0, mRecyclerView.getPaddingTop());
			}
		});
	}
}
