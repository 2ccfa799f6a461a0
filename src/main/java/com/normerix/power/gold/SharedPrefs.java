/*
 * Wraps Android SharedPreferences. getValue and putValue address a named file, and the shorter
 * methods use the default file with MyApplication.getAppContext(). Reads and writes pick the typed
 * call from the value's class, and a type that does not match on read falls back to the default.
 */
package com.normerix.power.gold;

import android.content.Context;
import android.content.SharedPreferences;

import com.normerix.power.MyApplication;

/**
 * 应用的键值存储：默认文件，或按文件名分开的文件（例如 "file_startdata"）。
 * 支持 String、Integer、Long、Boolean、Float 五种值。
 */
public class SharedPrefs {

    private static final String DEFAULT_FILE = "app_prefs";

    private static SharedPreferences prefs(Context context, String file) {
        // Uses the application context, so a passed Activity is not held.
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** 按文件读取；不存在或类型不支持时返回默认值。 */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(Context context, String file, String key, Class<T> cls, T def) {
        SharedPreferences sp = prefs(context, file);
        // A missing key returns def directly.
        if (!sp.contains(key)) {
            return def;
        }
        try {
            Object value;
            if (cls == String.class) {
                value = sp.getString(key, (String) def);
            } else if (cls == Integer.class) {
                // A null def only fills the unused default argument; the key exists, so the stored
                // value is returned.
                value = sp.getInt(key, def == null ? 0 : (Integer) def);
            } else if (cls == Long.class) {
                value = sp.getLong(key, def == null ? 0L : (Long) def);
            } else if (cls == Boolean.class) {
                value = sp.getBoolean(key, def != null && (Boolean) def);
            } else if (cls == Float.class) {
                value = sp.getFloat(key, def == null ? 0f : (Float) def);
            } else {
                // An unsupported class returns def.
                return def;
            }
            return (T) value;
        } catch (ClassCastException e) {
            return def;
        }
    }

    /** 按文件写入。 */
    public static void putValue(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, file).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other objects are stored through toString. A null value is passed to putString as
            // null, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public static <T> T get(Context context, String key, Class<T> cls, T def) {
        return getValue(context, DEFAULT_FILE, key, cls, def);
    }

    public static void put(Context context, String key, Object value) {
        putValue(context, DEFAULT_FILE, key, value);
    }

    public static void put(String key, Object value) {
        put(MyApplication.getAppContext(), key, value);
    }

    public static Boolean getBoolean(String key, boolean def) {
        return get(MyApplication.getAppContext(), key, Boolean.class, def);
    }

    public static Integer getInt(String key, int def) {
        return get(MyApplication.getAppContext(), key, Integer.class, def);
    }

    public static long getLong(String key, long def) {
        return get(MyApplication.getAppContext(), key, Long.class, def);
    }

    public static String getString(String key, String def) {
        return get(MyApplication.getAppContext(), key, String.class, def);
    }

    /** 把整数加上 delta 并保存，返回新值。 */
    public static int increaseInt(String key, int delta) {
        // A missing key starts from 0; for example, a stored 4 with delta 3 saves and returns 7.
        int value = getInt(key, 0) + delta;
        put(key, value);
        return value;
    }
}
