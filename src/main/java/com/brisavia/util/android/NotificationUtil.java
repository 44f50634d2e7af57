/*
 * Posts the app's status bar notifications, which open LaunchActivity with a launch source extra
 * when tapped. Both public senders end in sendNotification, which builds the notification and
 * posts it under one fixed id, so each new one replaces the last. It then disconnects the
 * WearableHandler's Google API client if that handler is set. The reminder path first runs the
 * static injection configured by AppModule so the handler is present; the generic path relies on
 * an earlier injection and otherwise skips the disconnect. Menu item images for wearable pages are
 * fetched through Picasso into one target per item.
 */
package com.brisavia.util.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.brisavia.App;
import com.brisavia.AppModule;
import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.WearableHandler;
import com.brisavia.entities.MenuItem;
import com.brisavia.entities.SprigMenu;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.ui.activity.LaunchActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NotificationUtil {
    private static final String TAG = NotificationUtil.class.getSimpleName();
    private static int numberOfPages = 0;

    private static List<Notification> mPages;
    private static NotificationCompat.WearableExtender mWearableExtender;

    @Inject static WearableHandler mWearableHandler;

    public static void sendGenericNotification(String title, String message) {
        // Sends only when at least one of title and message is non-null, and a missing title
        // becomes the app title. Launch source 2 marks this path; reminders use 1.
        if (title != null || message != null) {
            sendNotification(title == null ? ResHelper.getStringByResId(R.string.app_title) : title,
                    message,
                    2);
        }
    }

    public static void sendReminderNotification() {
        mPages = new ArrayList<>();
        mWearableExtender = new NotificationCompat.WearableExtender();

        // Inject the static WearableHandler
        ObjectGraph objectGraph = ObjectGraph.create(new AppModule());
        // Sets mWearableHandler from a fresh object graph on every reminder, so it is present by
        // the time sendNotification disconnects its client.
        objectGraph.injectStatics();

        sendNotification(ResHelper.getStringByResId(R.string.app_title), ResHelper.getStringByResId(R.string.reminder_text),
                1);
    }

    private static void addWearablePages() {
        SprigMenu nextMenu = Globals.menus.get(0);
        numberOfPages = nextMenu.getMenuItems().size();

        for (MenuItem menuItem : nextMenu.getMenuItems()) {
            addMenuItemPage(menuItem);
        }
    }

    private static void addMenuItemPage(MenuItem menuItem) {
        // Each photo is resized to 320x320 and center-cropped before it reaches its target.
        Picasso.with(App.getAppContext())
                .load(menuItem.getPhotoUrl())
                .resize(320, 320)
                .centerCrop()
                .into(new MenuItemImageListener(menuItem));
    }

    private static void sendNotification(String title, String message, int launchSource) {
        Context context = App.getAppContext();

        Intent intent = new Intent(context, LaunchActivity.class);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity; CLEAR_TOP closes any activities above an existing LaunchActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(LaunchActivity.EXTRA_LAUNCH_SOURCE, launchSource);

        // Every notification uses request code 0, so UPDATE_CURRENT replaces the extras of any
        // pending intent still held with the new launch source, and ONE_SHOT lets it fire only
        // once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.status_bar_icon)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setSound(alarmSound)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setTicker(message)
                .setAutoCancel(false)
                .setContentIntent(pendingIntent);

        Notification notification = builder
                .setPriority(App.isApplicationInForeground() ?
                        Notification.PRIORITY_LOW : Notification.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .build();

        // Clear when notification is touched.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManager nm = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);

        nm.notify(0, notification);

        if(mWearableHandler != null) {
            mWearableHandler.disconnectGoogleApiClient();
        }
    }

    private static class MenuItemImageListener implements Target {
        NotificationCompat.Builder builder;
        MenuItem menuItem;

        MenuItemImageListener(MenuItem menuItem) {
            builder = new NotificationCompat.Builder(App.getAppContext());
            this.menuItem = menuItem;
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // No need to do anything here
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            builder.extend(new NotificationCompat.WearableExtender().setBackground(bitmap));
            createPage();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            createPage();
        }

        private void createPage() {
            builder
                .setContentTitle(menuItem.getTitle())
                .build();
        }

        @Override
        public int hashCode() {
            return menuItem.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            return menuItem.equals(o);
        }
    }

}
