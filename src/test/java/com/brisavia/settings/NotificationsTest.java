/*
 * Turns the first notification switch off and checks that the server gets the change only after
 * the screen is left through the menu.
 */
package com.brisavia.settings;

import android.widget.ListView;

import com.brisavia.R;
import com.brisavia.entities.NotificationPreference;
import com.brisavia.ui.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NotificationsTest extends SettingsTestCase {

    @Test
    public void switchTurnedOffIsSavedOnLeaving() {
        MainActivity main = openFromMenu(R.id.notificationMenuItem);
        waitUntil("preferences", () -> main.findViewById(R.id.ListView) != null
                && ((ListView) main.findViewById(R.id.ListView)).getChildCount() == 3);
        ListView list = main.findViewById(R.id.ListView);
        // Three rows in this order; the test expects flipping row 0 to turn off preference "1" and
        // leave "2" on.
        assertEquals("[Order updates, Today's menu, Offers]", texts(list).toString());
        list.getChildAt(0).findViewById(R.id.notificationSwitch).performClick();

        click(main, R.id.overflowBtn);
        click(main, R.id.profileMenuItem);
        // Leaving for the profile screen triggers the save, so the check waits for the server.
        waitUntil("saved", () -> !enabled("1"));
        assertTrue(enabled("2"));
    }

    /**
     * Throws instead of returning false so an unknown id fails the test.
     */
    private static boolean enabled(String id) {
        for (NotificationPreference preference : serverCustomer().getNotificationPreferences()) {
            if (preference.getId().equals(id)) {
                return preference.isEnabled();
            }
        }
        throw new AssertionError("no preference " + id);
    }
}
