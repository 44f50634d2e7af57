package com.brisavia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brisavia.App;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.shared.LocationProvider;
import com.sybelix.event.logic.IEventManager;
import com.sybelix.util.StringUtil;
import com.squareup.otto.Subscribe;

/**
 * Launcher. Fetches the settings, then opens the main screen, or the auth splash when there is no
 * session. It shows no content of its own.
 */
public class LaunchActivity extends DaggerSingleFragmentActivity {
    /**
     * 1 when opened from a reminder notification, 2 from a push notification.
     */
    public static final String EXTRA_LAUNCH_SOURCE = LaunchActivity.class.getSimpleName() + ".launch_source";

    private static final String EXTRA_RESTART = LaunchActivity.class.getSimpleName() + ".restart";
    private static final String EXTRA_PROMO_CODE = "com.brisavia.promo_code";

    private static final int LAUNCH_SOURCE_REMINDER = 1;
    private static final int LAUNCH_SOURCE_PUSH_NOTIFICATION = 2;

    /**
     * Set once this launcher's settings answer has routed to the main screen; a menu answer
     * before that (the app's own refresh) is not acted on.
     */
    private boolean mAwaitingMenu;

    public static void launch(Activity activity) {
        launch(activity, true);
    }

    /**
     * @param restart true clears the task and starts over at the main screen; false refreshes the
     *                settings and returns to the screens already open
     */
    public static void launch(Activity activity, boolean restart) {
        Intent intent = new Intent(activity, LaunchActivity.class);
        intent.putExtra(EXTRA_RESTART, restart);
        if (restart) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    protected boolean onActivityCreate(Bundle savedInstanceState) {
        reportLaunchSource();
        SettingsProvider.getInstance().fetchSettings();
        // The splash shows the settings error itself, so it does not wait for them.
        if (!getSession().isActiveSessionExists()) {
            AuthSplashActivity.launch(this, getIntent().getExtras());
        }
        return false;
    }

    @Override
    protected Fragment createMainFragment() {
        return null;
    }

    private void reportLaunchSource() {
        IEventManager eventManager = App.getInstance().getEventManager();
        if (getIntent().getData() != null) {
            eventManager.reportLaunchFromDeepLink(getIntent().getData().toString());
        }
        switch (getIntent().getIntExtra(EXTRA_LAUNCH_SOURCE, 0)) {
            case LAUNCH_SOURCE_REMINDER:
                eventManager.reportLaunchFromReminder();
                break;
            case LAUNCH_SOURCE_PUSH_NOTIFICATION:
                eventManager.reportLaunchFromPushNotification();
                break;
        }
    }

    @Subscribe
    public void onSettingsResponse(SettingsProvider.SettingsResponseEvent e) {
        // Already handed over to the auth splash.
        if (isFinishing()) {
            return;
        }
        String promoCode = getIntent().getStringExtra(EXTRA_PROMO_CODE);
        if (!getIntent().getBooleanExtra(EXTRA_RESTART, true)) {
            finish();
        } else if (!StringUtil.isNullOrEmpty(promoCode)) {
            // A promo link opens the promo screen with the code filled in.
            Intent intent = MainActivity.getLaunchIntent(this, NavigationBackedActivity.FragmentType.PROMO_CODES);
            intent.putExtra(EXTRA_PROMO_CODE, promoCode);
            startActivity(intent);
            finish();
        } else {
            // The main screen shows the menu loaded here.
            mAwaitingMenu = true;
            SprigMenuProvider.getInstance().fetchSprigMenus();
        }
    }

    @Subscribe
    public void onMenuFetched(SprigMenuProvider.SprigMenuResponseEvent e) {
        if (mAwaitingMenu && !isFinishing()) {
            MainActivity.launch(this);
        }
    }

    @Subscribe
    public void onLocationServicesRequired(LocationProvider.LocationServicesRequiredEvent e) {
        onMenuFetched(null);
    }
}
