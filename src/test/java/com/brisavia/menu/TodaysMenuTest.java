/*
 * These tests open MainActivity with a signed-in customer and check today's menu: dishes and
 * prices, the limit dialog once stock is reached, the sold-out header, the notify-me request, dish
 * details, and the error view with its retry. The static helpers, some of which MenuActionsTest
 * imports, find the dining table, its RecyclerView and the main animator's displayed child.
 * showRow scrolls the table the way a user would, so the ribbon updates. Tests that change server
 * stock or the making-more state restore them in finally blocks, so the next test starts from the
 * same server state.
 */
package com.brisavia.menu;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewAnimator;

import com.brisavia.AppTestCase;
import com.brisavia.R;
import com.brisavia.entities.MenuItem;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.shared.Session;
import com.brisavia.shared.widget.TodaysDiningTable;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.fragment.TodaysMenuFragment;
import com.brisavia.ui.fragment.UpcomingMenusFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Today's menu on MainActivity, started from the launcher with a signed-in customer. */
public class TodaysMenuTest extends AppTestCase {

    static int shownView(MainActivity main) {
        // The displayed child's index is compared with TodaysMenuFragment.ViewType ordinals, which
        // holds only while the animator's children are in the enum's order.
        return ((ViewAnimator) main.findViewById(R.id.ViewAnimator_main)).getDisplayedChild();
    }

    static TodaysDiningTable table(MainActivity main) {
        return main.findViewById(R.id.diningTable);
    }

    static RecyclerView recycler(MainActivity main) {
        return table(main).findViewById(R.id.recyclerView);
    }

    /** Moves the dining table to the row as a scroll does, and returns the ribbon's title and price. */
    static List<String> showRow(MainActivity main, int position) {
        // scrollToPositionAndNotify, unlike a plain scroll, also notifies the table's listeners,
        // so the ribbon changes to the row's title and price.
        table(main).scrollToPositionAndNotify(position);
        // The condition is true from the start, so the wait passes at once and adds nothing beyond
        // what waitUntil does around its check.
        waitUntil("row " + position, () -> true);
        return texts(main.findViewById(R.id.mainContent));
    }

    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Touches the centre of the view; a view 200 by 100 pixels is touched at (100, 50).
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // A real DOWN and UP pair, 50 ms apart, goes through the view's touch handling, which
        // performClick would bypass.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void menuListsServerDishesWithPrices() {
        signInWithCurrentAddress();
        MainActivity main = openMenu();

        List<String> shown = new ArrayList<>();
        // Rows 0, 1 and 2 are shown one after another, and the texts from all three are gathered,
        // since each showRow returns only what is on screen at that point.
        for (int i = 0; i < 3; i++) {
            shown.addAll(showRow(main, i));
        }
        assertTrue(shown.toString(), shown.contains("$12.50") && shown.contains("$14.50") && shown.contains("$15.50"));
        String all = shown.toString();
        assertTrue(all, all.contains("Kale Quinoa Bowl") && all.contains("Roast Chicken") && all.contains("Salmon Soba"));

        // the address bar's eta starts right of the side-menu button drawn over the bar
        View menuButton = main.findViewById(R.id.menuBtnContainer);
        int[] button = new int[2];
        int[] eta = new int[2];
        menuButton.getLocationInWindow(button);
        main.findViewById(R.id.previewEta).getLocationInWindow(eta);
        // Both x positions are in window coordinates, so the eta must start at or past the
        // button's right edge; with the button at 0 and 48 wide, eta[0] must be at least 48.
        assertTrue(eta[0] + " < " + button[0] + " + " + menuButton.getWidth(), eta[0] >= button[0] + menuButton.getWidth());
    }

    @Test
    public void addingPastTheStockShowsTheLimitDialog() {
        signInWithCurrentAddress();
        MainActivity main = openMenu();
        showRow(main, 1);
        // Meal 1 is the dish on row 1, shown just above, so its add button adds this item.
        MenuItem chicken = SprigMenuProvider.getInstance().getCurrentMenu().getMeals().get(1);
        View add = main.findViewById(R.id.addToCartButton);

        // Clicking exactly the stock quantity must fill the cart without a dialog; for a stock of
        // 5, five clicks give a cart quantity of 5.
        int stock = chicken.getQuantity();
        for (int i = 0; i < stock; i++) {
            add.performClick();
            waitUntil("click " + i, () -> true);
        }
        assertEquals(stock, chicken.getCartQuantity());
        // Checked before the extra click, so the dialog found next can only come from going past
        // the stock.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        add.performClick();
        assertTrue(texts(waitForAlertDialog().getWindow().getDecorView()).toString()
                .contains("Roast Chicken"));
    }

    @Test
    public void soldOutMenuShowsTheSoldOutHeader() {
        signInWithCurrentAddress();
        // Each pair holds a dish id and the stock restored for it, for example 101 set to 0 and
        // later back to 8.
        int[][] stock = {{101, 8}, {102, 5}, {103, 6}, {201, 12}, {202, 10}};
        try {
            for (int[] s : stock) {
                server().setStock("sf", s[0], 0);
            }
            MainActivity main = openMenu();
            showRow(main, 0);
            // Row 0 has to be laid out to read the header, which is why showRow comes first.
            View row = recycler(main).getLayoutManager().findViewByPosition(0);
            assertTrue(texts(row).toString(), texts(row).contains("Sold out for now"));
            row.findViewById(R.id.upcomingMenuButton).performClick();
            waitUntil("upcoming menus", () -> shown(main) instanceof UpcomingMenusFragment);
        } finally {
            for (int[] s : stock) {
                server().setStock("sf", s[0], s[1]);
            }
        }
    }

    @Test
    public void notifyMeWhileMakingMoreAsksTheServer() {
        signInWithCurrentAddress();
        try {
            server().setMakingMore("sf", true);
            MainActivity main = openMenu();
            showRow(main, 0);
            View header = recycler(main).getLayoutManager().findViewByPosition(0);
            // Counted before the click, so rush notifications left by earlier tests on the shared
            // server do not affect the check.
            int before = server().rushNotifications.size();

            header.findViewById(R.id.notifyButton).performClick();
            // The animator moves to child 1 as soon as the button is clicked, before the server
            // has been asked.
            assertEquals(1, ((ViewAnimator) header.findViewById(R.id.altActionViewAnimator)).getDisplayedChild());
            waitUntil("rush notification", () -> server().rushNotifications.size() == before + 1);
        } finally {
            server().setMakingMore("sf", false);
        }
    }

    @Test
    public void dishDetailsShowStoryAndFlags() {
        signInWithCurrentAddress();
        MainActivity main = openMenu();
        showRow(main, 0);
        // Tapping the centre of the list opens details for the row shown, row 0.
        tap(recycler(main));
        // storiesContainer stays null until the details are inflated.
        waitUntil("details", () -> main.findViewById(R.id.storiesContainer) != null);

        List<String> details = texts(main.findViewById(R.id.topContainer));
        assertTrue(details.toString(), details.contains("Our chef's favourite.") && details.contains("Kale is massaged by hand.")
                && details.contains("Vegan") && details.contains("Gluten Free"));
    }

    @Test
    public void failedMenuFetchShowsErrorAndRetryReloads() {
        signInWithCurrentAddress();
        String token = Session.getInstance().getAuthToken();
        // The real token is kept and then replaced, so the menu request made by launch fails and
        // the error view appears.
        Session.getInstance().setAuthToken("expired");
        launch();
        MainActivity main = follow(MainActivity.class);
        waitUntil("error view", () -> shownView(main) == TodaysMenuFragment.ViewType.ERROR.ordinal());

        // Puts the real token back before the retry, so the second fetch succeeds.
        Session.getInstance().setAuthToken(token);
        main.findViewById(R.id.ProgressTextButton_refresh).performClick();
        waitUntil("menu after retry", () -> shownView(main) == TodaysMenuFragment.ViewType.NORMAL.ordinal());
        // $12.50 comes from row 0, the same price menuListsServerDishesWithPrices reads.
        assertTrue(showRow(main, 0).contains("$12.50"));
    }
}
