/*
 * Wraps android.util.Log with two methods per level, the second of each pair adding a Throwable.
 * Each method formats the message with StringUtils.safeFormat. It writes to logcat under a
 * prefixed tag only when AppConfig.LOGGING is on and the message is non-null, then forwards the
 * formatted text to the crash-reporting log whatever the switch says. The exception variants add
 * the throwable's cause and toString to that line, and logException sends the throwable itself to
 * crash reporting instead of a text line.
 */
package com.brisavia.shared.util;

import com.brisavia.AppConfig;
import com.brisavia.util.SprigCrashReporting;

public class Log
{
    /**
     * Prepended to the tag for logcat output only; crash-report lines use the plain tag.
     */
    private static final String APP_TAG = "SprigCustomer_";

    public static void error(
        String tag, String log, Object... args)
    {
        // Formatting happens before the logging check because the crash-report line needs the text
        // even when logcat output is off.
        String res = StringUtils.safeFormat(AppConfig.LOGGING, log, args);

        if (AppConfig.LOGGING && log != null)
        {
            android.util.Log.e(APP_TAG + tag, res);
        }

        // The crash-report line is the plain tag, a space, then the formatted message.
        SprigCrashReporting.log(String.format("%s %s", tag, res));
    }

    public static void error(
        String tag, Throwable exception, String log,
        Object... args)
    {
        String res = StringUtils.safeFormat(AppConfig.LOGGING, log, args);

        if (AppConfig.LOGGING && log != null)
        {
            android.util.Log.e(APP_TAG + tag, res, exception);
        }

        // The exception is dereferenced here on every call, so these overloads need a non-null
        // Throwable.
        SprigCrashReporting.log(
            String.format("%s %s %s %s", tag, res, exception.getCause(), exception.toString()));
    }

    public static void verbose(
        String tag, String log,
        Object... args)
    {
        String res = StringUtils.safeFormat(AppConfig.LOGGING, log, args);

        if (AppConfig.LOGGING && log != null)
        {
            android.util.Log.v(APP_TAG + tag, res);
        }

        SprigCrashReporting.log(String.format("%s %s", tag, res));
    }

    public static void verbose(
        String tag, Throwable exception, String log,
        Object... args)
    {
        String res = StringUtils.safeFormat(AppConfig.LOGGING, log, args);

        if (AppConfig.LOGGING && log != null)
        {
            android.util.Log.v(APP_TAG + tag, res, exception);
        }

        SprigCrashReporting.log(
            String.format("%s %s %s %s", tag, res, exception.getCause(), exception.toString()));
    }

    public static void warn(
        String tag, String log, Object... args)
    {
        String res = StringUtils.safeFormat(AppConfig.LOGGING, log, args);

        if (AppConfig.LOGGING && log != null)
        {
            android.util.Log.w(APP_TAG + tag, res);
        }

        SprigCrashReporting.log(String.format("%s %s", tag, res));
    }

    public static void warn(
        String tag, Throwable exception, String log,
        Object... args)
    {
        String res = StringUtils.safeFormat(AppConfig.LOGGING, log, args);

        if (AppConfig.LOGGING && log != null)
        {
            android.util.Log.w(APP_TAG + tag, res, exception);
        }

        SprigCrashReporting.log(
            String.format("%s %s %s %s", tag, res, exception.getCause(), exception.toString()));
    }

    public static void debug(
        String tag, String log, Object... args)
    {
        String res = StringUtils.safeFormat(AppConfig.LOGGING, log, args);

        if (AppConfig.LOGGING && log != null)
        {
            // Split long messages into chunks of 4000 characters
            int chunkCount = 4000;
            StringBuilder sb = new StringBuilder(res);

            // For a 9500-character message chunkCount becomes 2 and three pieces are written:
            // characters 0 to 4000, 4000 to 8000, then 8000 to the end, each labelled chunk i of
            // 2. A message of 4000 characters or fewer is written whole.
            if (sb.length() > chunkCount)
            {
                chunkCount = (sb.length() / chunkCount);

                for (int i = 0; i <= chunkCount; i++)
                {
                    int max = 4000 * (i + 1);

                    if (max >= sb.length())
                    {
                        // Chunk lines use the raw tag, without the prefix.
                        android.util.Log.d(tag,
                                        "chunk " + i + " of " + chunkCount + ":" + sb.substring(4000 * i));
                    }
                    else
                    {
                        android.util.Log.d(tag,
                                        "chunk " + i + " of " + chunkCount + ":" + sb.substring(4000 * i, max));
                    }
                }
            }
            else
            {
                android.util.Log.d(tag, sb.toString());
            }

            // The full message is logged once more under the prefixed tag, whether or not it was
            // split.
            android.util.Log.d(APP_TAG + tag, res);
        }

        SprigCrashReporting.log(String.format("%s %s", tag, res));
    }

    public static void debug(
        String tag, Throwable exception,
        String log, Object... args)
    {
        String res = StringUtils.safeFormat(AppConfig.LOGGING, log, args);

        if (AppConfig.LOGGING && log != null)
        {
            android.util.Log.d(APP_TAG + tag, res, exception);
        }

        SprigCrashReporting.log(
            String.format("%s %s %s %s", tag, res, exception.getCause(), exception.toString()));
    }

    public static void info(
        String tag, String log, Object... args)
    {
        String res = StringUtils.safeFormat(AppConfig.LOGGING, log, args);

        if (AppConfig.LOGGING && log != null)
        {
            android.util.Log.i(APP_TAG + tag, res);
        }

        SprigCrashReporting.log(String.format("%s %s", tag, res));
    }

    public static void info(
        String tag, Throwable exception, String log,
        Object... args)
    {
        String res = StringUtils.safeFormat(AppConfig.LOGGING, log, args);

        if (AppConfig.LOGGING && log != null)
        {
            android.util.Log.i(APP_TAG + tag, res, exception);
        }

        SprigCrashReporting.log(
            String.format("%s %s %s %s", tag, res, exception.getCause(), exception.toString()));
    }

    public static void logException(String tag, Throwable e)
    {
        // A null throwable skips the logcat line but is still passed to crash reporting.
        if (AppConfig.LOGGING && e != null)
        {
            android.util.Log.e(APP_TAG + tag, "Logging exception: ", e);
        }
        SprigCrashReporting.logException(e);
    }

    /**
     * The message appears only in the logcat line; crash reporting receives just the throwable.
     */
    public static void logException(String tag, String message, Throwable e)
    {
        if (AppConfig.LOGGING && e != null)
        {
            android.util.Log.e(APP_TAG + tag, "Logging exception: " + message, e);
        }
        SprigCrashReporting.logException(e);
    }
}
