/*
 * Static date helpers: fixed US-locale formats for clock time, weekday and a menu date with an
 * ordinal suffix, plus checks that compare a time with the device's today, yesterday, tomorrow or
 * a one-hour window. The day checks compare calendar year and day-of-year in the default time
 * zone, not elapsed time.
 */
package com.brisavia.util.lang;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static final long MINUTES_IN_A_WEEK = 10080;
    public static final long MINUTES_IN_A_DAY = 1440;
    /**
     * 86,400,000, which fits in an int.
     */
    public static final int MILLISECONDS_IN_A_DAY = 24 * 60 * 60 * 1000;
    public static final int MILLISECONDS_IN_AN_HOUR = 60 * 60 * 1000;
    public static final int MILLISECONDS_IN_A_SECOND = 1000;

    private static SimpleDateFormat sDateTimeFormat = new SimpleDateFormat("h:mm aa", Locale.US);
    private static SimpleDateFormat sMenuDateTimeFormat =
            new SimpleDateFormat("EEEE, MMMM d", Locale.US);
    private static SimpleDateFormat sDayOfWeekFormat = new SimpleDateFormat("EEEE", Locale.US);
    /**
     * Indexed directly by day of month, so 1 gives "st", 11 "th", 22 "nd" and 31 "st".
     */
    static String[] suffixes =
            //    0     1     2     3     4     5     6     7     8     9
            {"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th",
                    //    10    11    12    13    14    15    16    17    18    19
                    "th", "th", "th", "th", "th", "th", "th", "th", "th", "th",
                    //    20    21    22    23    24    25    26    27    28    29
                    "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th",
                    //    30    31
                    "th", "st"};

    public static boolean isWithinAnHour(long lhs, long rhs) {
        // The comparison is strict: times exactly 3,600,000 ms apart are not within an hour, and
        // argument order does not matter.
        return Math.abs(lhs - rhs) < MILLISECONDS_IN_AN_HOUR;
    }

    public static String formatHourAndMinute(Date date) {
        return sDateTimeFormat.format(date);
    }

    public static String formatDayOfWeek(Date date) {
        return sDayOfWeekFormat.format(date);
    }

    /**
     * The suffix for the day of month is appended to the weekday-and-month text, so a date on the
     * 3rd ends in "3rd".
     */
    public static String formatMenuDate(Date date) {
        String returnValue = sMenuDateTimeFormat.format(date);
        SimpleDateFormat formatDayOfMonth = new SimpleDateFormat("d");
        int day = Integer.parseInt(formatDayOfMonth.format(date));

        return  returnValue +  suffixes[day];
    }

    public static String formatHourAndMinute(long millisecondsSinceEpoch) {
        return sDateTimeFormat.format(new Date(millisecondsSinceEpoch));
    }

    public static boolean isYesterday(long millisecondsSinceEpoch) {
        Calendar calForYesterday = Calendar.getInstance();
        // Calendar.add rolls the year back as well, so on the first day of a year this matches the
        // last day of the previous year.
        calForYesterday.add(Calendar.DAY_OF_YEAR, -1);

        Calendar calForDate = Calendar.getInstance();
        calForDate.setTimeInMillis(millisecondsSinceEpoch);

        // Both fields must match; day-of-year alone would also match the same day in other years.
        return calForYesterday.get(Calendar.YEAR) == calForDate.get(Calendar.YEAR)
                && calForYesterday.get(Calendar.DAY_OF_YEAR) == calForDate.get(Calendar.DAY_OF_YEAR);
    }

    public static Date dateFromSecondsSinceEpoch(long secondsSinceEpoch) {
        // Seconds are scaled to milliseconds in long arithmetic, e.g. 1,700 becomes 1,700,000.
        return new Date(secondsSinceEpoch * MILLISECONDS_IN_A_SECOND);
    }

    public static boolean isBeforeCurrentDate(Date date) {
        // Compared with the current instant, so a time earlier today already counts as before.
        return date.before(new Date());
    }

    public static boolean isToday(Date date) {
        Calendar calForToday = Calendar.getInstance();

        Calendar calForDate = Calendar.getInstance();
        calForDate.setTime(date);

        return calForToday.get(Calendar.YEAR) == calForDate.get(Calendar.YEAR)
                && calForToday.get(Calendar.DAY_OF_YEAR) == calForDate.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isTomorrow(Date date) {
        Calendar calForTomorrow = Calendar.getInstance();
        calForTomorrow.add(Calendar.DAY_OF_YEAR, 1);

        Calendar calForDate = Calendar.getInstance();
        calForDate.setTime(date);

        return calForTomorrow.get(Calendar.YEAR) == calForDate.get(Calendar.YEAR)
                && calForTomorrow.get(Calendar.DAY_OF_YEAR) == calForDate.get(Calendar.DAY_OF_YEAR);
    }

}
