/*
 * Defines the single SQLite table behind the puzzle store and creates it the first time the
 * database file is opened. The column name constants are shared with the data access class for
 * queries and ContentValues keys. The table holds level, hardType, puzzle, answer, the player's
 * answer and a time stored as text. A helper can check whether a table has a given column.
 */
package com.normerix.power.games.ogshudu.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数独数据库
 **/
public class QuestionDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "b";
    private static final String DATABASE_NAME = "shuduqa.db";  // 数据库名字
    private static final int DATABASE_VERSION = 1; //数据库版本

    /**
     * Rows are looked up by level together with hardType; the schema itself does not make that
     * pair unique.
     */
    public static final String TABLE_NAME = "shuduqa";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_LEVEL = "level";       //级别
    public static final String COLUMN_HARD_TYPE = "hardType";
    public static final String COLUMN_QUESTION = "question";
    public static final String COLUMN_RIGHT_ANSWER = "rightAnswer";
    public static final String COLUMN_MY_ANSWER = "myAnswer";
    public static final String COLUMN_FASTTIME = "fasttime";

    // 创建数据库SQL语句
    private static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                    + COLUMN_ID + " INTEGER primary key autoincrement, "
                    + COLUMN_LEVEL + " INTEGER, "
                    + COLUMN_HARD_TYPE + " INTEGER, "
                    + COLUMN_QUESTION + " TEXT, "
                    + COLUMN_RIGHT_ANSWER + " TEXT, "
                    + COLUMN_MY_ANSWER + " TEXT, "
                    + COLUMN_FASTTIME + " TEXT)";


    public QuestionDbHelper(Context context) {
        //Warning:：第三个参数CursorFactory指定在执行查询时获得一个游标实例的工厂类,设置为null,代表使用系统默认的工厂类
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist; the IF NOT EXISTS clause makes a
        // repeated run harmless.
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A LIMIT 0 query returns no rows but still exposes the column names, so the lookup does not
     * read any data. Any exception, such as a missing table, yields false.
     */
    private boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
