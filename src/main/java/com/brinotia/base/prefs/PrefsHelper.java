/*
 * Reads and writes typed values in named SharedPreferences files, where the caller's Class
 * argument picks which typed getter reads a key back. Two string shortcuts work on the default
 * preferences file instead.
 */
package com.brinotia.base.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 键值存储：按文件名存取 SharedPreferences，值的类型由 Class 参数决定
 */
public class PrefsHelper {

    /**
     * 存入一个值（String/Integer/Boolean/Long/Float，其他类型存为 toString()）
     *
     * @return true-写入成功
     */
    public static <T> boolean putValue(Context context, String name, String key, T value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        // A null value deletes the key, so a later getValue returns its default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, e.g. a Double 3.5, is stored as the string "3.5" and reads back as a
            // String.
            editor.putString(key, value.toString());
        }
        // commit writes synchronously and reports success, unlike the apply used by putString.
        return editor.commit();
    }

    /**
     * 按 cls 的类型读取，没有这个键时返回 defaultValue
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(Context context, String name, String key, Class<?> cls, T defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // The default is used only for an absent key, so the fallback values passed to the getters
        // below are never returned.
        if (!sp.contains(key)) {
            return defaultValue;
        }
        Object value;
        if (cls == Integer.class) {
            value = sp.getInt(key, 0);
        } else if (cls == Boolean.class) {
            value = sp.getBoolean(key, false);
        } else if (cls == Long.class) {
            value = sp.getLong(key, 0L);
        } else if (cls == Float.class) {
            value = sp.getFloat(key, 0f);
        } else {
            // cls must match the stored type; SharedPreferences getters throw ClassCastException
            // otherwise, e.g. when reading an int key with String.class.
            value = sp.getString(key, null);
        }
        return (T) value;
    }

    /** 存入默认文件 */
    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /** 从默认文件读取 */
    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }
}
