package com.brisavia.menu;

import com.brisavia.AppTestCase;
import com.brisavia.ui.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class TodaysMenuTest extends AppTestCase {

    @Test
    public void menuListsServerDishesWithPrices() {
        org.robolectric.shadows.ShadowLog.stream = System.out; com.brisavia.AppConfig.LOGGING = true;
        signInWithCurrentAddress();
        launch();
        final MainActivity main = follow(MainActivity.class);
        long t0 = System.currentTimeMillis();
        try {
        waitUntil("dishes", () -> texts(main).contains("Kale Quinoa Bowl"));
        } finally {
        System.out.println("TIME " + (System.currentTimeMillis() - t0));
        System.out.println("TEXTS " + texts(main));
        System.out.println("FRAGS " + main.getSupportFragmentManager().getFragments());
        }
        System.out.println("TEXTS " + texts(main));
    }
}
