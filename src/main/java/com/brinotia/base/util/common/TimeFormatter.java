/*
 * Formats dates and epoch milliseconds as text, and compares instants by local calendar day.
 * formatTime, formatTimestamp and format all lead to formatDateTime, and isSameDay leads to
 * isToday. Each call builds a fresh SimpleDateFormat, so no formatter state is shared between
 * threads.
 */
package com.brinotia.base.util.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化与日期判断（本地时区）
 */
public class TimeFormatter {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(date);
    }

    public static String formatDateTime(Date date) {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(date);
    }

    /** 毫秒时间戳 -> yyyy-MM-dd HH:mm:ss */
    public static String formatTime(long millis) {
        return formatDateTime(new Date(millis));
    }

    public static String formatTimestamp(long millis) {
        return formatTime(millis);
    }

    public static String format(long millis) {
        return formatTime(millis);
    }

    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // Both the year and the day-of-year must match in the default time zone, so Dec 31 and Jan
        // 1 never count as the same day.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(long millis) {
        return isToday(millis);
    }

    /** 从 millis 起已经过了 days 天以上 */
    public static boolean isTimeOut(Long millis, int days) {
        // days is widened to long before multiplying, so 30 days gives 2,592,000,000 ms without
        // int overflow. The test is strict, so exactly days elapsed returns false. millis is
        // unboxed and must not be null.
        return System.currentTimeMillis() - millis > days * 24L * 60 * 60 * 1000;
    }

    /** 两个日期相差的天数（按日历日，end 在 start 之前为负数） */
    public static int daysBetween(Calendar start, Calendar end) {
        Calendar a = (Calendar) start.clone();
        Calendar b = (Calendar) end.clone();
        // The time of day is cleared on clones, so the callers' calendars stay untouched and the
        // difference comes out in whole days.
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        long diff = b.getTimeInMillis() - a.getTimeInMillis();
        // Rounding absorbs an hour lost or gained across a daylight-saving change: a 23-hour
        // difference gives 1, not 0.
        return (int) Math.round(diff / (24d * 60 * 60 * 1000));
    }
}
