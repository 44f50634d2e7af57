package com.brisavia.entities;

/**
 * Header row for a meal's service hours. It has no menu item and carries only the start time and
 * meal name.
 */
public class ServiceHoursHeader implements IDiningTableItem {
    private long mStartTime;

    private String mMealName;

    public ServiceHoursHeader(long startTime, String mealName) {
        mStartTime = startTime;
        mMealName = mealName;
    }

    @Override
    public DiningTableItemType getItemType() {
        return DiningTableItemType.SERVICE_HOURS_HEADER;
    }

    @Override
    public MenuItem getMenuItem() {
        return null;
    }

    @Override
    public long getUniqueId() {
        // Every header returns id 0, the same as OutForNowHeader.
        return 0;
    }

    @Override
    public long getStartTime() {
        // Start time as it was passed to the constructor. No conversion is applied here.
        return mStartTime;
    }

    //TODO: Break this into higher level interface of getColumn so we don't have to worry about startTime and this
    @Override
    public String getMealName() {
        return mMealName;
    }
}
