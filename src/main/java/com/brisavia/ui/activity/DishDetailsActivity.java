/*
 * Builds the dish-details fragment from the intent's extras. Today's-menu dishes also get their
 * cart quantity and the current menu's preview ETA and out-for-now flag. Upcoming-menu dishes get
 * their own fragment, and every other source gets the plain details fragment.
 */
package com.brisavia.ui.activity;

import android.support.v4.app.Fragment;

import com.brisavia.entities.MenuItem;
import com.brisavia.entities.SprigMenu;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.ui.fragment.DishDetailsFragment;
import com.brisavia.ui.fragment.TodaysDishDetailsFragment;
import com.brisavia.ui.fragment.UpcomingDishDetailsFragment;

/**
 * Dish details over a modal, started by ModalActivity with the extras "source" and "menu_item".
 * The source picks the details fragment the same way NavigationBackedActivity does.
 */
public class DishDetailsActivity extends DaggerSingleFragmentActivity {

    @Override
    protected Fragment createMainFragment() {
        int source = getIntent().getIntExtra("source", 0);
        MenuItem menuItem = getIntent().getParcelableExtra("menu_item");
        switch (source) {
            case DishDetailsFragment.SOURCE_TODAYS_MENU:
                // The menu is read when the fragment is built, so the ETA and out-for-now flag are
                // those the provider holds at that moment.
                SprigMenu menu = SprigMenuProvider.getInstance().getCurrentMenu();
                return TodaysDishDetailsFragment.getInstance(source, menuItem,
                        menuItem.getCartQuantity(), menu.getPreviewEta(), menu.isOutForNow());
            case DishDetailsFragment.SOURCE_UPCOMING_MENU:
                return UpcomingDishDetailsFragment.getInstance(source, menuItem);
            default:
                return DishDetailsFragment.getInstance(source, menuItem);
        }
    }
}
