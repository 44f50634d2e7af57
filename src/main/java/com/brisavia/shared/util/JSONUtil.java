/*
 * Null-tolerant readers for org.json objects that fall back to false, -1 or null.
 */
package com.brisavia.shared.util;

import org.json.JSONObject;

public class JSONUtil
{
    public static boolean getBoolean(JSONObject json, String value)
    {
        return json != null && json.optBoolean(value);
    }

    public static long getLong(JSONObject json, String value)
    {
        return json != null ? json.optLong(value, -1) : -1;
    }

    public static String getString(JSONObject json, String value)
    {
        // isNull is checked first because optString would turn a JSON null into the string "null".
        return json != null && !json.isNull(value) ? json.optString(value) : null;
    }
}
