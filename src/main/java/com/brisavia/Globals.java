/*
 * Holds constants and mutable static state for the whole process: input limits, a preferences
 * name, a lower-cased state-name-to-abbreviation map filled once by the static initializer, screen
 * metrics, the advertising id and a post-order modal flag. The metric and id fields are plain
 * statics behind setters, so a reader sees 0 or null until a setter has run. Only the advertising
 * id is volatile; the other fields have no synchronization. One flag feeds both post-order
 * queries, and clearPostOrderModalFlag turns both back to false.
 */
package com.brisavia;

import com.brisavia.entities.SprigMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide constants and state. The display and bar sizes and the advertising id are set by App
 * during onCreate.
 */
public class Globals {

    /**
     * Minimum number of characters a password must have.
     */
    public static final int MIN_CHAR_PASSWORD = 6;

    /**
     * Digits of a US phone number without country code.
     */
    public static final int PHONE_CHAR_LIMIT = 10;

    public static final String PREFS_NAME = "brisavia_prefs";

    /**
     * Private, so callers can only set the two public values below and must reset through
     * clearPostOrderModalFlag.
     */
    private static final int POST_ORDER_FLAG_NONE = 0;
    /**
     * Makes both post-order queries true: the thanks modal first, then the referral modal.
     */
    public static final int POST_ORDER_FLAG_SHOW_REFERRAL = 1;
    /**
     * Makes only shouldShowPostOrderThanksModal true.
     */
    public static final int POST_ORDER_FLAG_SHOW_THANKS = 2;

    /**
     * Public, mutable and not final: any caller can change its contents or replace the list. It
     * starts empty.
     */
    public static List<SprigMenu> menus = new ArrayList<>();

    /**
     * Lower-cased state name to its postal abbreviation.
     */
    public static final Map<String, String> states = new HashMap<>();

    static {
        // Each row is name then abbreviation, and the names are lower case, so a caller must
        // lower-case a name before lookup. There are 51 rows: every state plus "district of
        // columbia".
        String[][] names = {
                {"alabama", "AL"}, {"alaska", "AK"}, {"arizona", "AZ"}, {"arkansas", "AR"},
                {"california", "CA"}, {"colorado", "CO"}, {"connecticut", "CT"}, {"delaware", "DE"},
                {"district of columbia", "DC"}, {"florida", "FL"}, {"georgia", "GA"}, {"hawaii", "HI"},
                {"idaho", "ID"}, {"illinois", "IL"}, {"indiana", "IN"}, {"iowa", "IA"},
                {"kansas", "KS"}, {"kentucky", "KY"}, {"louisiana", "LA"}, {"maine", "ME"},
                {"maryland", "MD"}, {"massachusetts", "MA"}, {"michigan", "MI"}, {"minnesota", "MN"},
                {"mississippi", "MS"}, {"missouri", "MO"}, {"montana", "MT"}, {"nebraska", "NE"},
                {"nevada", "NV"}, {"new hampshire", "NH"}, {"new jersey", "NJ"}, {"new mexico", "NM"},
                {"new york", "NY"}, {"north carolina", "NC"}, {"north dakota", "ND"}, {"ohio", "OH"},
                {"oklahoma", "OK"}, {"oregon", "OR"}, {"pennsylvania", "PA"}, {"rhode island", "RI"},
                {"south carolina", "SC"}, {"south dakota", "SD"}, {"tennessee", "TN"}, {"texas", "TX"},
                {"utah", "UT"}, {"vermont", "VT"}, {"virginia", "VA"}, {"washington", "WA"},
                {"west virginia", "WV"}, {"wisconsin", "WI"}, {"wyoming", "WY"}
        };
        // No name appears twice, so each put adds a new key and none is overwritten.
        for (String[] state : names) {
            states.put(state[0], state[1]);
        }
    }

    /**
     * Sizes in pixels; 0 until the matching setter is called.
     */
    private static int sDisplayWidth;
    private static int sDisplayHeight;
    private static float sDisplayWidthDp;
    private static float sDisplayHeightDp;
    private static int sStatusBarHeight;
    private static int sNavigationBarHeight;

    /**
     * Written by a background thread in App.
     */
    private static volatile String sGoogleAdvertisingId;

    /**
     * Starts at NONE, so both post-order queries return false until a flag is set.
     */
    private static int sPostOrderModalFlag = POST_ORDER_FLAG_NONE;

    /**
     * Posted on the bus once the user is signed in.
     */
    public static class SuccessfulAuthEvent {
    }

    public static int getDisplayWidth() {
        return sDisplayWidth;
    }

    public static void setDisplayWidth(int displayWidth) {
        sDisplayWidth = displayWidth;
    }

    public static int getDisplayHeight() {
        return sDisplayHeight;
    }

    public static void setDisplayHeight(int displayHeight) {
        sDisplayHeight = displayHeight;
    }

    public static void setDisplayWidthDp(float displayWidthDp) {
        sDisplayWidthDp = displayWidthDp;
    }

    public static void setDisplayHeightDp(float displayHeightDp) {
        sDisplayHeightDp = displayHeightDp;
    }

    /**
     * Vertical centre of the screen.
     */
    public static int getCenterY() {
        // Integer division rounds down: a height of 1921 gives 960. Returns 0 before
        // setDisplayHeight runs.
        return sDisplayHeight / 2;
    }

    public static int getStatusBarHeight() {
        return sStatusBarHeight;
    }

    public static void setStatusBarHeight(int statusBarHeight) {
        sStatusBarHeight = statusBarHeight;
    }

    public static int getNavigationBarHeight() {
        return sNavigationBarHeight;
    }

    public static void setNavigationBarHeight(int navigationBarHeight) {
        sNavigationBarHeight = navigationBarHeight;
    }

    public static String getGoogleAdvertisingId() {
        return sGoogleAdvertisingId;
    }

    public static void setGoogleAdvertisingId(String googleAdvertisingId) {
        sGoogleAdvertisingId = googleAdvertisingId;
    }

    public static void setPostOrderModalFlag(int flag) {
        sPostOrderModalFlag = flag;
    }

    /**
     * True from checkout until the post-order overlay hides, whichever modal follows the thanks.
     */
    public static boolean shouldShowPostOrderThanksModal() {
        // With REFERRAL or THANKS set this is true; only NONE makes it false.
        return sPostOrderModalFlag != POST_ORDER_FLAG_NONE;
    }

    public static boolean shouldShowPostOrderReferralModal() {
        return sPostOrderModalFlag == POST_ORDER_FLAG_SHOW_REFERRAL;
    }

    /**
     * After this both post-order queries return false.
     */
    public static void clearPostOrderModalFlag() {
        sPostOrderModalFlag = POST_ORDER_FLAG_NONE;
    }
}
