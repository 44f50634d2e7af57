package com.brisavia.util.device;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brisavia.App;
import com.brisavia.util.SharedPrefs;

import java.util.UUID;

public class DeviceUtil {

    private static final String DEVICE_UNIQUE_ID_KEY = "device_unique_id";

    /**
     * Made once per install and kept in the shared preferences.
     */
    public static synchronized String getDeviceUniqueId() {
        String deviceId = SharedPrefs.getStringPref(DEVICE_UNIQUE_ID_KEY);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            SharedPrefs.setStringPref(DEVICE_UNIQUE_ID_KEY, deviceId);
        }
        return deviceId;
    }

    /**
     * Height of the on-screen navigation bar, 0 on devices that have none.
     */
    public static int getNavBarHeight(Context context) {
        Resources resources = context.getResources();
        int showId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId > 0 && !resources.getBoolean(showId)) {
            return 0;
        }
        int heightId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return heightId > 0 ? resources.getDimensionPixelSize(heightId) : 0;
    }

    public static void showVirtualKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideVirtualKeyboard(Context context, View view) {
        // Callers may hand in the current focus, which is null when nothing is focused.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The large dish photo is worth loading on screens of extra-high density and up.
     */
    public static boolean shouldUseLargeDishImage() {
        return App.getAppContext().getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH;
    }
}
