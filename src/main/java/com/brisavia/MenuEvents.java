/*
 * Event types for menu interactions. Two of them carry no data, while the click event holds a
 * MenuItem, and its upsell subclass lets receivers tell the two click sources apart by type.
 */
package com.brisavia;

import com.brisavia.entities.MenuItem;

public class MenuEvents {

    public static class OnMenuStopScrolled {

    }

    public static class OnMenuItemClicked {

        public MenuItem mMenuItem;

        public OnMenuItemClicked(MenuItem item) {

            mMenuItem = item;
        }

        public MenuItem getMenuItem() {
            return mMenuItem;
        }
    }

    public static class OnPCOUpsellItemClicked extends OnMenuItemClicked {

        public OnPCOUpsellItemClicked(MenuItem item) {
            super(item);
        }
    }

    public static class OnDiningTableInitialized {
    }

}
