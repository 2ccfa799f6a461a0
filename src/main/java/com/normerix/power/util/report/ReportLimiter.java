/*
 * Limits chat reports to a daily count kept in the "file_chat_report" preference file. The count
 * and the time of its last reset are stored together. Every read of the count first runs the day
 * check, which zeroes the count when the stored reset time was never set or falls on an earlier
 * calendar day. The get and put helpers read and write keys of that file.
 */
package com.normerix.power.util.report;

import com.brinotia.base.prefs.PrefsHelper;
import com.brinotia.base.util.common.Logger;
import com.normerix.power.MyApplication;

import java.util.Calendar;

public class ReportLimiter {
    protected static final String KEY_PREFIX = "a";
    //存储举报信息的文件名
    public static final String PREF_FILE_NAME = "file_chat_report";
    public static final String CHAT_KEY_PREFIX = "report_chat_";
    //当日举报用户聊天记录的数量
    public static final String KEY_TODAY_COUNT = "reportnum_today";
    //当日重置时间
    public static final String KEY_RESET_TIME = "reportnum_reset_time";

    // 举报数量限制
    public static final int MAX_DAILY_REPORTS = 20;

    // ==================== 每日重置 ====================

    /**
     * 检查并重置每日计数（跨天时重置）
     */
    public static void resetDailyCountIfNeeded() {
        Calendar now = Calendar.getInstance();
        Long todayTime = getValue(KEY_RESET_TIME, Long.class, Long.valueOf(0l));
        Calendar lastCal = Calendar.getInstance();
        lastCal.setTimeInMillis(todayTime);
        // Days are compared by year and day-of-year in the device time zone, so the count resets
        // at local midnight rather than 24 hours after the last reset.
        boolean isSameDay = lastCal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && lastCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        Logger.log("isSameDay==" + isSameDay);
        if (todayTime == 0 || !isSameDay) {
            putValue(KEY_TODAY_COUNT, 0);
            putValue(KEY_RESET_TIME, now.getTimeInMillis());
        }
    }

    /**
     * 增加今日举报数
     */
    public static void addTodayCount(int count) {
        // getTodayCount runs the reset first, so the first report of a new day adds onto 0.
        int today = getTodayCount();
        putValue(KEY_TODAY_COUNT, today + count);
    }

    /**
     * 获取今日举报数
     */
    public static int getTodayCount() {
        resetDailyCountIfNeeded();
        return getValue(KEY_TODAY_COUNT, Integer.class, Integer.valueOf(0));
    }

    /**
     * 获取今日剩余可举报数
     */
    public static int getRemainingCount() {
        // There is no lower bound: a count of 23 gives -3.
        return MAX_DAILY_REPORTS - getTodayCount();
    }

    /**
     * Each helper passes a fixed type to PrefsHelper, while the caller chooses the type T of the
     * default.
     */
    public static <T> T getString(String key, T object) {
        return PrefsHelper.getValue(MyApplication.getAppContext(), PREF_FILE_NAME, key, String.class, object);
    }

    public static <T> T getInt(String key, T object) {
        return PrefsHelper.getValue(MyApplication.getAppContext(), PREF_FILE_NAME, key, Integer.class, object);
    }

    public static <T> T getBoolean(String key, T object) {
        return PrefsHelper.getValue(MyApplication.getAppContext(), PREF_FILE_NAME, key, Boolean.class, object);
    }

    public static <T> void putValue(String key, T object) {
        PrefsHelper.putValue(MyApplication.getAppContext(), PREF_FILE_NAME, key, object);
    }

    public static <T> T getValue(String key, Class clazz, T defaultValue) {
        return PrefsHelper.getValue(MyApplication.getAppContext(), PREF_FILE_NAME, key, clazz, defaultValue);
    }
}
