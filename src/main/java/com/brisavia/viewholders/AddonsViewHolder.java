/*
 * Wraps a whole AddonsView as one row of the dining-table list. It forwards add-on items, menu
 * state and the next delivery ETA to that view, and shrinks its top padding as the row moves away
 * from the idle position measured by DiningTableViewHolder.onScroll.
 */
package com.brisavia.viewholders;

import android.view.View;

import com.brisavia.R;
import com.brisavia.entities.MenuItem;
import com.brisavia.entities.SprigMenuState;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.shared.widget.AddonsView;
import com.sybelix.Eta;

import java.util.List;
import java.util.Map;

public class AddonsViewHolder extends DiningTableViewHolder {
    private AddonsView mAddonsView;
    private int mFullPadding = ResHelper.getDimenPixelSize(R.dimen.addons_top_spacing_height);

    public AddonsViewHolder(View view) {
        super(view);
        mAddonsView = (AddonsView)view;
        view.setTag(this);
    }

    public void setViews(Map<String, List<MenuItem>> addonsMap, SprigMenuState sprigMenuState, Eta nextDeliveryEta) {
        mAddonsView.setAddonItems(addonsMap, sprigMenuState, nextDeliveryEta);
    }

    public void setSprigMenuState(SprigMenuState sprigMenuState) {
        mAddonsView.setSprigMenuState(sprigMenuState);
    }

    /**
     * yOffsetNormalized runs from 1 at the idle position to 0 at the fade distance; with 40px full
     * padding and a value of 0.5, the top padding becomes 20px.
     */
    @Override
    public void onScroll(float yOffset, float yOffsetNormalized) {
        int padding = (int)(mFullPadding * yOffsetNormalized);
        mAddonsView.setTopPadding(padding);
    }
}
