package com.brisavia.upcoming;

import com.brisavia.AppTestCase;
import com.brisavia.R;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.ui.activity.MainActivity;

import org.junit.Test;

public class UpcomingMenusTest extends AppTestCase {

    @Test
    public void upcomingScreenListsServerDishesByDate() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        signInWithCurrentAddress();
        launch();
        final MainActivity main = follow(MainActivity.class);
        waitUntil("upcoming menus", () -> SprigMenuProvider.getInstance().hasUpcomingMenus());
        main.findViewById(R.id.overflowBtn).performClick();
        main.findViewById(R.id.upcomingMenusMenuItem).performClick();
        waitUntil("x", () -> false);
    }
}
