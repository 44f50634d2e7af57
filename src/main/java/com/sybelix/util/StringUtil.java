/*
 * Static string helpers for null-or-empty checks, for turning the literal text null into a real
 * null, and for adding a leading hash to color strings.
 */
package com.sybelix.util;

public class StringUtil {

    public static boolean isNullOrEmpty(String value) {
        if (value == null) {
            return true;
        }

        if (value.isEmpty()) {
            return true;
        }

        return false;
    }

    public static String purgeNullValue(String value){

        if (value == null){
            return null;
        }

        // The match ignores case, so "NULL" or "Null" also become null.
        if ("null".equals(value.toLowerCase())){
            return null;
        }

        return value;
    }

    /*
    Prepends '#' to a hex color string that does not start with one.
    */
    public static String formatHexColorString(String input){
        if (input.charAt(0) != '#'){
            return "#"+input;
        }

        return input;
    }
}
