/*
 * Menu item holder built from a bus and view like its parent, but answering false to
 * shouldShowPrice.
 */
package com.brisavia.viewholders;

import android.view.View;

import com.squareup.otto.Bus;

public class UpcomingMenuItemViewHolder extends DiningTableMenuItemViewHolder {
    public UpcomingMenuItemViewHolder(Bus bus, View view) {
        super(bus, view);
    }

    @Override
    protected boolean shouldShowPrice() {
        return false;
    }
}
