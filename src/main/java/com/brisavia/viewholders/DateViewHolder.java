/*
 * Header row showing a menu's name and formatted date, which fades as it scrolls away from its
 * idle position. It always measures from the display center and uses a larger fade distance than
 * the base class.
 */
package com.brisavia.viewholders;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.util.lang.DateUtil;

import java.util.Date;

public class DateViewHolder extends DiningTableViewHolder {
    @InjectView(R.id.menuName) TextView mMenuNameTextView;
    @InjectView(R.id.date) TextView mDateTextView;

    public DateViewHolder(View view) {
        super(view);
        ButterKnife.inject(this, view);
    }

    public void setItem(Pair<Date, String> menuDate) {
        String menuName = menuDate.second;

        mDateTextView.setText(DateUtil.formatMenuDate(menuDate.first));
        mMenuNameTextView.setText(menuName);

        itemView.setTag(this);
    }

    @Override
    public void onScroll(float yOffset, float yOffsetNormalized) {
        setParallaxViewsAlpha(yOffsetNormalized);
    }

    private void setParallaxViewsAlpha(float yOffset) {
        // Alpha is twice the normalized value, so 0.25 gives 0.5 and any value of 0.5 or more
        // gives 1 or more; the row only starts fading in the outer half of the fade distance.
        itemView.setAlpha(2 * yOffset);
    }

    /**
     * This ignores the mIdlePosition recorded by onStopScroll, so this row always measures from
     * the screen center.
     */
    protected int getIdlePosition() {
        return Globals.getCenterY();
    }

    protected int getFadeDistance() {
        return ResHelper.getDimenPixelSize(R.dimen.menu_item_fade_height_large);
    }
}
