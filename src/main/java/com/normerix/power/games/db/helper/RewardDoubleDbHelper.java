/*
 * Creates a SQLite database file with one table. Each row has an auto-increment id, a game name, a
 * level number and an integer flag. SQLiteOpenHelper calls onCreate only when the file does not
 * yet exist, so a change to the columns needs a DATABASE_VERSION bump and matching onUpgrade logic
 * to reach existing installs.
 */
package com.normerix.power.games.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RewardDoubleDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "rewarddouble.database";

    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "rewarddouble";

    public static final String COLUMN_ID = "id";

    public static final String COLUMN_GAME = "game";
    public static final String COLUMN_LEVEL = "level";
    public static final String COLUMN_IS_REWARD = "isreward";

    public RewardDoubleDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQLite has no boolean type, so the isreward column is declared integer.
        String CREATE_TABLE = "create table " + TABLE_NAME + "("
                + COLUMN_ID + " integer primary key autoincrement, "
                + COLUMN_GAME + " text, "
                + COLUMN_LEVEL + " integer, "
                + COLUMN_IS_REWARD + " integer)";
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
