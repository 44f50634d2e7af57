/*
 * Adapts a SprigMenu for today's dining table. When the menu state is not AVAILABLE it adds a
 * header at position 0. Meals follow, and when addons exist a spacer row and then a full-screen
 * addons row come last. getItemCount, getItemViewType and getDiningTableItemAtPos all apply the
 * same header shift to turn adapter positions into meal indexes. The Bus injected in the
 * constructor is passed to the holders and is used to post the sold-out click event.
 */
package com.brisavia.shared.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brisavia.App;
import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.TodaysMenuEvents;
import com.brisavia.entities.AddonsItem;
import com.brisavia.entities.DiningTableItemType;
import com.brisavia.entities.IDiningTableItem;
import com.brisavia.entities.MenuItem;
import com.brisavia.entities.OutForNowHeader;
import com.brisavia.entities.SprigMenu;
import com.brisavia.entities.SprigMenuState;
import com.brisavia.viewholders.AddonsViewHolder;
import com.brisavia.viewholders.DiningTableMenuItemViewHolder;
import com.brisavia.viewholders.SoldOutHeaderHolder;
import com.sybelix.Eta;
import com.squareup.otto.Bus;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class TodaysMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDiningTableAdapter {
	
	private List<MenuItem> mMenuItems;
	private Map<String, List<MenuItem>> mAddons;
	private SprigMenuState mMenuState;
	private int mMealId;
	private Eta mPreviewEta;

	private View.OnClickListener mSoldOutClickListener;
	
	@Inject Bus mBus;
	
	/**
	 * Shared placeholder items are returned for the header and addons positions in place of real
	 * menu entries.
	 */
	private OutForNowHeader mOutForNowHeader = new OutForNowHeader();
	private AddonsItem mAddonsItem = new AddonsItem();
	
	public TodaysMenuAdapter(SprigMenu menu) {
		// Injection runs first because the click listener and every holder created later use mBus.
		App.inject(this);

		setSprigMenu(menu);

		mSoldOutClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBus.post(new TodaysMenuEvents.OnSoldOutOrMakingMoreClicked());
			}

		};
	}
	
	/**
	 * Only replaces the held references; it does not notify the list of the change.
	 */
	public void setSprigMenu(SprigMenu menu) {
		mMenuItems = menu.getMeals();
		mAddons = menu.getAddons();
		mMenuState = menu.getMenuState();					
		mMealId = menu.getMealId();
		mPreviewEta = menu.getPreviewEta();
	}

	@Override
	public int getItemViewType(int position) {
		if(isSoldoutOrMakingMore()) {
			if(position == 0) {
				return DiningTableItemType.OUT_HEADER.ordinal();
			}
			position--;
		}
		
		// After the header shift, index size is the spacer and anything past it is addons.
		// getItemCount only reaches these positions when addons exist. For example, 3 meals, sold
		// out, with addons gives 6 rows: header, meals at 1 to 3, spacer at 4, addons at 5.
		return
				position == mMenuItems.size() ? DiningTableItemType.SPACER.ordinal(): 
				position >= mMenuItems.size() + 1 ? DiningTableItemType.ADDONS.ordinal() : 
				mMenuItems.get(position).getItemType().ordinal();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		RecyclerView.ViewHolder holder;
		// The view type is an ordinal of DiningTableItemType, so it is turned back into the
		// constant through values(). A type outside the four handled cases returns a null holder.
		switch (DiningTableItemType.values()[viewType]) {
		case OUT_HEADER:
			View headerView = inflater.inflate(R.layout.menu_making_more_view, parent, false);
			holder = new SoldOutHeaderHolder(headerView, mSoldOutClickListener, mBus, mMealId);
			break;
		case MENU_ITEM:
			View menuItemView = inflater.inflate(R.layout.menu_item, parent, false);
			holder = new DiningTableMenuItemViewHolder(mBus, menuItemView);
			break;
		case ADDONS:
			AddonsView v = (AddonsView) inflater.inflate(R.layout.layout_addons_menu_item, parent, false);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) v.getLayoutParams();
			// The addons row is sized to the display height, so it fills a whole page.
			params.height = Globals.getDisplayHeight();
			v.setLayoutParams(params);
			holder = new AddonsViewHolder(v);

			((AddonsViewHolder)holder).setViews(mAddons, mMenuState, mPreviewEta);
			break;
		case SPACER:
			holder = new BlankViewHolder(inflater.inflate(R.layout.blank_pre_addons_spacer, parent, false));
			break;
		default:
			holder = null;
		}
		return holder;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		switch (DiningTableItemType.values()[getItemViewType(position)]) {
		case OUT_HEADER:
			SoldOutHeaderHolder headerHolder = (SoldOutHeaderHolder) viewHolder;
			headerHolder.setViews(mMenuState);
			break;
		case MENU_ITEM:
			// This reuses the header-aware lookup, so position 1 maps to the first meal when the
			// header is shown.
			MenuItem item = (MenuItem)getDiningTableItemAtPos(position);
			DiningTableMenuItemViewHolder holder = (DiningTableMenuItemViewHolder)viewHolder;
			holder.setMenuItem(viewHolder.itemView, item);
			break;
		case ADDONS:
			AddonsViewHolder addonsHolder = (AddonsViewHolder)viewHolder;
			addonsHolder.setSprigMenuState(mMenuState);
			break;
		case SPACER:
			break;
		}
	}
	
	private boolean isSoldoutOrMakingMore() {
		return mMenuState != SprigMenuState.AVAILABLE;
	}
	
	@Override
	public int getItemCount() {
		int itemCount = mMenuItems.size();
		
		if(isSoldoutOrMakingMore()) {
			itemCount++;
		}
		// An empty addons map adds neither the spacer nor the addons row.
		if(mAddons.size() > 0) {
			itemCount += 2;
		}
		return itemCount;
	}

	@Override
	public IDiningTableItem getDiningTableItemAtPos(int position) {
		if(isSoldoutOrMakingMore()) {
			if(position == 0) {
				return mOutForNowHeader;
			}
			position--;
		}
		// Both the spacer and the addons position return the shared addons item.
		return position < mMenuItems.size() ? mMenuItems.get(position) : mAddonsItem;
	}
	
	/**
	 * Holder for the spacer row, which binding leaves as inflated.
	 */
	public class BlankViewHolder extends RecyclerView.ViewHolder {
		public BlankViewHolder(View itemView) {
			super(itemView);
		}
	}
}
