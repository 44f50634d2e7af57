package com.brisavia.settings;

import android.widget.ListView;

import com.brisavia.R;
import com.brisavia.entities.NotificationPreference;
import com.brisavia.ui.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NotificationsTest extends SettingsTestCase {

    @Test
    public void switchTurnedOffIsSavedOnLeaving() {
        MainActivity main = openMain(MainActivity.FragmentType.PROFILE);
        main.findViewById(R.id.overflowBtn).performClick();
        main.findViewById(R.id.notificationMenuItem).performClick();
        waitUntil("x", () -> true);
        ListView l0 = main.findViewById(R.id.ListView);
        System.out.println("DIAG " + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " " + main.getSupportFragmentManager().getFragments() + " " + com.brisavia.entities.SettingsProvider.getInstance().getSettings() + " " + com.brisavia.App.getInstance().getPushNotificationsManager().isRegistered() + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + l0 + " " + (l0 == null ? "" : l0.getAdapter().getCount() + " " + l0.getChildCount() + " " + l0.getHeight()+ " " + l0.isShown()));
        waitUntil("preferences", () -> main.findViewById(R.id.ListView) != null
                && ((ListView) main.findViewById(R.id.ListView)).getChildCount() == 3);
        ListView list = main.findViewById(R.id.ListView);
        System.out.println("TEXTS " + texts(list));
        list.getChildAt(0).findViewById(R.id.notificationSwitch).performClick();

        main.findViewById(R.id.overflowBtn).performClick();
        main.findViewById(R.id.profileMenuItem).performClick();
        waitUntil("saved", () -> !enabled("1"));
        assertTrue(enabled("2"));
    }

    private static boolean enabled(String id) {
        for (NotificationPreference preference : serverCustomer().getNotificationPreferences()) {
            if (preference.getId().equals(id)) {
                return preference.isEnabled();
            }
        }
        throw new AssertionError("no preference " + id);
    }
}
