/*
 * Serves tongue-twister rows from a bundled SQLite file. openDatabase copies the raw resource into
 * the app's database directory when the file or its prefs flag is missing, then opens it. Each
 * query method opens the file, reads the twister table into plain objects or integers, and closes
 * the handle. The static database field only keeps the latest opened handle. Errors are printed
 * rather than thrown, so callers get null or a list holding whatever was read before the failure.
 */
package com.normerix.power.games.ogipttwister.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.base.util.common.FileUtils;
import com.normerix.power.R;
import com.normerix.power.games.core.AfterClassPrefs;
import com.normerix.power.games.ogipttwister.model.Twister;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TwisterDb {

    // 更新数据库这个变量的值改为新值
    public static final String DB_FILE_NAME = "idiom_twister_v1.db3";

    // 打开的数据库句柄
    private static SQLiteDatabase database = null;

    /**
     * 打开数据库
     */
    public static SQLiteDatabase openDatabase(Context context) {
        try {
            //private context db file name
            File dbFile = context.getDatabasePath(DB_FILE_NAME);
            // The copy is skipped only when both the file and the key_twisterdb_1 flag are
            // present, so clearing the prefs forces the copy again.
            boolean isDbExisted = AfterClassPrefs.getValue(context,
                    "key_twisterdb_1", Boolean.class, false);
            //判断是否存在同名数据库
            if (!dbFile.exists() || !isDbExisted) {
                FileUtils.copyRawFile(context, R.raw.idiom_twister, DB_FILE_NAME);
                // The flag is set only after copyRawFile returns without an exception.
                AfterClassPrefs.putValue(context, "key_twisterdb_1", true);
            }

            // The same handle is stored in the static field and returned, and the query methods
            // close it when they finish.
            database = SQLiteDatabase.openOrCreateDatabase(
                    dbFile.getAbsolutePath(), null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
            // Null here makes db.rawQuery in the callers throw inside their try, which leaves
            // their list empty.
            return null;
        }
    }

    /**
     * 获取指定关卡的绕口令列表
     */
    public static List<Twister> getTwistersByLevel(Context context, int pLevel) {
        // The list is created before the database is opened, so every failure still returns a
        // non-null list.
        List<Twister> list = new ArrayList<Twister>();
        SQLiteDatabase db = openDatabase(context);

        // 查询语句
        String sql = "select * from twister where level="
                + pLevel;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            // For an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
                    .moveToNext()) {
                Twister item = new Twister();
                item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                item.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
                item.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                item.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                // getColumnIndex returns -1 when the column is absent; setExplain is then skipped
                // and the field keeps its default.
                int strIndex = cursor.getColumnIndex("explain");
                if (strIndex > 0) {
                    item.setExplain(cursor.getString(strIndex));
                }
                list.add(item);
            }

            // The handle is closed after reading, so the next call reopens the file through
            // openDatabase.
            if (!cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
            if (db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获得所有级别信息
     */
    public static List<Integer> getLevels(Context context) {
        SQLiteDatabase db = openDatabase(context);
        List<Integer> stringlist = new ArrayList<Integer>();

        Cursor cursor = null;
        try {
            // Each level appears once, in the order SQLite returns the distinct values.
            cursor = db.rawQuery("select distinct level from twister", null);
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
                    .moveToNext()) {
                int level = cursor.getInt(cursor.getColumnIndex("level"));
                stringlist.add(level);
            }
            if (!cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
            if (db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringlist;
    }
}
