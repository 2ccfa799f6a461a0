/*
 * Reads screen size, orientation and density from the context's resources and converts between dp
 * and px. Every method queries the current DisplayMetrics or Configuration, so results follow
 * rotation and nothing is stored; init only touches the metrics once.
 */
package com.brinotia.base.util.screen;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtil {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** 读取一次屏幕参数（换算时总是读当前值，这里只需触发资源加载） */
    public static void init(Context context) {
        metrics(context);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds non-negative values to nearest: 10dp at density
        // 2.75 gives 27.5 + 0.5, which truncates to 28px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int px2dp(Context context, float px) {
        // Same rounding in reverse: 28px at density 2 gives 14dp.
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** 屏幕对角线的英寸数 */
    public static double getScreenInches(Context context) {
        DisplayMetrics dm = metrics(context);
        double x = dm.widthPixels / (double) dm.xdpi;
        double y = dm.heightPixels / (double) dm.ydpi;
        // Each side in inches is pixels over physical dpi, and the diagonal is their hypotenuse:
        // 1080/440 and 1920/440 give about 5.0 inches.
        return Math.sqrt(x * x + y * y);
    }

    /** 最短边不少于 600dp 算平板 */
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp does not change with rotation, so the answer is the same in both
        // orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
