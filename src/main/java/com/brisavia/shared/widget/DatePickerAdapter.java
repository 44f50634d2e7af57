/*
 * Turns a list of upcoming menus into one date cell per day, and each cell holds the menu-list
 * position where that day's menus begin. Tapping a cell posts an OnDateClicked event with that
 * position on the Otto bus. The cell whose day of month equals mSelectedDate shows its indicator.
 * getPositionForDate maps a day of month back to a cell index, for a caller that scrolls the date
 * strip.
 */
package com.brisavia.shared.widget;

import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.R;
import com.brisavia.entities.UpcomingMenu;
import com.brisavia.util.lang.DateUtil;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public class OnDateClicked {
        private int mPosition;
        public OnDateClicked(int position) {
            this.mPosition = position;
        }
        public int getPosition() {return mPosition;}
    }

    /**
     * Each pair holds the start time of the day's first menu and the menu-list position to jump
     * to.
     */
    private List<Pair<Date, Integer>> mPositions;
    /**
     * Keys are day-of-month numbers from Date.getDate, and values are indices into mPositions.
     */
    private Map<Integer,Integer> mDateToPosition;
    private Bus mBus;
    private int mSelectedDate;

    public DatePickerAdapter(List<UpcomingMenu> menus, Bus bus) {
        mBus = bus;
        // One entry per distinct day, pointing at the list position of that day's first menu
        mPositions = new ArrayList<>(10);
        mDateToPosition = new HashMap<>(10);
        int position = 0;
        // menus must not be empty, because get(0) throws on an empty list; the first menu's day
        // starts out selected.
        mSelectedDate = menus.get(0).getStartsAt().getDate();
        for (UpcomingMenu menu : menus) {
            // Each menu is compared only with the last entry, by day of month alone, so a new
            // entry starts whenever that number changes.
            if ((mPositions.isEmpty()) ||
                    (mPositions.get(mPositions.size() - 1).first.getDate() != menu.getStartsAt().getDate())) {
                mDateToPosition.put(menu.getStartsAt().getDate(), mPositions.size());
                mPositions.add(new Pair<>(menu.getStartsAt(), position + 1));
            }
            // Each menu takes one row plus one per item. For example, a day-5 menu with 3 items
            // adds entry position 1 and moves the offset to 4. A second day-5 menu with 2 items
            // adds no entry and moves it to 7. A day-6 menu then adds entry position 8.
            position += menu.getMenuItems().size() + 1;
        }
        // Decrement the first position by one
        Pair<Date, Integer> firstPosition = mPositions.get(0);
        // With this step the first day jumps to position 0, the top of the list, instead of 1.
        mPositions.set(0, new Pair<>(firstPosition.first, firstPosition.second - 1));
    }

    public int getPositionForDate(int date) {
        // Unboxing throws a NullPointerException for a day that has no entry.
        return mDateToPosition.get(date);
    }

    public void setSelectedDate(int date) {
        mSelectedDate = date;
        // Rebinds every cell, so setItem moves the indicator to the new day.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new DateViewHolder(inflater.inflate(R.layout.layout_date, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DateViewHolder dateViewHolder = (DateViewHolder)viewHolder;
        dateViewHolder.setItem(mPositions.get(position));
    }

    @Override
    public int getItemCount() {
        return mPositions.size();
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.dayOfWeek)
        TextView mDayOfWeek;

        @InjectView(R.id.date)
        TextView mDate;

        @InjectView(R.id.indicator)
        View mIndicator;

        private Pair<Date, Integer> mItem;

        public DateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The rebind from notifyDataSetChanged happens later, so the indicator is
                    // shown on this cell right away; mSelectedDate is not changed here.
                    notifyDataSetChanged();
                    mIndicator.setVisibility(View.VISIBLE);
                    // Go to the position
                    mBus.post(new OnDateClicked(mItem.second));
                }
            });
        }

        public void setItem(Pair<Date, Integer> item) {
            // The tag lets code that holds only the item view get back to this holder.
            itemView.setTag(this);
            mItem = item;
            // Shows the day of month; the empty-string concatenation turns the int into text.
            mDate.setText("" + item.first.getDate());
            String day;
            if (DateUtil.isToday(item.first)) {
                day = "Today";
            } else if (DateUtil.isTomorrow(item.first)) {
                day = "Tomorrow";
            } else {
                day = DateUtil.formatDayOfWeek(mItem.first);
            }
            mDayOfWeek.setText(day);

            // The selection is matched by day of month only.
            if (mItem.first.getDate() == mSelectedDate) {
                mIndicator.setVisibility(View.VISIBLE);
            } else{
                mIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }
}
