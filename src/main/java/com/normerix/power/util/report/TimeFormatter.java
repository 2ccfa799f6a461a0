/*
 * Formats chat message timestamps relative to the current local time, and reads a shown-rules flag
 * that defaults to true. formatChatTime chooses a form by age: time only for today, a prefix for
 * yesterday, a weekday within the last week, and the full date for older messages. The helpers
 * supply the weekday name and zero-padded hours and minutes.
 */
package com.normerix.power.util.report;

import com.brinotia.base.util.common.Logger;
import com.normerix.power.MyApplication;
import com.normerix.power.gold.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {
    public static final String KEY_SHOW_RULL = "key_is_showrull";

    public static boolean isShowRull() {
        return SharedPrefs.get(MyApplication.getAppContext(), KEY_SHOW_RULL, Boolean.class, Boolean.valueOf(true)).booleanValue();
    }

    /**
     * 格式化消息时间显示
     */
    public static String formatChatTime(long timestamp) {
        //传入的时间
        Date timeData = new Date(timestamp);
        //当前时间
        Date now = new Date();
        //日历
        Calendar calIn = Calendar.getInstance();
        calIn.setTime(timeData);
        Logger.log(" getTimeString=" + com.brinotia.base.util.common.TimeFormatter.formatDate(new Date(timestamp))
                + " MINUTE=" + calIn.get(Calendar.MINUTE));
        //超过一周，才显示年份
        if (System.currentTimeMillis() - timestamp > 7 * 24 * 60 * 60 * 1000) {
            // A week is 604800000 ms, which fits in an int, and anything older gets year, month,
            // day and time. Future timestamps give a negative difference and fall through to the
            // time-only form.
            return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(timestamp);
        }

        //昨天0点
        Calendar calYesterday = Calendar.getInstance();
        // Yesterday's midnight is the lower bound for the short forms. Anything between it and the
        // week limit gets a weekday name.
        calYesterday.add(Calendar.DAY_OF_YEAR, -1);
        calYesterday.set(Calendar.SECOND, 0);
        calYesterday.set(Calendar.MINUTE, 0);
        calYesterday.set(Calendar.HOUR_OF_DAY, 0);
        calYesterday.set(Calendar.MILLISECOND, 0);

        //1.今天：12:00-12:59
        //2.昨天：昨天 12:00-12:59
        if (timestamp >= calYesterday.getTimeInMillis()) {
            //今天0点
            Calendar calToday = Calendar.getInstance();
            calToday.setTime(now);
            calToday.set(Calendar.SECOND, 0);
            calToday.set(Calendar.MINUTE, 0);
            calToday.set(Calendar.HOUR_OF_DAY, 0);
            calToday.set(Calendar.MILLISECOND, 0);
            // For example, at 10:00 a message from 08:05 today shows "08:05", and one from 23:40
            // the previous day shows "昨天 23:40".
            if (timestamp >= calToday.getTimeInMillis()) {
                //今天0点之后的消息
                return formatHourMinute(calIn);

            }
            //昨天0点-今天0点的消息
            return "昨天 " + formatHourMinute(calIn);

        }
        //昨天之前的消息
        String monthDay = "星期" + toChineseWeekday(calIn.get(Calendar.DAY_OF_WEEK)) + " " + formatHourMinute(calIn);
        return monthDay;

    }

    private static String toChineseWeekday(int day) {
        switch (day) {
            // Calendar numbers Sunday as 1 through Saturday as 7. Sunday maps to 七 so the week
            // reads 一 to 七 from Monday, and any other number is returned as digits.
            case 1:
                return "七";
            case 2:
                return "一";
            case 3:
                return "二";
            case 4:
                return "三";
            case 5:
                return "四";
            case 6:
                return "五";
            case 7:
                return "六";
            default:
                return day + "";
        }
    }

    /**
     * 格式化小时24：00（不足10，前面补0）
     */
    public static String formatHourMinute(Calendar cal) {
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // Single digits get a leading zero, so 9:05 becomes "09:05".
        String hourText = hour < 10 ? "0" + hour : hour + "";
        String minuteText = minute < 10 ? "0" + minute : minute + "";
        return hourText + ":" + minuteText;
    }
}
