/*
 * The constructor flattens the menus into one list and fills two index sets beside it. Every
 * header position goes in mSkipIndexes, and same-day headers also go in mServiceHoursIndexes.
 * getItemViewType reads these sets, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder feeds the holder from the flattened item. The dishes are changed in place: each
 * gets its menu's start time and name, and the final row gets a last-item flag.
 */
package com.brisavia.shared.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brisavia.App;
import com.brisavia.R;
import com.brisavia.entities.IDiningTableItem;
import com.brisavia.entities.MenuItem;
import com.brisavia.entities.ServiceHoursHeader;
import com.brisavia.entities.UpcomingMenu;
import com.brisavia.util.lang.DateUtil;
import com.brisavia.viewholders.DateViewHolder;
import com.brisavia.viewholders.ServiceHoursViewHolder;
import com.brisavia.viewholders.UpcomingMenuItemViewHolder;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Rows of the upcoming dining table: each menu is a header row followed by its dishes (the row
 * count DatePickerAdapter relies on). The header of the first menu of a day shows the date; the
 * header of a later menu on the same day shows its meal name and start time. Headers are never
 * snapped to.
 */
public class UpcomingMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDiningTableAdapter {
    /**
     * View types come from the position alone, through the two index sets; the item objects
     * themselves are not inspected.
     */
    private static final int VIEW_TYPE_DATE = 0;
    private static final int VIEW_TYPE_SERVICE_HOURS = 1;
    private static final int VIEW_TYPE_MENU_ITEM = 2;

    @Inject Bus mBus;

    private LayoutInflater mInflater;
    private List<IDiningTableItem> mItems = new ArrayList<>();
    /**
     * Positions of all header rows. getSkipIndexes hands out this live set itself, not a copy.
     */
    private Set<Integer> mSkipIndexes = new HashSet<>();
    /**
     * Subset of mSkipIndexes: headers of menus that start on the same day of month as the menu
     * before them.
     */
    private Set<Integer> mServiceHoursIndexes = new HashSet<>();

    public UpcomingMenuAdapter(Context context, List<UpcomingMenu> menus) {
        App.inject(this);
        mInflater = LayoutInflater.from(context);

        UpcomingMenu previous = null;
        for (UpcomingMenu menu : menus) {
            long startTime = menu.getStartsAt().getTime();
            // Same day as the menu before, compared by day of month as DatePickerAdapter does.
            if (previous != null && previous.getStartsAt().getDate() == menu.getStartsAt().getDate()) {
                // Example: two menus with 3 and 2 dishes on one day, then a menu on the next day,
                // put headers at 0, 4 and 7. Only 4 is added here, while all three go into
                // mSkipIndexes.
                mServiceHoursIndexes.add(mItems.size());
            }
            mSkipIndexes.add(mItems.size());
            mItems.add(new ServiceHoursHeader(startTime, menu.getMenuName()));

            for (MenuItem menuItem : menu.getMenuItems()) {
                // Dishes carry their menu's start time and name, so every row, not only headers,
                // reports them through getDiningTableItemAtPos.
                menuItem.setStartTime(startTime);
                menuItem.setMealName(menu.getMenuName());
                mItems.add(menuItem);
            }
            previous = menu;
        }

        // Only the final row overall is flagged. When the last menu has no dishes, the last row is
        // a header and nothing is flagged.
        IDiningTableItem last = mItems.isEmpty() ? null : mItems.get(mItems.size() - 1);
        if (last instanceof MenuItem) {
            ((MenuItem) last).setIsLastItem(true);
        }
    }

    public Set<Integer> getSkipIndexes() {
        return mSkipIndexes;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before mSkipIndexes because every same-day header is in both sets and must not
        // be shown as a date.
        if (mServiceHoursIndexes.contains(position)) {
            return VIEW_TYPE_SERVICE_HOURS;
        }
        return mSkipIndexes.contains(position) ? VIEW_TYPE_DATE : VIEW_TYPE_MENU_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
        case VIEW_TYPE_DATE:
            return new DateViewHolder(mInflater.inflate(R.layout.upcoming_date_item, parent, false));
        case VIEW_TYPE_SERVICE_HOURS:
            return new ServiceHoursViewHolder(
                    mInflater.inflate(R.layout.upcoming_service_hours_item, parent, false));
        default:
            return new UpcomingMenuItemViewHolder(mBus, mInflater.inflate(R.layout.menu_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IDiningTableItem item = mItems.get(position);
        switch (getItemViewType(position)) {
        // The date holder gets the start time as a Date, paired with the meal name.
        case VIEW_TYPE_DATE:
            ((DateViewHolder) viewHolder).setItem(
                    new Pair<>(new Date(item.getStartTime()), item.getMealName()));
            break;
        // Shows the meal name and the formatted start time, joined by one space.
        case VIEW_TYPE_SERVICE_HOURS:
            ((ServiceHoursViewHolder) viewHolder).setItem(
                    item.getMealName() + " " + DateUtil.formatHourAndMinute(item.getStartTime()));
            break;
        default:
            ((UpcomingMenuItemViewHolder) viewHolder).setMenuItem(viewHolder.itemView, item.getMenuItem());
            break;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public IDiningTableItem getDiningTableItemAtPos(int position) {
        return mItems.get(position);
    }
}
