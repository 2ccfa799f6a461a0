package com.normerix.power.function.poemdata.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores viewing history and collected poems in two tables that have the same columns.
 */
public class HistoryDatabase extends SQLiteOpenHelper {
    public static final String DB_NAME = "poemhistory.db";
    public static final String TABLE_HISTORY = "poem_history";
    public static final String TABLE_COLLECT = "poem_collect";
    public static final int DB_VERSION = 1;

    public final static String COLUMN_ID = "id";
    public final static String COLUMN_POEM_HISTORY = "poemhistory";
    public final static String COLUMN_POEM_ID = "poemid";
    public final static String COLUMN_AUTHOR = "author";
    public final static String COLUMN_DYNASTY = "chaodai";
    public final static String COLUMN_SUMMARY = "zhaiyao";

    /**
     * Both tables share one column layout, so the same column constants work for either table. If
     * one statement changes, the other must change with it.
     */
    String SQL_CREATE_HISTORY = "create table " + TABLE_HISTORY + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_POEM_HISTORY + " text, "
            + COLUMN_POEM_ID + " text, " + COLUMN_AUTHOR + " text, "
            + COLUMN_DYNASTY + " text, " + COLUMN_SUMMARY + " text)";
    String SQL_CREATE_COLLECT = "create table " + TABLE_COLLECT + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_POEM_HISTORY + " text, "
            + COLUMN_POEM_ID + " text, " + COLUMN_AUTHOR + " text, "
            + COLUMN_DYNASTY + " text, " + COLUMN_SUMMARY + " text)";

    public HistoryDatabase(Context context) {
        // Raising this version runs onUpgrade, which is empty, so existing files would not get new
        // tables or columns.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the file does not exist yet, and both tables are created together.
        db.execSQL(SQL_CREATE_HISTORY);
        db.execSQL(SQL_CREATE_COLLECT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
