/*
 * Keeps the chosen theme color in a static cache backed by a shared preference, lists the fourteen
 * selectable colors, and builds a rounded button background in the current color. setCurrentColor
 * writes both the cache and the preference. getCurrentColor fills the cache from the preference,
 * falling back to the first palette color.
 */
package com.normerix.power.util.misc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.brinotia.base.util.common.Logger;
import com.normerix.power.MyApplication;
import com.normerix.power.R;
import com.normerix.power.gold.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class ThemeColor {

    /**
     * Zero means not loaded yet. The cache lasts only for the process, while the preference keeps
     * the choice across restarts.
     */
    private static int currentColor;

    public static int getCurrentColor() {
        // Any value at or below zero reloads from the preference. Colors with alpha at 0x80 or
        // above have the sign bit set and are negative as int, so for them this reload runs on
        // each call.
        if (currentColor <= 0) {
            int defaultColor = MyApplication.getAppContext().getResources().getColor(R.color.themecolor_1);
            currentColor = SharedPrefs.get(MyApplication.getAppContext(), "key_select_theme_color", Integer.class, Integer.valueOf(defaultColor)).intValue();
        }
        Logger.log("ThemeColorUtil curTheme=" + currentColor);
        return currentColor;
    }

    /**
     * 可选的主题颜色
     */
    public static List<Integer> getThemeColors() {
        // The order is fixed from themecolor_1 to themecolor_14, and the first entry is also the
        // default in getCurrentColor.
        List<Integer> themeList = new ArrayList<Integer>();
        Context context = MyApplication.getAppContext();
        themeList.add(Integer.valueOf(context.getResources().getColor(R.color.themecolor_1)));
        themeList.add(Integer.valueOf(context.getResources().getColor(R.color.themecolor_2)));
        themeList.add(Integer.valueOf(context.getResources().getColor(R.color.themecolor_3)));
        themeList.add(Integer.valueOf(context.getResources().getColor(R.color.themecolor_4)));
        themeList.add(Integer.valueOf(context.getResources().getColor(R.color.themecolor_5)));
        themeList.add(Integer.valueOf(context.getResources().getColor(R.color.themecolor_6)));
        themeList.add(Integer.valueOf(context.getResources().getColor(R.color.themecolor_7)));
        themeList.add(Integer.valueOf(context.getResources().getColor(R.color.themecolor_8)));
        themeList.add(Integer.valueOf(context.getResources().getColor(R.color.themecolor_9)));
        themeList.add(Integer.valueOf(context.getResources().getColor(R.color.themecolor_10)));
        themeList.add(Integer.valueOf(context.getResources().getColor(R.color.themecolor_11)));
        themeList.add(Integer.valueOf(context.getResources().getColor(R.color.themecolor_12)));
        themeList.add(Integer.valueOf(context.getResources().getColor(R.color.themecolor_13)));
        themeList.add(Integer.valueOf(context.getResources().getColor(R.color.themecolor_14)));
        return themeList;
    }

    public static void setCurrentColor(int curTheme) {
        // A value of 0 is ignored, leaving both the cache and the stored choice unchanged.
        if (curTheme == 0) {
            return;
        }
        ThemeColor.currentColor = curTheme;
        SharedPrefs.put(MyApplication.getAppContext(), "key_select_theme_color", Integer.valueOf(curTheme));
    }

    public static Drawable getThemeDrawable() {
        Context context = MyApplication.getAppContext();
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(ThemeColor.getCurrentColor());
        normalDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.d8));

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(Color.GRAY);
        pressedDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.d8));

        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, and an empty set matches every
        // state. The pressed entry must therefore be added first, or it would never show.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }
}
