/*
 * Kinds of rows in the dining table list, reported by getItemType.
 */
package com.brisavia.entities;

public enum DiningTableItemType {
    MENU_ITEM,
    OUT_HEADER,
    SERVICE_HOURS_HEADER,
    ADDONS,
    SPACER
}
