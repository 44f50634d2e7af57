/*
 * Base for dining-table list rows that react to their vertical distance from an idle position. The
 * no-argument onScroll measures the row's center against getIdlePosition, normalizes it by
 * getFadeDistance, and calls the two-argument onScroll that subclasses override. onStopScroll
 * records the row's current center as the new idle position.
 */
package com.brisavia.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.shared.util.ResHelper;

public abstract class DiningTableViewHolder extends RecyclerView.ViewHolder {
    /**
     * Zero means no position has been recorded yet, in which case the screen center is used.
     */
    protected int mIdlePosition;

    public DiningTableViewHolder(View view) {
        super(view);
    }

    /**
     * Computes the offset of the item center from the idle position and passes it,
     * along with its normalized value, to onScroll(float, float).
     */
    public void onScroll() {
        int idlePosition = getIdlePosition();
        int yThreshold = getFadeDistance();

        float itemCenterY = itemView.getY() + (itemView.getHeight() / 2f);
        float yOffset = idlePosition - itemCenterY;

        float yOffsetAbs = Math.abs(yOffset);
        // With a 200px fade distance, a center 50px from idle gives 0.25, which is passed on as
        // 0.75; at 300px away the value clamps to 1 and 0 is passed on.
        float offsetNormalized = yOffsetAbs / (float) yThreshold;
        offsetNormalized = offsetNormalized > 1 ? 1 : offsetNormalized;

        float normalizedDiff = 1 - offsetNormalized;

        onScroll(yOffset, normalizedDiff);
    }

    /**
     * Distance over which the normalized offset goes from 1 to 0.
     */
    protected int getFadeDistance() {
        return ResHelper.getDimenPixelSize(R.dimen.menu_item_fade_height);
    }

    protected int getIdlePosition() {
        return mIdlePosition == 0 ? Globals.getCenterY() : mIdlePosition;
    }

    public void onStopScroll() {
        mIdlePosition = (int) (itemView.getY() + (itemView.getHeight() / 2f));
    }

    public void onScroll(float yOffset, float yOffsetNormalized) {
    }

    public void onItemClick(MotionEvent event) {
    }

    protected boolean isFocusedItem() {
        return false;
    }

    /**
     * Uses the same sign as onScroll: positive when the row's center is above the idle position.
     * It bypasses getIdlePosition, so subclass overrides of that method do not apply here.
     */
    public int getYOffsetFromCurrentItem() {
        int idlePosition = mIdlePosition == 0 ? Globals.getCenterY() : mIdlePosition;

        float itemCenterY = itemView.getY() + (itemView.getHeight() / 2f);

        return idlePosition - (int) itemCenterY;
    }
}
