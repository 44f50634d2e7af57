/*
 * Placeholder ADDONS row with no menu item behind it: every accessor returns null or zero, so all
 * instances share unique id 0.
 */
package com.brisavia.entities;

public class AddonsItem implements IDiningTableItem{

    @Override
    public DiningTableItemType getItemType() {
        return DiningTableItemType.ADDONS;
    }

    @Override
    public MenuItem getMenuItem() {
        return null;
    }

    @Override
    public long getUniqueId() {
        return 0;
    }

    @Override
    public long getStartTime() {
        return 0;
    }

    @Override
    public String getMealName() {
        return null;
    }
}
