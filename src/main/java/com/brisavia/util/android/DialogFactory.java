/*
 * Builds and shows simple alert dialogs with a title, a message and one OK button. The shorter
 * showGenericErrorDialog overloads fill in the oops title, the generic error message or a null
 * listener, and all of them end in the four-argument form. That form shows nothing when the
 * activity is null. The item-limit helper shows such a dialog and also reports a menu item limit
 * event.
 */
package com.brisavia.util.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brisavia.App;
import com.brisavia.R;
import com.brisavia.entities.MenuItem;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.shared.util.ResHelper;
import com.sybelix.event.entities.EventType;

/**
 * Creates all dialogs required by the App
 */
public class DialogFactory {

    public static void showGenericErrorDialog(Activity activity) {
        showGenericErrorDialog(activity, null);
    }

    public static void showGenericErrorDialog(Activity activity, DialogInterface.OnClickListener listener) {
        showGenericErrorDialog(activity,
                ResHelper.getStringByResId(R.string.oops),
                ResHelper.getStringByResId(R.string.an_error_has_occurred),
                listener);
    }

    public static void showGenericErrorDialog(Activity activity, String title, String message) {
        showGenericErrorDialog(activity, title, message, null);
    }

    public static void showGenericErrorDialog(Activity activity, String title, String message,
                                              DialogInterface.OnClickListener listener) {
        // A null activity is skipped silently; with a null listener the OK button just dismisses
        // the dialog.
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, listener)
                    .show();
        }
    }

    public static void showReachedMaxItemQuantityDialog(Activity activity, MenuItem item) {
        showGenericErrorDialog(
                activity,
                ResHelper.getStringByResId(R.string.item_limit_reached_title),
                ResHelper.getStringByResId(R.string.item_limit_reached_message_x,
                        item.getQuantity(),
                        item.getTitle()));

        // The event is reported even when a null activity meant no dialog was shown. The item
        // quantity fills two arguments, and the ETA is read from the current menu held by
        // SprigMenuProvider.
        App.getInstance().getEventManager().reportMenuItemEvent(EventType.MENU_ITEM_LIMIT,
                item.getId(),
                item.getMenuTrackerItemHash(),
                item.getQuantity(),
                item.getQuantity(),
                SprigMenuProvider.getInstance().getCurrentMenu().getPreviewEta());
    }
}
