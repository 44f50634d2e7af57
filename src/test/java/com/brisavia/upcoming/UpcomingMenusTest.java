/*
 * Checks the upcoming-menus screen against the server's data. openUpcoming reaches the screen
 * through the settings menu and waits for it to settle. Each test then reads views by id and
 * compares them either with SprigMenuProvider's upcoming menus or with a fresh server query from
 * serverReminder. The reminder test briefly points the shared static AppConfig.API_BASE_URL at a
 * bad path to force a request to fail, so it must put it back before other tests run.
 */
package com.brisavia.upcoming;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.brisavia.AppConfig;
import com.brisavia.R;
import com.brisavia.entities.MenuItem;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.entities.UpcomingMenu;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.network.models.UpcomingMenusResponse;
import com.brisavia.settings.SettingsTestCase;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.util.lang.DateUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpcomingMenusTest extends SettingsTestCase {

    private static void settle(int seconds) {
        // Advances the main looper's clock by the given seconds and runs each task posted or
        // falling due in that time, so work scheduled with a delay also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Signs in, starts the app and opens the upcoming menus from the settings menu. */
    private static MainActivity openUpcoming() {
        MainActivity main = openFromMenu(R.id.upcomingMenusMenuItem);
        // Waits for the main animator to show child 0, which the test labels the dining table; the
        // one-second settle then lets queued main-thread work run before views are read.
        waitUntil("dining table",
                () -> ((ViewAnimator) main.findViewById(R.id.mainViewAnimator)).getDisplayedChild() == 0);
        settle(1);
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps the date picker's second day: the table scrolls to that day's first dish. */
    private static void pickSecondDay(MainActivity main) {
        ((RecyclerView) main.findViewById(R.id.datePicker)).getChildAt(1).performClick();
        settle(3);
    }

    @Test
    public void upcomingScreenListsServerDishesByDate() {
        MainActivity main = openUpcoming();
        List<UpcomingMenu> menus = SprigMenuProvider.getInstance().getUpcomingMenus();
        assertEquals("Lunch", text(main, R.id.menuName));
        assertEquals(DateUtil.formatMenuDate(menus.get(0).getStartsAt()), text(main, R.id.date));
        List<String> days = texts(main.findViewById(R.id.datePicker));
        // The picker holds four texts, with menu 0's day of month at position 1 and menu 1's at
        // position 3; positions 0 and 2 are not checked here.
        assertEquals(4, days.size());
        assertEquals("" + menus.get(0).getStartsAt().getDate(), days.get(1));
        assertEquals("" + menus.get(1).getStartsAt().getDate(), days.get(3));

        // Choosing the second day moves the table from menu 0 (Lunch) to menu 1 (Dinner), so the
        // name and date below follow menus.get(1).
        pickSecondDay(main);
        assertEquals("Dinner", text(main, R.id.menuName));
        assertEquals(DateUtil.formatMenuDate(menus.get(1).getStartsAt()), text(main, R.id.date));
        assertEquals("Roast Chicken with herb potatoes", text(main, R.id.dishTitle));
        assertTrue(main.findViewById(R.id.reminderButton).isShown());
        // the scroll to the day ends with a stop, which shows the button section fully again
        assertEquals(1f, main.findViewById(R.id.actionButtonAndScrollIndicatorSection).getAlpha(), 0f);
    }

    @Test
    public void reminderIsRecordedOnServerAndFailingRequestRevertsButton() {
        MainActivity main = openUpcoming();
        pickSecondDay(main);
        ViewAnimator buttons = main.findViewById(R.id.reminderActionButtonViewAnimator);
        main.findViewById(R.id.reminderButton).performClick();
        // The button animator flips to child 1 at once, before the request has been answered.
        assertEquals(1, buttons.getDisplayedChild());
        String day = DateUtil.formatDayOfWeek(SprigMenuProvider.getInstance().getUpcomingMenus().get(1).getStartsAt());
        assertEquals("We'll remind you on " + day + ".", text(main, R.id.reminderSetNotification));
        // Polls the server until menu item 102 is reported with its reminder set.
        waitUntil("reminder on the server", () -> serverReminder(102));

        // API_BASE_URL is a shared static. Pointing it at a path under the base makes the next
        // request fail, and the finally block puts it back even if an assertion throws, so later
        // tests are not affected.
        String api = AppConfig.API_BASE_URL;
        AppConfig.API_BASE_URL = api + "/unreachable";
        try {
            main.findViewById(R.id.reminderSetButton).performClick();
            // Unsetting also flips the animator at once, here back to child 0; the waitUntil then
            // sees the failed request flip it back to 1.
            assertEquals(0, buttons.getDisplayedChild());
            waitUntil("reverted", () -> buttons.getDisplayedChild() == 1);
        } finally {
            AppConfig.API_BASE_URL = api;
        }
        assertEquals("Could not set the reminder. Please try again.", ShadowToast.getTextOfLatestToast());
        // The failed request left the server's reminder in place.
        assertTrue(serverReminder(102));
    }

    /** Whether the server's upcoming menus mark the dish as reminded. */
    private static boolean serverReminder(int menuItemId) {
        // call runs the request with the callback it hands in and returns a result whose getObject
        // is the parsed reply.
        UpcomingMenusResponse reply = call((ApiCallback<UpcomingMenusResponse> callback) ->
                ApiClient.getUpcomingMenus(37.7652, -122.4216, "sf", callback)).getObject();
        boolean set = false;
        for (UpcomingMenu menu : reply.getMenus()) {
            for (MenuItem item : menu.getMenuItems()) {
                // The OR keeps true once any matching item in any menu has its reminder set; a
                // reply with no menus or items gives false.
                set |= item.getId() == menuItemId && item.isReminderSet();
            }
        }
        return set;
    }
}
