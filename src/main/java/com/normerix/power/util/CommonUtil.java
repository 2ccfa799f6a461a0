/*
 * Collects static helpers used across the app: elapsed-time checks against a stored first-use
 * time, a per-day usage counter kept in SharedPrefs, choice of a files directory, resource id
 * lookup by name, number and duration formatting for display, and loading bitmaps from assets. The
 * first-use time is cached in a static field after the first positive read, so getFirstUseTime and
 * both isFirstUseOver checks share that value. The daily counter pairs a running total with the
 * time of its last update, and every add writes both keys.
 */
package com.normerix.power.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.brinotia.base.util.app.StoragePermission;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.TimeFormatter;
import com.normerix.power.MyApplication;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.util.appstore.AppStoreUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class CommonUtil {

    public static boolean isStoreVersion() {
        return AppStoreUtil.isRestrictedStore();
    }

    public static boolean isDisabled() {
        return false;
    }

    /**
     * Counts whole minutes between time and now, truncated by integer division, so 119 seconds
     * counts as 1 minute. A time in the future gives a negative count, which makes the check false
     * for any positive minutes.
     */
    public static boolean isMinutesElapsed(int minutes, long time) {
        long now = System.currentTimeMillis();
        int minutesElapsed = (int) ((now - time) / 1000 / 60);
        boolean isElapsed = minutesElapsed >= minutes;
        return isElapsed;
    }

    /**
     * Zero means not loaded yet; getFirstUseTime fills it from SharedPrefs once a positive value
     * is stored there.
     */
    public static long firstUseTime = 0L;   //初次使用app的时间

    /**
     * getFirstUseTime falls back to the current time when nothing is stored. Before a first-use
     * time is saved, the elapsed count is therefore 0, and the check holds only when minutes is 0
     * or less.
     */
    public static boolean isFirstUseOverMinutes(int minutes) {
        long _firstUseTime = getFirstUseTime();
        if (_firstUseTime <= 0) {
            return false;
        }
        long now = System.currentTimeMillis();
        int minutesElapsed = (int) ((now - _firstUseTime) / 1000 / 60);
        boolean isElapsed = minutesElapsed >= minutes;
        return isElapsed;
    }

    public static boolean isFirstUseOverHours(int hours) {
        long _firstUseTime = getFirstUseTime();
        if (_firstUseTime <= 0) {
            return false;
        }
        long now = System.currentTimeMillis();
        int hoursElapsed = (int) ((now - _firstUseTime) / 1000 / 60 / 60);
        boolean isElapsed = hoursElapsed >= hours;
        return isElapsed;
    }

    /**
     * Writes only to SharedPrefs; a value already cached in firstUseTime stays in use for the life
     * of the process.
     */
    public static void saveFirstUseTime(long time) {
        SharedPrefs.put(MyApplication.getAppContext(), "key_firstuse_time", time);
    }

    public static long getFirstUseTime() {
        if (firstUseTime > 0) {
            return firstUseTime;
        }
        firstUseTime = SharedPrefs.get(MyApplication.getAppContext(), "key_firstuse_time", Long.class, 0L);
        if (firstUseTime > 0) {
            return firstUseTime;
        }
        return System.currentTimeMillis();
    }


    public static final String KEY_TODAY_USETIME = "spkey_today_usetime";
    public static final String KEY_TODAY_USETIME_DATE = "spkey_today_usetime_date";

    /**
     * Adds seconds to today's total and returns the new total. If there was no update yet, or the
     * last one was not today, the total restarts at 0 and the given seconds are not counted in
     * this call. Either way the update time is set to now, so later calls on the same day add
     * normally. Example: with 300 stored today, adding 60 returns 360.
     */
    public static long addTodayUsetime(int seconds) {
        long usetime = SharedPrefs.getLong(KEY_TODAY_USETIME_DATE, 0L);
        boolean isToday = usetime > 0 && TimeFormatter.isToday(usetime);
        if (isToday) {
            usetime = SharedPrefs.getLong(KEY_TODAY_USETIME, 0L) + seconds;
        } else {
            usetime = 0;
        }
        SharedPrefs.put(MyApplication.getAppContext(), KEY_TODAY_USETIME, usetime);
        SharedPrefs.put(MyApplication.getAppContext(), KEY_TODAY_USETIME_DATE, System.currentTimeMillis());
        return usetime;
    }

    /**
     * Reads without writing: a total stored on an earlier day reads as 0, while the stored value
     * stays until the next add.
     */
    public static long getTodayUsetime() {
        long date = SharedPrefs.getLong(KEY_TODAY_USETIME_DATE, 0L);
        long usetime = SharedPrefs.getLong(KEY_TODAY_USETIME, 0L);
        boolean isToday = date > 0 && TimeFormatter.isToday(date);
        if (isToday) {
            return usetime;
        }
        return 0;
    }

    /**
     * 获取前缀
     */
    public static String getCacheDirPath(Context context) {
        // Prefers the app-specific external files dir. On Android 10 that path is read again and
        // kept. On other versions, if it is unavailable and the SD card is writable, a
        // package-named folder under the external storage root is used and created if missing. If
        // the result is still empty or does not exist, the internal files dir is used.
        String dirPath = context.getExternalFilesDir(null) == null ? "" : context.getExternalFilesDir(null).getAbsolutePath();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            //兼容Android 10
            dirPath = context.getExternalFilesDir(null) == null ? "" : context.getExternalFilesDir(null).getAbsolutePath();
        } else if (TextUtils.isEmpty(dirPath) && StoragePermission.canWriteSdCard(context)) {
            dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName();
            if (!new File(dirPath).exists()) {
                new File(dirPath).mkdirs();
            }
        }
        if (TextUtils.isEmpty(dirPath) || !new File(dirPath).exists()) {
            dirPath = context.getFilesDir().getAbsolutePath();
            Logger.info("getPathByCacheSdData notExist use getFilesDir");
        }
        return dirPath;
    }

    /**
     * Looks up a drawable id by resource name in this app's package; getIdentifier returns 0 when
     * no such resource exists, and getArrayId works the same way for arrays.
     */
    public static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public static int getArrayId(Context context, String arrayName) {
        return context.getResources().getIdentifier(arrayName, "array", context.getPackageName());
    }

    //获取本地数据并适配——如  12_0000=120000  转化为  12万
    public static String formatNumber(long num) {
        // Below 10000, including negatives, the number is shown as is. From 10000 to just under
        // 100000000 it is divided by 10000 with the remainder dropped, so 125000 gives "12万". From
        // 100000000 up, an exact multiple gives a whole count (200000000 gives "2亿"); any other
        // value is shown with two decimals via float (150000000 gives "1.50亿").
        String numberString = num + "";
        if (num >= 10000 && num < 100000000) {
            String num10Thousand = (num / 10000) + "";
            numberString = num10Thousand + "万";
        } else if (num >= 100000000) {
            float num100Million = num / (float) 100000000;
            if (num % 100000000 != 0) {
                String num100MillionDecimal_2F = new DecimalFormat("#.00").format(num100Million);
                numberString = num100MillionDecimal_2F + "亿";
            } else {
                numberString = num / 100000000 + "亿";
            }
        }
        Logger.info("numberAdapt numberString=" + numberString);
        return numberString;
    }

    public static boolean isEmptyList(List list) {
        return list == null || list.size() <= 0;
    }

    /**
     * Returns mm:ss below one hour and h:mm:ss from one hour up; minutes and seconds are
     * zero-padded, hours are not. Zero or negative input gives "00:00". Example: 3725 gives hour 1
     * and remainder 125, so "1:02:05"; 125 gives "02:05".
     */
    public static String formatDuration(long secondTime) {
        String timeStr = "00:00";
        if (secondTime <= 0) {
            return timeStr;
        }
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (secondTime >= 3600) {
            hour = (int) (secondTime / 3600);
            int remainingSeconds = (int) (secondTime - hour * 3600L);
            minute = remainingSeconds / 60;
            second = remainingSeconds % 60;
            String minuteStr = minute < 10 ? ("0" + minute) : minute + "";
            String secondStr = second < 10 ? ("0" + second) : second + "";
            timeStr = hour + ":" + minuteStr + ":" + secondStr + "";
        } else {
            minute = (int) secondTime / 60;
            second = (int) secondTime % 60;
            String minuteStr = minute < 10 ? ("0" + minute) : minute + "";
            String secondStr = second < 10 ? ("0" + second) : second + "";
            timeStr = minuteStr + ":" + secondStr + "";
        }
        return timeStr;
    }


    /**
     * True only when the whole hours since timeLast, truncated, exceed maxDelayHours. With a limit
     * of 24, 24 hours 59 minutes is not out, while 25 hours is. The Date round trip leaves both
     * millisecond values unchanged.
     */
    public static boolean isTimeOut(long timeLast, int maxDelayHours) {
        long timeNow = System.currentTimeMillis();
        Date dateLast = new Date(timeLast);
        Date dateNow = new Date(timeNow);
        boolean isOut = false;
        timeNow = dateNow.getTime();
        timeLast = dateLast.getTime();
        int hours = (int) ((timeNow - timeLast) / 1000 / 60 / 60);
        if (hours > maxDelayHours) {
            isOut = true;
        }
        Logger.info("MyUtil isTimeOut timeHours=" + hours + " maxDelayHours=" + maxDelayHours + " timeNow=" + timeNow + " timeLast=" + timeLast);
        return isOut;
    }

    /**
     * Returns null when the asset cannot be opened; the open exception is printed.
     */
    public static Bitmap getAssetBitmap(Context context, String filePath) {
        InputStream is = null;
        try {
            is = context.getAssets().open(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (is == null) {
            Logger.debug("getAssetImg inputStream == null filePath=" + filePath);
            return null;
        }
        // With inJustDecodeBounds set, the first decode only reads the image size into options and
        // returns no bitmap. The stream is then rewound so that the full decode starts from the
        // first byte.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        //防止没有设置inJustDecodeBounds，去强制再去掉它
        options.inJustDecodeBounds = false;
        try {
            is.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap = BitmapFactory.decodeStream(is, null, options);
        // The stream is closed only after both decodes; a failure to close is printed and the
        // bitmap is still returned.
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.debug("getAssetImg bitmap=" + (bitmap == null ? null : bitmap.getWidth()));
        return bitmap;
    }

}
