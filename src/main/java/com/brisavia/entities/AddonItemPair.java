/*
 * Wraps two menu items as one ADDONS row in the dining table list; its menu item and unique id
 * both come from the first item.
 */
package com.brisavia.entities;

import android.util.Pair;

public class AddonItemPair extends Pair<MenuItem, MenuItem> implements IDiningTableItem {

    public AddonItemPair(MenuItem first, MenuItem second) {
        super(first, second);
    }

    @Override
    public DiningTableItemType getItemType() {
        return DiningTableItemType.ADDONS;
    }

    @Override
    public MenuItem getMenuItem() {
        return first;
    }

    @Override
    public long getUniqueId() {
        return first.getUniqueId();
    }

    @Override
    public long getStartTime() {
        // Add-on rows carry no start time or meal name.
        return 0;
    }

    @Override
    public String getMealName() {
        return null;
    }
}
