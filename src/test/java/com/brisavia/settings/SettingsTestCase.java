package com.brisavia.settings;

import com.brisavia.AppTestCase;
import com.brisavia.R;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.fragment.TodaysMenuFragment;

/** Settings-menu screens: a signed-in customer opens them from the main screen's side menu. */
public abstract class SettingsTestCase extends AppTestCase {

    /** Signs a fresh customer in, starts the app and opens the settings-menu item once today's menu has loaded. */
    protected static MainActivity openFromMenu(int menuItemId) {
        signInWithCurrentAddress();
        MainActivity main = openMenu();
        click(main, R.id.overflowBtn);
        click(main, menuItemId);
        waitUntil("screen", () -> !(shown(main) instanceof TodaysMenuFragment));
        return main;
    }
}
