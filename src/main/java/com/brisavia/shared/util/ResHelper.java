/*
 * Each static helper looks up one kind of resource by id through the application context. An
 * unknown id makes the framework throw Resources.NotFoundException.
 */
package com.brisavia.shared.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.brisavia.App;

/**
 * Resource look-ups through the application context, so they work without an activity (static
 * initialisers included) once App.onCreate has run.
 */
public class ResHelper {

    public static String getStringByResId(int resId) {
        return App.getAppContext().getString(resId);
    }

    /**
     * The formatArgs fill the string's format specifiers as String.format would.
     */
    public static String getStringByResId(int resId, Object... formatArgs) {
        return App.getAppContext().getString(resId, formatArgs);
    }

    public static String[] getStringArrayByResId(int resId) {
        return App.getAppContext().getResources().getStringArray(resId);
    }

    /**
     * ContextCompat resolves the colour on every API level, including those before
     * Context.getColor existed.
     */
    public static int getColor(int resId) {
        return ContextCompat.getColor(App.getAppContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(App.getAppContext(), resId);
    }

    /**
     * Rounds the dimension to whole pixels, and any non-zero size comes out as at least one pixel.
     */
    public static int getDimenPixelSize(int resId) {
        return App.getAppContext().getResources().getDimensionPixelSize(resId);
    }

    public static int getInteger(int resId) {
        return App.getAppContext().getResources().getInteger(resId);
    }
}
