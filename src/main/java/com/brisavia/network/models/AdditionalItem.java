/*
 * Carries one menu item id and quantity, sent by Gson under the keys menu_item_id and quantity.
 */
package com.brisavia.network.models;

import com.google.gson.annotations.SerializedName;

public class AdditionalItem {

    @SerializedName("menu_item_id")
    long mMenuItemId;

    @SerializedName("quantity")
    int mQuantity;

    public AdditionalItem(long menuItemId, int quantity) {
        this.mMenuItemId = menuItemId;
        this.mQuantity = quantity;
    }
}
