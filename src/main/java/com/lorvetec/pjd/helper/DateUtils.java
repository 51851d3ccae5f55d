/*
 * Parses and formats dates with SimpleDateFormat and creates a new formatter on each call, so no
 * formatter instance is shared. The relative formatters compare a date with a reference "now" in
 * the default calendar and shorten the output when the two share a day or a year.
 */
package com.lorvetec.pjd.helper;

import android.annotation.SuppressLint;

import com.lorvetec.pjd.net.AppLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public final class DateUtils {

    private final static String[] patterns;
    static {
       patterns = new String[] {
               "yyyy-MM-dd",
               "yyyy年MM月dd日",
               "yyyy-MM-dd HH:mm:ss",
       };
    }


    /**
     * The pattern is chosen by length alone: 10 characters try the first pattern, 11 the second
     * and 19 the third. Any other length logs and returns null, and a failed parse is rethrown
     * unchecked.
     */
    public static Date parseDate(final String dateString) {
        try {
            for (String pattern : patterns) {
                if (pattern.length() != dateString.length()) {
                    continue;
                }
                return new SimpleDateFormat(pattern).parse(dateString);
            }
            AppLog.error("Invalid date:" + dateString);
            return null;
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public static String formatDate(Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    public static String formatDate(Date date, String format) {
        return date == null ? null : new SimpleDateFormat(format).format(date);
    }

    public static String formatRelative(Date date, Date now) {
        Calendar time = getCalendar(date);
        Calendar today = getCalendar(now);
        // The same day shows only hour and minute, the same year shows month and day, and anything
        // else shows the full year-month-day.
        if (isSameDay(time, today)) {
            SimpleDateFormat shourFormat = new SimpleDateFormat("H:mm");
            return shourFormat.format(date);
        } else if (time.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            SimpleDateFormat shoudFormat = new SimpleDateFormat("M月d日");
            return shoudFormat.format(date);
        } else {
            SimpleDateFormat shoudTime = new SimpleDateFormat("yyyy-M-d");
            return shoudTime.format(date);
        }
    }

    public static boolean isSameDay(Calendar time, Calendar today) {
        // Compares calendar fields, so two instants are the same day when they fall on one date in
        // the calendars' time zone.
        boolean isSameDay = time.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && time.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && time.get(Calendar.DAY_OF_MONTH) == today
                .get(Calendar.DAY_OF_MONTH);
        return isSameDay;
    }

    private static Calendar getCalendar(Date date) {
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        return time;
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(Date date) {
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static String formatWithTime(Date date, Date now) {
        Calendar time = getCalendar(date);
        Calendar today = getCalendar(now);
        // The time is always written first, and a date part plus a space is put in front of it
        // only when the day differs.
        StringBuilder builder = new StringBuilder();
        builder.append(new SimpleDateFormat("H:mm").format(date));
        if (!isSameDay(time, today)) {
            if (time.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                SimpleDateFormat shoudFormat = new SimpleDateFormat("M月d日");
                builder.insert(0, shoudFormat.format(date) + " ");
            } else {
                SimpleDateFormat shoudTime = new SimpleDateFormat("yyyy-M-d");
                builder.insert(0, shoudTime.format(date) + " ");
            }
        }
        return builder.toString();
    }

    public static String formatRelativeToNow(Date date) {
        return formatRelative(date, new Date());
    }

    public static boolean isBeforeDay(final Date date, final Date checkDate) {
        // Whole days are counted since the epoch in UTC, not local time; for example 86,399,999 ms
        // is day 0 and 86,400,000 ms is day 1.
        long day1 = date.getTime() / (24 * 60 *  60  * 1000) ;
        long day2 = checkDate.getTime() / (24 * 60 * 60 * 1000);
        long checkDay = day1 - day2;
        // True only when date falls on an earlier such day than checkDate; the same day returns
        // false.
        return checkDay < 0;
    }

    public static String formatWithTimeToNow(Date date) {
        return formatWithTime(date, new Date());
    }
}
