package com.brisavia.entities;

/**
 * Section marker row: it has no menu item, no time and no meal name, so it returns empty values.
 */
public class OutForNowHeader implements IDiningTableItem {
    @Override
    public DiningTableItemType getItemType() {
        return DiningTableItemType.OUT_HEADER;
    }

    @Override
    public MenuItem getMenuItem() {
        return null;
    }

    @Override
    public long getUniqueId() {
        // Shares id 0 with ServiceHoursHeader, so this id does not tell headers apart.
        return 0;
    }

    @Override
    public long getStartTime() {
        return 0;
    }

    //TODO: Break this into higher level interface of getColumn so we don't have to worry about startTime and this
    @Override
    public String getMealName() {
        return null;
    }
}
