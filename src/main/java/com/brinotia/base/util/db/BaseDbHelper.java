/*
 * Holds a static Cursor helper that subclasses use to read a named column from the current row.
 */
package com.brinotia.base.util.db;

import android.database.Cursor;

/**
 * 数据库读取的公共方法
 */
public class BaseDbHelper {

    /** 当前行某列的字符串；没有这一列时返回 null */
    protected static String getColumnString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // getColumnIndex returns -1 for an unknown column; the check keeps getString from being
        // called with it.
        return index < 0 ? null : cursor.getString(index);
    }
}
