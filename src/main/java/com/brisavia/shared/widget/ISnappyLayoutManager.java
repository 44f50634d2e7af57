package com.brisavia.shared.widget;

/**
 * {@link android.support.v7.widget.RecyclerView.LayoutManager} that provides
 * predetermined positions used to 'snap' to certain views in a
 * {@link android.support.v7.widget.RecyclerView}
 */
public interface ISnappyLayoutManager {

    /**
     * Called in
     * {@link com.brisavia.shared.widget.DiningTableRecyclerView#fling(int, int)}
     * to get the position to scroll to with
     * {@link android.support.v7.widget.RecyclerView#smoothScrollToPosition(int)}.
     *
     * @param scaledVelocity    the fling velocity as a fraction of the maximum
     *                          fling velocity, used in
     *                          {@link com.brisavia.shared.widget.DiningTableRecyclerView#fling(int, int)}
     * @param currentPos        the current position of the {@link android.support.v7.widget.RecyclerView}
     * @return the position to scroll to.
     */
    int getPositionForScaledVelocity(float scaledVelocity, int currentPos);


    /**
     * Called in
     * {@link com.brisavia.shared.widget.DiningTableRecyclerView#scrollToClosestPosition()}
     * to get the position to scroll to with
     * {@link android.support.v7.widget.RecyclerView#smoothScrollToPosition(int)}.
     *
     * @return the closest position to scroll to.
     */
    int getFixScrollPos();

}
