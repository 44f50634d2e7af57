/*
 * Common accessors for a dining-table row: id, row type, dish, start time, meal name.
 */
package com.brisavia.entities;

public interface IDiningTableItem {

    long getUniqueId();
    DiningTableItemType getItemType();
    MenuItem getMenuItem();
    long getStartTime();
    String getMealName();

}
