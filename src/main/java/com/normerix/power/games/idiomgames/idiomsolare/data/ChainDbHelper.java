/*
 * Names the chain-game database file, its table and its columns. Its SQLiteOpenHelper create and
 * upgrade hooks do nothing; ChainInfoDao copies the prebuilt file from a raw resource and opens it
 * directly.
 */
package com.normerix.power.games.idiomgames.idiomsolare.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChainDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "table_chain.db3";
    private static final int VERSION = 1;

    public static final String TABLE_NAME = "tableChainLib";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CONTENT = "content";

    public ChainDbHelper(Context con) {
        super(con, DB_NAME, null, VERSION);
    }

    /**
     * No schema is created here; the table comes from the copied file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
