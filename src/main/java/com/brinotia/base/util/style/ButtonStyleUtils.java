/*
 * Applies the typeface from assets at BaseConfig.FONT_PATH to TextViews, and so to buttons. font()
 * loads it lazily into the static appFont and reuses it afterwards. applyStyle and its aliases set
 * it plain, and applyAltStyle sets it bold. Null views, and every view while loading fails, keep
 * their current typeface.
 */
package com.brinotia.base.util.style;

import android.graphics.Typeface;
import android.widget.TextView;

import com.brinotia.base.config.BaseConfig;

/**
 * 文字、按钮使用应用字体（assets 中的 BaseConfig.FONT_PATH）
 */
public class ButtonStyleUtils {

    /**
     * Cached for the life of the process; it stays null while loading fails, so every later call
     * retries the load.
     */
    private static Typeface appFont;

    /** 应用字体取代系统字体，所以不是系统风格 */
    public static boolean isSystemStyle() {
        return false;
    }

    private static Typeface font(TextView view) {
        if (appFont == null) {
            try {
                appFont = Typeface.createFromAsset(view.getContext().getAssets(), BaseConfig.FONT_PATH);
            } catch (RuntimeException e) {
                // 没有字体文件时保留系统字体
                return null;
            }
        }
        return appFont;
    }

    public static void applyStyle(TextView... views) {
        for (TextView view : views) {
            if (view != null && font(view) != null) {
                // font(view) just returned non-null, so appFont is set here.
                view.setTypeface(appFont);
            }
        }
    }

    /** 另一种风格：应用字体加粗 */
    public static void applyAltStyle(TextView... views) {
        for (TextView view : views) {
            if (view != null && font(view) != null) {
                view.setTypeface(appFont, Typeface.BOLD);
            }
        }
    }

    public static void apply(TextView... views) {
        applyStyle(views);
    }

    public static void applyFont(TextView... views) {
        applyStyle(views);
    }

    public static void setFontForText(TextView... views) {
        applyStyle(views);
    }

    public static void styleTexts(TextView... views) {
        applyStyle(views);
    }

    public static void styleButtons(TextView... views) {
        applyStyle(views);
    }
}
