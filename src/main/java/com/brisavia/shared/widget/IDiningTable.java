package com.brisavia.shared.widget;

import com.brisavia.entities.IDiningTableItem;

/**
 * Interface for defining common behavior of dining table views such as
 * {@link com.brisavia.shared.widget.DiningTableRecyclerView}.
 */
public interface IDiningTable {
    /** Public interface to get the total count of all the child views */
    public int getTableChildCount();

    /**
     * Should return the Y scroll delta offset from the start scroll to the current scroll
     */
    float getYScrollOffset();

    /**
     * Should return the Y offset from the center of the current dining table item.
     *
     * @return Float.MAX_VALUE if should not be used for any calculations.
     */
    float getYOffsetFromCurrentItem();

    /**
     * Notifies the underlying adapter that its data set has changed.
     *
     * @param resetPosition whether the position of the {@link IDiningTable} should be reset
     *                      after the adapter is notified.
     */
    void notifyDataSetChanged(boolean resetPosition);

    /** Scrolls to the given position and notifies of the item change */
    void scrollToPositionAndNotify(int pos);

    /** Smoothly scrolls to the given position and notifies of the item change */
    void smoothScrollToPositionAndNotify(int pos, boolean hyperSpeed);

    /**
     * Sets a {@link ItemChangedListener} to be notified when A {@link com.brisavia.entities.IDiningTableItem}
     * within the {@link IDiningTable} has changed.
     *
     * @param listener {@link ItemChangedListener} to be notified of changes.
     */
    void setItemChangedListener(ItemChangedListener listener);

    /**
     * {@link com.brisavia.shared.widget.IDiningTable} minimum velocity to initiate a fling, as
     * a fraction of the maximum fling velocity.
     */
    float FLING_VELOCITY_SLOP = 0.04f;

    /**
     * Listener for when the current {@link com.brisavia.entities.IDiningTableItem}
     * of an {@link IDiningTable} changes
     */
    interface ItemChangedListener {
        /**
         * Called when the current {@link com.brisavia.entities.IDiningTableItem}
         * of an {@link IDiningTable} changes
         *
         * @param item the new current {@link com.brisavia.entities.IDiningTableItem}
         */
        public void onItemChanged(IDiningTableItem item);
    }
}
