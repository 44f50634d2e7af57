/*
 * Receives the upcoming menus under the key menus; getMenus returns that list itself, or null if
 * the key is absent.
 */
package com.brisavia.network.models;

import com.brisavia.entities.UpcomingMenu;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpcomingMenusResponse {

    @SerializedName("menus")
    List<UpcomingMenu> mMenus;

    public List<UpcomingMenu> getMenus() {
        return mMenus;
    }
}
