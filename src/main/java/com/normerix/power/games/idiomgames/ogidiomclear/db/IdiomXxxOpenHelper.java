/*
 * Declares a version-1 SQLiteOpenHelper for the same idiom_xxl_lib.db3 file and column names that
 * IdiomXxxDatabase uses. Its onCreate and onUpgrade are empty, so it neither creates tables nor
 * migrates an existing file.
 */
package com.normerix.power.games.idiomgames.ogidiomclear.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IdiomXxxOpenHelper extends SQLiteOpenHelper{

    public static final String DB_NAME = "idiom_xxl_lib.db3";

    public static final String TABLE_IDIOMS = "idioms";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_GRADE = "grade";
    public static final String COLUMN_LEVEL = "level";
    public static final String COLUMN_IDIOMS = "idioms";
    public static final String COLUMN_REPEAT_IDIOMS = "repeat_idioms";

    public IdiomXxxOpenHelper(Context context){
        // A null factory makes the helper use the default cursor.
        super(context,DB_NAME,null,1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
