package com.normerix.power.function.poemdata.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the bundled file that has poem and mingju tables. onCreate creates nothing, so queries
 * work only if the file already contains these tables.
 */
public class NewClientDatabase extends SQLiteOpenHelper{

    public static final String DB_NAME = "poem_new_client.db3";
    public final static String TABLE_POEM = "poem";
    public final static String TABLE_MINGJU = "mingju";

    public final static String COLUMN_ID = "id";
    public final static String COLUMN_TEXT = "text";
    public final static String COLUMN_AUTHOR = "author";
    public final static String COLUMN_CATEGORY = "fenlei";
    public final static String COLUMN_DYNASTY = "chaodai";
    public final static String COLUMN_STAGE = "jieduan";
    public static final String COLUMN_ANNOTATION = "zhujie";
    public static final String COLUMN_TRANSLATION = "yiwen";
    public static final String COLUMN_APPRECIATION = "shangxi";
    public final static String COLUMN_SORT = "sort";
    public final static String COLUMN_TEXTBOOK = "keben";
    public final static String COLUMN_SERIES = "congshu";

    public NewClientDatabase(Context context) {
        // This is version 1, and onUpgrade is empty, so raising the version leaves the file's
        // contents as they were.
        super(context, DB_NAME, null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
