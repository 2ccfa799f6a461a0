/*
 * Keeps two user flags in the private SharedPreferences file base_confirm_prefs: whether spending
 * coins needs a confirmation dialog (default true) and night mode (default false). The confirm
 * getters and setters are aliases of shouldConfirm and saveNoConfirm, and toggleNightMode aliases
 * switchNightMode. Writes use apply, so memory updates at once and disk later.
 */
package com.brinotia.base.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户偏好：花费金币前是否确认，夜间模式
 */
public class ConfirmPreferences {

    private static final String PREFS_NAME = "base_confirm_prefs";
    private static final String KEY_CONFIRM = "confirm_cost";
    private static final String KEY_NIGHT = "night_mode";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 花费前是否还要弹出确认框，默认要 */
    public static boolean shouldConfirm(Context context) {
        return prefs(context).getBoolean(KEY_CONFIRM, true);
    }

    public static boolean isConfirmed(Context context) {
        // Same value as shouldConfirm: true means the dialog should still be shown.
        return shouldConfirm(context);
    }

    public static boolean needConfirm(Context context) {
        return shouldConfirm(context);
    }

    public static boolean isCostConfirmEnabled(Context context) {
        return shouldConfirm(context);
    }

    public static boolean isConfirmEnabled(Context context) {
        return shouldConfirm(context);
    }

    /** @param keepConfirming 以后是否继续确认 */
    public static void saveNoConfirm(Context context, boolean keepConfirming) {
        // true keeps the confirmation dialog on; false turns it off.
        prefs(context).edit().putBoolean(KEY_CONFIRM, keepConfirming).apply();
    }

    public static void setShowAgain(Context context, boolean keepConfirming) {
        saveNoConfirm(context, keepConfirming);
    }

    /** 首次使用时写入默认值 */
    public static void init(Context context) {
        // Writes only when the key is absent, so an earlier false from the user survives. The
        // getter already defaults to true, so this only stores that default.
        if (!prefs(context).contains(KEY_CONFIRM)) {
            saveNoConfirm(context, true);
        }
    }

    public static boolean isNightMode(Context context) {
        return prefs(context).getBoolean(KEY_NIGHT, false);
    }

    public static void switchNightMode(Context context) {
        // Flips the stored value; two calls restore the original, because apply updates the
        // in-memory value at once.
        prefs(context).edit().putBoolean(KEY_NIGHT, !isNightMode(context)).apply();
    }

    public static void toggleNightMode(Context context) {
        switchNightMode(context);
    }
}
