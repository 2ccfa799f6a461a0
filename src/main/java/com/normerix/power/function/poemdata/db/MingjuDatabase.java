package com.normerix.power.function.poemdata.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the bundled file at version 2. onCreate and onUpgrade create nothing, so the mingju table
 * can only be read if the file already holds it.
 */
public class MingjuDatabase extends SQLiteOpenHelper{

    public static final String DB_NAME = "poem_mj_encrypt.db3";
    public final static String TABLE_MINGJU = "mingju";

    public final static String COLUMN_ID = "id";
    public final static String COLUMN_POEM_ID = "poemId";
    public final static String COLUMN_CONTENT = "content";
    public final static String COLUMN_AUTHOR = "zuozhe";
    public final static String COLUMN_DYNASTY = "chaodai";
    public final static String COLUMN_TITLE = "mingcheng";

    
    public MingjuDatabase(Context context) {
        super(context, DB_NAME, null, 2);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
