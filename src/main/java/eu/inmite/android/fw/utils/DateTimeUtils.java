package eu.inmite.android.fw.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Helper class for working with formatting and conversion of date times.
 */

public class DateTimeUtils {
    /**
     * Number of millisecond in day, used to convert time between days
     */
    public static final long DAY_MILLISECONDS = 1000 * 60 * 60 * 24;

    /**
     * Captured once when the class loads; later changes to the default time zone are not picked
     * up.
     */
    public static final String localTimeZone = TimeZone.getDefault().getID();

    private static String sPackageNameForResources = null;

    /**
     * In place conversion of <code>time</code> from UTC to local time (aka. local timezone)
     */
    public static void convertUTCToLocalTime(Time time) {
        // A Time not tagged "UTC" still has its fields read as UTC wall-clock values. They are
        // copied into a fresh UTC Time before conversion. For example, a Time tagged with another
        // zone at 10:00 is treated as 10:00 UTC.
        if (!time.timezone.equals("UTC")) {
            Time newTime = new Time("UTC");
            newTime.set(time.second, time.minute, time.hour, time.monthDay, time.month, time.year);
            // true makes normalize ignore the isDst flag and recompute it.
            newTime.normalize(true);
            newTime.switchTimezone(localTimeZone);
            time.set(newTime);
            return;
        }
        time.switchTimezone(localTimeZone);
    }

    /**
     * In places conversion of <code>time</code> from local time (aka. local timezone) to UTC
     */
    public static void convertLocalTimeToUTC(Time time) {
        // Only the tag is replaced, not the fields, so the existing field values are taken as
        // local wall-clock time.
        time.timezone = localTimeZone;
        time.switchTimezone("UTC");
    }

    /**
     * Removing year from string, where is date represented as string,
     * usually from android.text.format.DateFormat method methods
     * @param dateWithYear
     * @return date without year
     */
    public static String removeYearFromDate(String dateWithYear) {
        // Drops the first four-digit run together with any spaces or slashes before it.
        // "12/05/2013" becomes "12/05", then "12/5"; "Jan 10, 2013" becomes "Jan 10," then "Jan
        // 10".
        String rv = dateWithYear.replaceFirst("[\\s/]*\\d{4}", "");   // remove year
        rv = rv.replaceAll("0(\\d)", "$1"); // remove leading 0s
        rv = rv.replaceFirst(",$", ""); // possible leftover trailing comma
        return rv;
    }

    /**
     * Shortcut for android.text.format.DateFormat.getDateFormat()
     */
    public static String formatDate(Context context, Date date) {
        return android.text.format.DateFormat.getDateFormat(context).format(date);
    }


    /**
     * Shortcut for android.text.format.DateFormat.getLongDateFormat()
     */
    public static String formatLongDate(Context context, Date date) {
        return android.text.format.DateFormat.getLongDateFormat(context).format(date);
    }


    /**
     * Shortcut for android.text.format.DateFormat.getMediumDateFormat()
     */
    public static String formatMediumDate(Context context, Date date) {
        return android.text.format.DateFormat.getMediumDateFormat(context).format(date);
    }

    public static String formatDate(Context context, long timestamp) {
        return formatDate(context, new Date(timestamp));
    }

    public static String formatLongDate(Context context, long timestamp) {
        return formatLongDate(context, new Date(timestamp));
    }

    public static String formatMediumDate(Context context, long timestamp) {
        return formatMediumDate(context, new Date(timestamp));
    }


    /**
     * Shortcut for android.text.format.DateFormat.getTimeFormat()
     */
    public static String formatTime(Context context, Date time) {
        return android.text.format.DateFormat.getTimeFormat(context).format(time);
    }

    /**
     * Shortcut for android.text.format.DateFormat.getTimeFormat()
     */
    public static String formatTime(Context context, long timestamp) {
        return formatTime(context, new Date(timestamp));
    }


    /**
     * Format day name with support for today, tomorrow and yesterday.
     * @param context - can be activity or application context
     * @param offsetFromToday - offset of <code>date</code> from today
     * @param date - date to format, used only if <code>offsetFromToday</code> is bigger or smaller than 1 (or -1)
     * @param shortForm - format the output string to short form or not
     * @return formatted string
     */
    public static String getDayInWeekName(Context context, int offsetFromToday, Date date, boolean shortForm) {
        String weekDayName = "";

        // Offsets 0 and ±1 use localized resource strings; any other offset uses the weekday name
        // of date.
        if (offsetFromToday == 0) {
            weekDayName = getLocalizedString(context, "day_today");
        }
        if (offsetFromToday == -1) {
            weekDayName = getLocalizedString(context, "day_yesterday");
        }
        if (offsetFromToday == 1) {
            weekDayName = getLocalizedString(context, "day_tomorrow");
        }

        if (offsetFromToday > 1 || offsetFromToday < -1) {
            if (shortForm) {
                // SimpleDateFormat uses the default locale and default time zone.
                weekDayName = new SimpleDateFormat("EE").format(date);
            } else {
                weekDayName = new SimpleDateFormat("EEEE").format(date);
            }
        }
        return weekDayName;
    }

    private static String getLocalizedString(Context context, String name) {
        // Looks up the resource by name in the package set through setPackageNameForResources().
        int rsId = context.getResources().getIdentifier(name, "string", sPackageNameForResources);
        // getIdentifier returns 0 when the name is not found. A readable placeholder is returned
        // instead of throwing.
        return rsId > 0 ? context.getString(rsId) : "'" + name + "' is missing in Strings.xml";
    }

    /**
     * Method for setting package name where Strings.xml is located. Helps to avoid error 'Resource with id: 0.. not found'
     */
    public static void setPackageNameForResources(String packageName) {
        sPackageNameForResources = packageName;
    }

    /**
     * @see #getDayInWeekName(android.content.Context, int, java.util.Date, boolean)
     */
    public static String getDayInWeekName(Context context, Date date) {
        Time aDate = new Time();
        aDate.set(date.getTime());
        return getDayInWeekName(context, aDate);
    }

    /**
     * @see #getDayInWeekName(android.content.Context, int, java.util.Date, boolean)
     */
    public static String getDayInWeekShortName(Context context, Date date) {
        Time aDate = new Time();
        aDate.set(date.getTime());
        return getDayInWeekShortName(context, aDate);
    }

    /**
     * @see #getDayInWeekName(android.content.Context, int, java.util.Date, boolean)
     */
    public static String getDayInWeekName(Context context, Time date) {
        // toMillis(true) ignores isDst and works it out from the fields.
        return getDayInWeekName(context, getOffsetFromTodayInDays(date), new Date(date.toMillis(true)), false);
    }

    /**
     * @see #getDayInWeekName(android.content.Context, int, java.util.Date, boolean)
     */
    public static String getDayInWeekShortName(Context context, Time date) {
        return getDayInWeekName(context, getOffsetFromTodayInDays(date), new Date(date.toMillis(true)), true);
    }

    /**
     * Get offset to today from <code>date</code> in days
     * @param date
     * @return offset of <code>date</code> compared to today
     */
    public static int getOffsetFromTodayInDays(Time date) {
        Time aDate = new Time();
        aDate.setToNow();

        return getOffsetBetweenTwoDates(aDate, date);
    }

    public static int getOffsetFromTodayInDays(long timestamp) {
        Time date = new Time();
        date.set(timestamp);
        return getOffsetFromTodayInDays(date);
    }

    /**
     * Get offset between two dates in days
     * @param dateStart start date
     * @param dateEnd end date
     * @return number of days between <code>dateStart</code> and <code>dateEnd</code>, offset depends on argument order
     */
    public static int getOffsetBetweenTwoDates(Time dateStart, Time dateEnd) {
        // Works on copies so the callers' Time objects keep their hour, minute and second.
        Time lDate = new Time(dateEnd);
        lDate.hour = 0;
        lDate.minute = 0;
        lDate.second = 0;

        Time aDate = new Time(dateStart);
        aDate.hour = 0;
        aDate.minute = 0;
        aDate.second = 0;

        // Across a DST change, midnight to midnight is 23 or 25 hours, not exactly
        // DAY_MILLISECONDS.
        long difference = lDate.toMillis(false) - aDate.toMillis(false);

        // Round to the nearest day by adding half a day
        if (difference >= 0) {
            // Half a day before truncation absorbs a DST hour: 23h + 12h = 35h and 25h + 12h = 37h
            // both divide to 1 day.
            difference += DAY_MILLISECONDS / 2;
        } else {
            // Mirrors the positive case, because integer division truncates toward zero: -23h -
            // 12h = -35h gives -1.
            difference -= DAY_MILLISECONDS / 2;
        }
        return (int) (difference / DAY_MILLISECONDS);
    }

    /**
     * Check if date is today or not
     * @param date - date to check
     * @return true if <code>date</code> is today
     */
    public static boolean isToday(Time date) {
        Time currentDate = new Time();
        currentDate.setToNow();

        // Needs date.yearDay to be filled in, for example by set(millis) or normalize().
        return date.yearDay == currentDate.yearDay && date.year == currentDate.year;

    }

    /**
     * @see android.text.format.Time#getWeeksSinceEpochFromJulianDay(int, int)
     */
    public static int getWeeksSinceEpochFromJulianDay(int julianDay, int firstDayOfWeek) {
        // Days back from the epoch Thursday to the nearest firstDayOfWeek on or before it. MONDAY
        // (1) gives 3 and SUNDAY (0) gives 4. SATURDAY (6) gives -2, which wraps to 5.
        int diff = Time.THURSDAY - firstDayOfWeek;
        if (diff < 0) {
            diff += 7;
        }
        // Julian day of the first week's start, so week 0 begins on firstDayOfWeek.
        int refDay = Time.EPOCH_JULIAN_DAY - diff;
        return (julianDay - refDay) / 7;
    }
}
