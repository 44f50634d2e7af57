package com.brisavia.shared.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.R;
import com.brisavia.adapters.AddonTabsAdapter;
import com.brisavia.adapters.AddonsAdapter;
import com.brisavia.adapters.SimpleAddonsAdapter;
import com.brisavia.entities.MenuItem;
import com.brisavia.entities.SprigMenuState;
import com.brisavia.shared.util.ResHelper;
import com.sybelix.Eta;
import com.sybelix.event.entities.EventType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A custom View that lists addon items in a vertical or horizontal RecyclerView,
 * with tabs for the addon categories.
 */
public class AddonsView extends LinearLayout {

    /**
     * Values of the AddonsView orientation attribute; anything other than VERTICAL is treated as
     * horizontal.
     */
    public final static int VERTICAL = 0;
    public final static int HORIZONTAL = 1;

    @SuppressWarnings("FieldCanBeLocal")
    private int mOrientation;

    @InjectView(R.id.items) RecyclerView mAddonItems;

    @InjectView(R.id.tabs) RecyclerView mTabs;

    /**
     * Category index to the adapter position of that category's first addon; tab clicks use it to
     * find where to scroll.
     */
    private Map<Integer, Integer> mCategoryIndexToAddonMap;

    private boolean mIsSmoothScrolling;

    private int mAddonsScrollDistance;

    // Total scrollable distance of all addons, in pixels
    private int mAddonsTotalDistance;

    /**
     * One entry per whole percent of scroll, each holding the category (tab) index that owns that
     * percent.
     */
    private List<Integer> mScrollPercentages;

    private static final int FEATURED_ITEM_WEIGHT = 2;

    // Number of addons, with featured items counted by their weight
    private int mWeightedAddonCount;

    private int mAddonCount;

    private RecyclerView.ItemDecoration mBottomDecoration;

    private RecyclerView.OnScrollListener mScrollListener;

    /**
     * Compared against the number of categories (map size), not the number of addons.
     */
    private static final int HIDE_TABS_ITEM_THRESHOLD = 6;

    /**
     * Unlike the other constructors, this one does not run init().
     */
    public AddonsView(Context context) {
        super(context);
    }

    public AddonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AddonsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        ButterKnife.inject(inflate(getContext(), R.layout.layout_addons, this));
        // Index 0 is the first attribute of the AddonsView styleable. Recycling in finally
        // releases the array even if reading it throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AddonsView, 0, 0);
        try {
            mOrientation = a.getInt(0, VERTICAL);
        } finally {
            a.recycle();
        }

        if (!isVertical()) {
            mAddonItems.setBackgroundColor(ResHelper.getColor(R.color.white));
        }
    }

    /**
     * Method to initialize addon items based on the parentItem selected
     *
     * @param addonItems A map of addon categories to a list of addons
     * @param state SprigMenuState
     */
    public void setAddonItems(Map<String, List<MenuItem>> addonItems, SprigMenuState state, Eta previewEta) {
        // Number of categories, used by hideTabs() before the tab views are built.
        mAddonCount = addonItems.size();

        int itemCount = 0;
        for (List<MenuItem> items : addonItems.values()) {
            itemCount += items.size();
        }
        // only initialize addonItems if they don't exist (for vertical)
        // or if the parent item changed (both vertical and horizontal)
        if (mAddonItems.getAdapter() == null || mAddonItems.getAdapter().getItemCount() != itemCount) {
            initAddonsRecyclerView(addonItems.values(), state, previewEta);

            if (hideTabs()) {
                mTabs.setVisibility(GONE);
            } else {
                mTabs.setVisibility(VISIBLE);
                initTabs(addonItems.keySet());

                calculateScrollPercentages(addonItems);
            }
        }
    }

    public void setSprigMenuState(SprigMenuState state){
        ((AddonsAdapter) mAddonItems.getAdapter()).setMenuState(state);
    }

    /**
     * This method determines whether or not the tabs of the
     * horizontal addons view should be hidden in the case of very few categories
     */
    private boolean hideTabs() {
        // Horizontal lists with fewer than HIDE_TABS_ITEM_THRESHOLD categories show no tabs and
        // get no scroll listener.
        return !isVertical() && mAddonCount < HIDE_TABS_ITEM_THRESHOLD;
    }

    private boolean isVertical() {
        return mOrientation == VERTICAL;
    }

    /**
     * Method to initialize the RecyclerView that lists the addon items
     *
     * @param listOfAddons A list of the addons available for a the parentItem selected.
     * @param state only for vertical implementation
     */
    private void initAddonsRecyclerView(Collection<List<MenuItem>> listOfAddons, SprigMenuState state, Eta previewEta) {
        // Category order here comes from values(); it must match keySet() in initTabs and
        // entrySet() in calculateScrollPercentages, so tab i means category i.
        mCategoryIndexToAddonMap = new HashMap<>(listOfAddons.size());
        mAddonsTotalDistance = 0;
        mWeightedAddonCount = 0;
        mAddonsScrollDistance = 0;

        int addonCategoryIndex = 0;
        List<MenuItem> addons = new ArrayList<>();

        int numDividers = 0;
        int dividerHeight = 0;
        int addonHeight;

        if (isVertical()) {
            numDividers = listOfAddons.size() - 1;
            dividerHeight = ResHelper.getDimenPixelSize(R.dimen.addon_divider_height);
            addonHeight = ResHelper.getDimenPixelSize(R.dimen.addon_view_height);
            // Matches the bottom offset the item decoration gives the last vertical item.
            mAddonsTotalDistance += ResHelper.getDimenPixelSize(R.dimen.addon_view_with_checkout_button_bottom_margin);
        } else {
            addonHeight = ResHelper.getDimenPixelSize(R.dimen.addon_view_width);
        }

        mAddonsTotalDistance += dividerHeight * numDividers;

        for (List<MenuItem> item : listOfAddons) {
            // In vertical mode a null separator follows each category, shifting later positions.
            // With categories of 2 and 3 addons, starts are 0 and 3 vertically, 0 and 2
            // horizontally.
            mCategoryIndexToAddonMap.put(addonCategoryIndex++, addons.size());
            addons.addAll(item);
            if (isVertical()) {
                addons.add(null);
            }

            for (MenuItem addon : item) {
                // Featured addons count as FEATURED_ITEM_WEIGHT addons both in the distance
                // estimate and in the scroll percentages.
                int multiplyFactor = addon.isFeaturedItem() ? FEATURED_ITEM_WEIGHT : 1;
                mWeightedAddonCount += multiplyFactor;
                mAddonsTotalDistance += addonHeight * multiplyFactor;
            }
        }

        // Remove last null item if using vertical orientation
        final RecyclerView.LayoutManager layoutManager;
        if (isVertical()) {
            // Drops the separator after the last category. With no categories the list is empty
            // here and remove(-1) throws.
            addons.remove(addons.size() - 1);
            mAddonItems.setAdapter(new AddonsAdapter(addons, state, previewEta));
            layoutManager = new LinearLayoutManager(getContext());
        } else {
            mAddonItems.setAdapter(new SimpleAddonsAdapter(addons, previewEta, EventType.PCO_MENU_ITEM_VIEW, !hideTabs()));

            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        }

        layoutManager.setAutoMeasureEnabled(false);

        mAddonItems.setLayoutManager(layoutManager);

        if (mBottomDecoration != null) {
            mAddonItems.removeItemDecoration(mBottomDecoration);
            mBottomDecoration = null;
        }
        if (mScrollListener != null) {
            mAddonItems.removeOnScrollListener(mScrollListener);
            mScrollListener = null;
        }

        if (isVertical()) {
            mBottomDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int itemPosition = parent.getChildAdapterPosition(view);
                    // Only the last adapter position gets extra bottom space.
                    if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                        int bottomPadding = ResHelper.getDimenPixelSize(R.dimen
                                .addon_view_with_checkout_button_bottom_margin);
                        outRect.bottom = bottomPadding;
                    }
                }
            };
            mAddonItems.addItemDecoration(mBottomDecoration);
        }

        if (!hideTabs()) {
            mScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, final int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    final int recyclerViewMeasurement;
                    if (isVertical()) {
                        mAddonsScrollDistance += dy;
                        recyclerViewMeasurement = recyclerView.getHeight();
                    } else {
                        mAddonsScrollDistance += dx;
                        recyclerViewMeasurement = recyclerView.getWidth();
                    }

                    // During a scroll started by a tab click the selected tab is left alone. The
                    // flag is set in onTabClicked and cleared when scrolling goes idle.
                    if (!mIsSmoothScrolling) {
                        final float offsetMeasurement = (mAddonsTotalDistance - recyclerViewMeasurement);
                        // Float division. With 2000 px total, a 500 px view and 750 px scrolled:
                        // 750 / 1500 * 100 = 50.
                        int percentScrolled = (int) ((mAddonsScrollDistance / offsetMeasurement) * 100);
                        // Shifted down one percent and clamped to the list bounds. Example: 50
                        // becomes index 49.
                        percentScrolled = Math.max(percentScrolled - 1, 0);
                        percentScrolled = Math.min(percentScrolled, mScrollPercentages.size() - 1);
                        // Reaches -1 only when mScrollPercentages is empty.
                        if (percentScrolled != -1) {
                            int tabPosition = mScrollPercentages.get(percentScrolled);
                            // Keeps the selected tab on screen in the tab strip.
                            mTabs.scrollToPosition(tabPosition);

                            ((AddonTabsAdapter) mTabs.getAdapter()).setSelectedTab(tabPosition);
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mIsSmoothScrolling = false;
                    }
                }
            };
            mAddonItems.addOnScrollListener(mScrollListener);
        }


    }

    /**
     * Method to initialize the RecyclerView that lists the tabs.
     *
     * @param addonCategories names of the addon categories, one tab each
     */
    private void initTabs(Set<String> addonCategories) {
        mTabs.setAdapter(new AddonTabsAdapter(new ArrayList<>(addonCategories), new AddonTabsAdapter.OnTabClickedListener() {
            @Override
            public void onTabClicked(int position) {
                mIsSmoothScrolling = true;

                final RecyclerView.LayoutManager layoutManager = mAddonItems.getLayoutManager();
                // findViewByPosition returns null when that position is not currently laid out.
                View view = layoutManager.findViewByPosition(mCategoryIndexToAddonMap.get(position));

                if (view != null) {
                    // the first addon of the category is laid out, so scroll by its offset
                    final int scrollY = (int) view.getY();
                    if (isVertical()) {
                        mAddonItems.smoothScrollBy(0, scrollY);
                    } else {
                        mAddonItems.smoothScrollBy((int) view.getX(), 0);
                    }
                } else {
                    // Off-screen target: let the layout manager bring the position into view.
                    mAddonItems.smoothScrollToPosition(mCategoryIndexToAddonMap.get(position));
                }
            }
        }));
        mTabs.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Given an addonItems list calculates the associated scroll percentages
     * used to determine what tab to highlight while scrolling.
     *
     * @param addonItems Map of category name to addon items
     */
    private void calculateScrollPercentages(Map<String, List<MenuItem>> addonItems) {
        mScrollPercentages = new ArrayList<>(10);

        List<Map.Entry<String, List<MenuItem>>> addons = new ArrayList<>(addonItems.entrySet());

        for (int i = 0; i < addons.size(); i++) {
            List<MenuItem> items = addons.get(i).getValue();
            int itemCountWithFeaturedWeights = 0;
            for (MenuItem item : items) {
                itemCountWithFeaturedWeights += item.isFeaturedItem() ? FEATURED_ITEM_WEIGHT : 1;
            }

            // get percentage of items in this category as a proportion of the total number of items
            final int tenPercentages = (int) (((float) itemCountWithFeaturedWeights / mWeightedAddonCount) * 100);

            // add one entry per percent, holding the category index; while scrolling,
            // the scrolled percentage looks up the category index and selects its tab
            for (int j = 0; j < tenPercentages; j++) {
                mScrollPercentages.add(i);
            }
        }
    }

    /**
     * Sets the top padding of the tab view.
     */
    public void setTopPadding(int topPadding) {
        // Left, right and bottom padding are reset to 0.
        mTabs.setPadding(0, topPadding, 0, 0);
    }
}
