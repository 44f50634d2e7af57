/*
 * Static helpers that read and write typed values in one private SharedPreferences file named by
 * Globals.PREFS_NAME, looked up through the application context on each call. Missing keys give
 * null for strings, false or a caller-given default for booleans, -1 for longs, and 0 or a given
 * default for ints. String writes and removals use apply, which updates memory at once and writes
 * to disk in the background. Boolean, long and int writes use commit, which blocks the calling
 * thread until the write finishes.
 */
package com.brisavia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brisavia.App;
import com.brisavia.Globals;

public class SharedPrefs {

    public static String getStringPref(String prefName) {
        SharedPreferences settings = _getSettings();
        // Reading a key that was stored with a different type throws ClassCastException, so each
        // key must keep a single type.
        return settings.getString(prefName, null);
    }

    public static void setStringPref(String prefName, String prefValue) {
        SharedPreferences.Editor editor = _getEditor();
        editor.putString(prefName, prefValue);
        editor.apply();
    }

    public static void remove(String prefName) {
        SharedPreferences.Editor editor = _getEditor();
        editor.remove(prefName).apply();
    }

    public static boolean getBooleanPref(String prefName) {
        return getBooleanPref(prefName, false);
    }

    public static boolean getBooleanPref(String prefName, boolean defaultValue) {
        SharedPreferences settings = _getSettings();
        return settings.getBoolean(prefName, defaultValue);
    }

    public static void setBooleanPref(String prefName, boolean val) {
        SharedPreferences.Editor editor = _getEditor();
        editor.putBoolean(prefName, val).commit();
    }

    public static long getLongPref(String prefName) {
        // With -1 as the default, a stored -1 can't be told apart from a missing key.
        return _getSettings().getLong(prefName, -1);
    }

    public static void setLongPref(String prefName, long prefValue) {
        SharedPreferences.Editor editor = _getEditor();
        editor.putLong(prefName, prefValue);
        editor.commit();
    }

    public static int getIntPref(String prefName) {
        return getIntPref(prefName, 0);
    }

    public static int getIntPref(String prefName, int defaultValue) {
        SharedPreferences settings = _getSettings();
        return settings.getInt(prefName, defaultValue);
    }

    public static void setIntPref(String prefName, int prefValue) {
        SharedPreferences.Editor editor = _getEditor();
        editor.putInt(prefName, prefValue);
        editor.commit();
    }

    private static SharedPreferences.Editor _getEditor() {
        SharedPreferences settings = _getSettings();
        SharedPreferences.Editor editor = settings.edit();
        return editor;
    }

    private static SharedPreferences _getSettings() {
        Context context = App.getAppContext();
        return context.getSharedPreferences(Globals.PREFS_NAME, Context.MODE_PRIVATE);
    }

}
