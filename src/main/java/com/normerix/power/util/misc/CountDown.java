/*
 * Stores one named countdown in shared preferences: a label and an end time in milliseconds. It
 * reports whether the countdown is still running, how many days remain, and a display line.
 * Reading the days left also clears the stored countdown once the end day has passed, so any
 * getter that goes through getLeftDays can reset the state.
 */
package com.normerix.power.util.misc;

import android.content.Context;
import android.text.TextUtils;

import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.TimeFormatter;
import com.normerix.power.gold.SharedPrefs;

import java.util.Calendar;

public class CountDown {
    private static final String KEY_NAME = "countdown_name";
    private static final String KEY_TIME = "countdown_time";

    public static boolean isCountDownValid(Context context) {
        String name = getName(context);
        long time = getTime(context);

        int countDownLeftDays = getLeftDays(context);
        Logger.log("countDownLeftDays leftDays=" + countDownLeftDays + " time=" + time + " name=" + name);
        // A valid countdown needs a non-empty name, a stored time above zero and zero or more days
        // left. An unset countdown has time 0 and name "", so it fails.
        if (!TextUtils.isEmpty(name) && time > 0 && countDownLeftDays >= 0) {
            return true;
        }
        return false;
    }


    public static int getLeftDays(Context context) {
        long time = getTime(context);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(time);
        int leftDays = TimeFormatter.daysBetween(Calendar.getInstance(), endCalendar);
        Logger.log("countDownLeftDays leftDays=" + leftDays);
        // A negative count clears both time and name, so later calls see no countdown.
        if (leftDays < 0) {
            setTime(context, 0);
            setName(context, "");

        }
        return leftDays;
    }

    public static String getCountDownText(Context context) {
        String name = getName(context);
        int countDownLeftDays = getLeftDays(context);
        long time = getTime(context);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(time);

        String text = "";
        if (countDownLeftDays < 0) {
            return text;
        }
        // Calendar.MONTH is zero-based, hence the +1. The text is the end date in 年月日 form
        // followed by the name.
        text = "距离" + endCalendar.get(Calendar.YEAR) + "年" + (endCalendar.get(Calendar.MONTH) + 1) + "月" + endCalendar.get(Calendar.DAY_OF_MONTH) + "日" + name;
        return text;
    }

    public static void setName(Context context, String name) {
        SharedPrefs.put(context, KEY_NAME, name);
    }

    public static String getName(Context context) {
        return SharedPrefs.get(context, KEY_NAME, String.class, "");
    }

    public static void setTime(Context context, long time) {
        SharedPrefs.put(context, KEY_TIME, Long.valueOf(time));
    }

    public static long getTime(Context context) {
        return SharedPrefs.get(context, KEY_TIME, Long.class, Long.valueOf(0)).longValue();
    }
}
