/*
 * Writes and reads a debug flag that forces rush mode through SharedPrefs; both methods use the
 * same force_rush_mode key.
 */
package com.brisavia;

import com.brisavia.util.SharedPrefs;

public class DebugSettings {

    private static final String DEBUG_FORCE_RUSH_MODE = "force_rush_mode";

    public static void setForceRushMode(boolean isRush){
        SharedPrefs.setBooleanPref(DEBUG_FORCE_RUSH_MODE, isRush);
    }

    public static boolean shouldForceRushMode(){
        return SharedPrefs.getBooleanPref(DEBUG_FORCE_RUSH_MODE);
    }

}
