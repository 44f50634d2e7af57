/*
 * Event classes that carry a MenuItem: a base event holding the item, a subclass for an item added
 * to the cart, and a subclass that also carries an Activity. Fields are public and are also
 * exposed through getters.
 */
package com.brisavia;

import android.app.Activity;

import com.brisavia.entities.MenuItem;

public class GlobalEvents {

    public static class MenuItemEvent {

        public MenuItem mMenuItem;

        public MenuItemEvent(MenuItem menuItem) {

            mMenuItem = menuItem;

        }

        public MenuItem getMenuItem() {
            return mMenuItem;
        }

    }

    public static class MenuItemSuccessfullyAddedToCart extends MenuItemEvent {

        public MenuItemSuccessfullyAddedToCart(MenuItem menuItem) {
            super(menuItem);
        }
    }

    public static class MenuItemLimitReachedDialogEvent extends MenuItemEvent {

        /**
         * Holds a strong reference, so an event kept after its Activity ends stops that Activity
         * from being garbage collected.
         */
        public Activity mActivity;

        public MenuItemLimitReachedDialogEvent(Activity activity, MenuItem menuItem) {
            super(menuItem);

            mActivity = activity;
        }

        public Activity getActivity() {
            return mActivity;
        }

    }

}
