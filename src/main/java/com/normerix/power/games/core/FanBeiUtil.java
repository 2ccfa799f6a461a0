/*
 * Keeps a per-day count of used reward doublings in AfterClassPrefs as two entries, a time and a
 * number. getUsedCount returns the stored number only when the stored time is today, so a new day
 * reads as zero without any reset call. addUsedCount advances the count, or restarts it at 1 with
 * the current time once the day has changed. getLeftCount subtracts the used count from the
 * configured daily limit.
 */
package com.normerix.power.games.core;

import com.brinotia.base.util.common.LogUtil;
import com.brinotia.base.util.common.TimeFormatter;
import com.normerix.power.MyApplication;
import com.normerix.power.config.VideoAdConfigParser;

/**
 * 翻倍激励：按天统计已使用的翻倍次数
 */

public class FanBeiUtil {

    private static final String KEY_TIME = "fanbei_time";
    private static final String KEY_NUM = "fanbei_num";

    /**
     * This can be negative: a limit of 3 with 4 uses gives -1. GoldRules.calcMinusGold tests for a
     * value below 0.
     */
    public static int getLeftCount() {
        int leftCount = VideoAdConfigParser.FEEDBACK_DAY_LIMIT - getUsedCount();
        LogUtil.logDebug("OgAdFanBeiUtil leftCount=" + leftCount + " MAX=" + VideoAdConfigParser.FEEDBACK_DAY_LIMIT);
        return leftCount;
    }

    public static void addUsedCount() {
        int newDoubleNum = getUsedCount() + 1;

        long lastTime = getLastTime();
        int usedNum = getUsedNum();
        boolean isSameDay = TimeFormatter.isToday(lastTime);
        LogUtil.logDebug("OgAdFanBeiUtil addUsedTestNum isSameDay=" + isSameDay + " 翻倍次数=" + usedNum + " newDoubleNum=" + newDoubleNum);
        // On a new day both entries restart: time is now and the count is 1. On the same day the
        // earlier time is kept, so the day check stays tied to the first use of that day.
        if (!isSameDay) {
            lastTime = System.currentTimeMillis();
            newDoubleNum = 1;
        }
        saveTime(lastTime);
        saveNum(newDoubleNum);
    }

    /**
     * Reads both entries on every call. Nothing is cached, so a write from addUsedCount shows up
     * on the next call.
     */
    public static int getUsedCount() {
        int usedDoubleNum = 0;
        long lastTime = getLastTime();
        int usedNum = getUsedNum();
        boolean isSameDay = TimeFormatter.isToday(lastTime);
        LogUtil.logDebug("OgAdFanBeiUtil getUsedDoubleAdNum isSameDay=" + isSameDay + " 翻倍次数=" + usedNum);
        if (isSameDay) {
            usedDoubleNum = usedNum;
        }
        return usedDoubleNum;
    }

    private static long getLastTime() {
        return AfterClassPrefs.getValue(MyApplication.getAppContext(), KEY_TIME, Long.class, 0L);
    }

    private static int getUsedNum() {
        return AfterClassPrefs.getValue(MyApplication.getAppContext(), KEY_NUM, Integer.class, 0);
    }

    private static void saveTime(long t) {
        AfterClassPrefs.putValue(MyApplication.getAppContext(), KEY_TIME, t);
    }

    private static void saveNum(int num) {
        AfterClassPrefs.putValue(MyApplication.getAppContext(), KEY_NUM, num);
    }
}
