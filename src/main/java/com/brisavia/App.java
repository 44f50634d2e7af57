/*
 * Application subclass that sets up process-wide state when the process starts: a Dagger object
 * graph, build-dependent logging and crash-reporting flags, screen metrics in Globals, the event
 * manager, a default font, push registration, the advertising id and attribution SDKs. It
 * registers itself for activity lifecycle callbacks and keeps two static counters of started and
 * stopped activities, and their difference decides whether the app is in the foreground. Returning
 * to the foreground opens an event session and may relaunch LaunchActivity or refresh menus; going
 * to the background reports an event and flushes queued events. The static accessors return null
 * until onCreate has run.
 */
package com.brisavia;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bugsnag.android.Bugsnag;
import com.crashlytics.android.Crashlytics;
import com.brisavia.entities.PostOrderManager;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.entities.post_order.IPostOrderManager;
import com.brisavia.event.AttributionsManager;
import com.brisavia.event.EventManager;
import com.brisavia.network.ApiClient;
import com.brisavia.shared.AdvertisingIdClient;
import com.brisavia.shared.GcmManager;
import com.brisavia.shared.PushNotificationsManager;
import com.brisavia.shared.Session;
import com.brisavia.shared.util.Log;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.ui.activity.LaunchActivity;
import com.brisavia.util.device.DeviceUtil;
import com.sybelix.event.entities.EventType;
import com.sybelix.event.logic.IEventManager;

import dagger.ObjectGraph;

import io.fabric.sdk.android.Fabric;

import java.util.Date;

import retrofit.RestAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = App.class.getSimpleName();

    public static final String EXTRA_FIRST_RUN_SHARED_PREF_KEY = "firstrun";

    /**
     * Set in onCreate; getInstance, inject and the static version helpers all dereference it, so
     * they fail if used before the Application is created.
     */
    private static App sInstance;
    private static Context context;

    /**
     * Public and static so other classes can read it; onCreate clears it for debuggable builds.
     */
    public static boolean TRACK_EVENTS = true;

    private IEventManager mEventManager;
    private IPostOrderManager mPostOrderManager;

    /**
     * Despite its name, it holds the wall-clock milliseconds when the app last went to the
     * background. It starts at 0, so the first timeout check in onActivityStarted always counts as
     * exceeded.
     */
    private long mLastForegroundTime;

    /**
     * Only the difference between these two counters matters and neither is ever reset; they are
     * static so isApplicationInForeground works without an instance.
     */
    private static int sOnStartedCount = 0;
    private static int sOnStoppedCount = 0;

    @Override
    public void onCreate() {

        super.onCreate();

        // Both statics are set first because initDisplayDetails, initializeBarPadding and the
        // advertising id thread read the static context.
        sInstance = this;
        context = getApplicationContext();

        // The graph must exist before any inject call; it is built from AppModule, which includes
        // DataModule.
        mObjectGraph = ObjectGraph.create(new AppModule());

        registerActivityLifecycleCallbacks(this);

        boolean debug = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        // A debuggable build always ends up with full and Retrofit logging, no crash reporting and
        // TRACK_EVENTS false, whatever AppConfig held.
        if (debug) { // override any flags
            AppConfig.LOGGING = true;
            AppConfig.RETROFIT_LOG_LEVEL = RestAdapter.LogLevel.FULL;
            AppConfig.ENABLE_CRASH_REPORTING = false;

            if ("prod".equals("prod")) {
                TRACK_EVENTS = false;
            }
        }

        // This is read after the debug override, so Crashlytics and Bugsnag start only on
        // non-debuggable builds where AppConfig leaves the flag true.
        if (AppConfig.ENABLE_CRASH_REPORTING) {
            Fabric.with(this, new Crashlytics());
            Bugsnag.init(this);
        }

        // Must run after context is set; it fills Globals with the screen size in pixels and dp,
        // plus the status and navigation bar heights.
        initDisplayDetails();

        // Created once here and returned by getEventManager; the lifecycle callbacks below use it.
        mEventManager = new EventManager(new ApiClient(), Session.getInstance());

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(ResHelper.getStringByResId(R.string.font_platform_regular))
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // Runs before initGoogleAdvertisingId starts its thread, so the GcmManager built here gets
        // whatever advertising id Globals holds at that moment.
        registerForPushNotifications();

        initGoogleAdvertisingId();

        /* Initialize attribution tracking SDKs */
        AttributionsManager.getInstance().initializeSdks(this);
        AttributionsManager.getInstance().initializeAppsFlyer(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so that onCreate and later code can
        // load classes from secondary dex files.
        MultiDex.install(this);
    }

    /**
     * Stores the status bar height only when the platform dimension resource exists (a positive
     * id); otherwise the stored value is left unchanged. The navigation bar height is always set
     * from DeviceUtil.
     */
    public void initializeBarPadding() {
        int result = 0;
        final Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
            Globals.setStatusBarHeight(result);
        }

        Globals.setNavigationBarHeight(DeviceUtil.getNavBarHeight(this));
    }

    public boolean isDebugMode(){
        return (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public IEventManager getEventManager() {
        return mEventManager;
    }

    /**
     * Built on the first call with its own ApiClient and reused on later calls.
     */
    public IPostOrderManager getPostOrderManager() {
        if(mPostOrderManager == null) {
            mPostOrderManager = new PostOrderManager(new ApiClient());
        }

        return mPostOrderManager;
    }

    public static Context getAppContext() {
        return context;
    }

    public static App getInstance() {
        return sInstance;
    }

    /**
     * Only constructs a PushNotificationsManager and drops the reference, so any registration work
     * has to happen during that construction.
     */
    public void registerForPushNotifications() {
        getPushNotificationsManager();
    }

    /**
     * Returns -1 when the package lookup throws NameNotFoundException; getVersionName returns null
     * in the same case.
     */
    public static int getVersionCode() {
        int versionCode = -1;
        try {
            PackageManager manager = App.getInstance().getPackageManager();
            PackageInfo info = manager.getPackageInfo(App.getInstance().getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getVersionName() {
        String versionName = null;
        try {
            PackageManager manager = App.getInstance().getPackageManager();
            PackageInfo info = manager.getPackageInfo(App.getInstance().getPackageName(), 0);
            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static String getAppVersionText() {
        return String.format(ResHelper.getStringByResId(R.string.app_version),
                getVersionName(), getVersionCode());
    }

    /**
     * Builds a new manager, GcmManager and ApiClient on every call; nothing is cached.
     */
    public PushNotificationsManager getPushNotificationsManager() {
        return new PushNotificationsManager(new GcmManager(this, new ApiClient(), Globals.getGoogleAdvertisingId()));
    }

    /**
     * Inject app's dependencies
     */
    public static void inject(Object object) {
        // Needs onCreate to have run, since sInstance and mObjectGraph are both set there; the
        // object's class must be listed in AppModule's injects.
        App.getInstance().mObjectGraph.inject(object);
    }

    @Override // no implementation necessary
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Checked before the counter is bumped, so it is false exactly when every earlier started
        // activity has also stopped, meaning this start brings the app back to the foreground.
        if (!isApplicationInForeground()) {
            // The session is opened before the FOREGROUND event is reported, so that event belongs
            // to the new session.
            mEventManager.initSession();
            App.getInstance().getEventManager().reportOnboardingEvent(EventType.FOREGROUND);

            // exceeds foreground timeout
            long now = new Date().getTime();
            // Example: the app goes to the background at 1,000,000 ms and returns at 1,090,000 ms.
            // Since 1,060,000 < 1,090,000, the timeout is exceeded.
            boolean exceedsForegroundTimeout = mLastForegroundTime + 60000L < now;

            // relaunch launch screen, if warm session & relaunch is necessary
            if (sOnStartedCount > 0 && exceedsForegroundTimeout) {
                Log.debug(TAG, "Warm app launch, start LaunchActivity");
                LaunchActivity.launch(activity, false);
            }
            // if authenticated, initiate a fetch in the background
            else if (sOnStartedCount > 0 && SettingsProvider.getInstance().getSettings() != null && SettingsProvider.getInstance().getSettings().isAuthenticated()) {
                Log.debug(TAG, "Hot app launch, fetch menus");
                SprigMenuProvider.getInstance().fetchSprigMenus();
            }
            else {
                Log.debug(TAG, "Cold app launch");
            }
        }

        sOnStartedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Incremented before the check so the check counts this stop. Example: A starts (1,0); A
        // opens B, B starts (2,0) before A stops (2,1), so the app stays in the foreground;
        // leaving B gives (2,2) and the app goes to the background.
        sOnStoppedCount++;

        if (!isApplicationInForeground()) {
            onAppToBackground();
        }
    }

    @Override // no implementation necessary
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override // no implementation necessary
    public void onActivityDestroyed(Activity activity) {

    }

    private void onAppToBackground() {
        App.getInstance().getEventManager().reportOnboardingEvent(EventType.BACKGROUND);

        // Flushes the queued events, including the BACKGROUND event just reported.
        mEventManager.reportEvents(); // fire off events

        // last background time
        mLastForegroundTime = new Date().getTime();
    }

    private void initDisplayDetails() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        Globals.setDisplayWidth(size.x);
        Globals.setDisplayHeight(size.y);

        initializeBarPadding();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        float density  = displayMetrics.density;
        // Pixels are divided by the density scale; for example, 1080 px at density 3.0 gives 360
        // dp.
        float dpWidth  = width / density;
        float dpHeight = height / density;
        Globals.setDisplayWidthDp(dpWidth);
        Globals.setDisplayHeightDp(dpHeight);
    }

    public static boolean isApplicationInForeground() {
        return sOnStartedCount > sOnStoppedCount;
    }

    /**
     * Get Google Advertising Id on a separate thread
     */
    private void initGoogleAdvertisingId() {
        // The lookup runs on a plain background thread. On any exception it prints the error and
        // leaves Globals unchanged, so readers must cope with the id not being set yet.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);

                    String googleAdvertisingId = adInfo.getId();

                    Globals.setGoogleAdvertisingId(googleAdvertisingId);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Built in onCreate and read only by inject.
     */
    private ObjectGraph mObjectGraph;

    /**
     * Sends logs and resets the app to initial Splash Screen
     */
    public void sendLogsAndReset(){
        // With crash reporting off, this method does nothing, not even the reset.
        if(AppConfig.ENABLE_CRASH_REPORTING){
            Crashlytics.logException(new RuntimeException("Log Capture"));
            resetToSplashScreen();
        }
    }

    public void resetToSplashScreen(){
        Intent startActivity = new Intent(this, LaunchActivity.class);
        int pendingIntentId = 123456;
        // FLAG_CANCEL_CURRENT cancels an earlier matching pending intent with the same request
        // code, so only one relaunch is pending.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, pendingIntentId, startActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // The alarm is held by the system AlarmManager, so it still fires 10 ms later, after
        // System.exit ends this process, and starts LaunchActivity in a fresh process.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, pendingIntent);
        // schedule a relaunch shortly, then kill the process
        System.exit(0);
    }
}
