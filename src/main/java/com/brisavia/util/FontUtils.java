/*
 * Maps each text role used in the UI (headers, section headers, labels, form placeholders and
 * entries, copy) to one of five typefaces, and supplies the placeholder and entry text colours.
 * Each typeface getter loads its font from the app's assets on its first call, using a file path
 * held in a string resource. It keeps the result in a static field, so later calls reuse the same
 * Typeface. Every call needs App.getAppContext() to be available, because both the assets and the
 * resource strings come from it. Several roles share a face, so changing one of the base getters
 * changes every role that returns it.
 */
package com.brisavia.util;

import android.graphics.Typeface;

import com.brisavia.App;
import com.brisavia.R;
import com.brisavia.shared.util.ResHelper;

public class FontUtils {
    /**
     * Caches for the loaded fonts: each stays null until its getter first runs, then holds the
     * same Typeface for the life of the process.
     */
    private static Typeface PLATFORM_LIGHT, PLATFORM_MEDIUM, PLATFORM_REGULAR;
    private static Typeface EUDALD_NEWS_ROMAN, EUDALD_NEWS_ITALIC;

    public static Typeface getHeader2Typeface() {
        return getPlatformMediumTypeface();
    }

    public static Typeface getHeader3Typeface() {
        return getPlatformRegularTypeface();
    }

    public static Typeface getSectionHeaderTypeface() {
        return getPlatformLightTypeface();
    }

    public static Typeface getFieldLabelTypeface() {
        return getPlatformRegularTypeface();
    }

    public static Typeface getLabelTypeface() {
        return getEudaldNewsRomanTypeface();
    }

    public static Typeface getFormPlaceholderTypeface() {
        return getEudaldNewsRomanItalicTypeface();
    }

    /**
     * Returns a resolved colour value from the resources, not a resource id, so the caller can
     * apply it as a text colour directly.
     */
    public static int getFormPlaceholderColor() {
        return ResHelper.getColor(R.color.text_medium_grey);
    }

    public static Typeface getFormEntryTypeface() {
        return getEudaldNewsRomanTypeface();
    }

    public static int getFormEntryColor() {
        return ResHelper.getColor(R.color.text_black);
    }

    public static Typeface getBlockCopyTypeface() {
        return getEudaldNewsRomanItalicTypeface();
    }

    public static Typeface getSmallCopyTypeface() {
        return getEudaldNewsRomanItalicTypeface();
    }

    /*
        Platform
     */
    public static Typeface getPlatformRegularTypeface() {
        // The first call resolves the asset path from the string resource and parses the font
        // file; later calls return the cached value straight away.
        if (PLATFORM_REGULAR == null) {
            PLATFORM_REGULAR = Typeface.createFromAsset(App.getAppContext().getAssets(),
                    ResHelper.getStringByResId(R.string.font_platform_regular));
        }

        return PLATFORM_REGULAR;
    }

    public static Typeface getPlatformLightTypeface() {
        if (PLATFORM_LIGHT == null) {
            PLATFORM_LIGHT = Typeface.createFromAsset(App.getAppContext().getAssets(),
                    ResHelper.getStringByResId(R.string.font_platform_light));
        }

        return PLATFORM_LIGHT;
    }

    public static Typeface getPlatformMediumTypeface() {
        if (PLATFORM_MEDIUM == null) {
            PLATFORM_MEDIUM = Typeface.createFromAsset(App.getAppContext().getAssets(),
                    ResHelper.getStringByResId(R.string.font_platform_medium));
        }

        return PLATFORM_MEDIUM;
    }

    /*
        Eudald News
     */
    public static Typeface getEudaldNewsRomanTypeface() {
        if (EUDALD_NEWS_ROMAN == null) {
            EUDALD_NEWS_ROMAN = Typeface.createFromAsset(App.getAppContext().getAssets(),
                    ResHelper.getStringByResId(R.string.font_eudald_news_roman));
        }

        return EUDALD_NEWS_ROMAN;
    }

    public static Typeface getEudaldNewsRomanItalicTypeface() {
        if (EUDALD_NEWS_ITALIC == null) {
            EUDALD_NEWS_ITALIC = Typeface.createFromAsset(App.getAppContext().getAssets(),
                    ResHelper.getStringByResId(R.string.font_eudald_news_italic));
        }

        return EUDALD_NEWS_ITALIC;
    }
}
