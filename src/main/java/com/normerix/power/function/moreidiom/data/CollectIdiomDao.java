/*
 * Stores collected idioms in their own SQLite database through one shared helper per process.
 * collect writes or replaces a row keyed by the unique idiom name, and cancelCollect deletes it.
 * Both readers go through query, which maps cursor rows to CollectIdiom sorted by collect time and
 * then by id.
 */
package com.normerix.power.function.moreidiom.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.normerix.power.function.moreidiom.model.CollectIdiom;
import com.normerix.power.function.moreidiom.model.MIdiomCat3;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的成语（表 collectidiom，列取自 CollectIdiom），每个成语一行。
 */
public class CollectIdiomDao extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "collectidiom";
    /**
     * Created on the first getInstance call; it is built from the application context, so the
     * singleton holds no activity.
     */
    private static CollectIdiomDao instance;

    private CollectIdiomDao(Context context) {
        // Database version 1; onCreate runs only when the database file does not exist yet.
        super(context.getApplicationContext(), "collectidiom.database", null, 1);
    }

    public static synchronized CollectIdiomDao getInstance(Context context) {
        if (instance == null) {
            instance = new CollectIdiomDao(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on idiomName is what lets collect replace an existing row instead
        // of adding a duplicate.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "idiomName TEXT UNIQUE, cat3id INTEGER, cat3name TEXT, collecttime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 收藏成语，cat3 为收藏时所在的三级分类，可为 null；已收藏的换成新的一行。 */
    public long collect(String idiomName, MIdiomCat3 cat3) {
        ContentValues values = new ContentValues();
        values.put("idiomName", idiomName);
        values.put("collecttime", System.currentTimeMillis());
        // Without cat3, the cat3id and cat3name columns stay NULL.
        if (cat3 != null) {
            values.put("cat3id", cat3.getId());
            values.put("cat3name", cat3.getName());
        }
        // CONFLICT_REPLACE deletes the old row for the same name and inserts a new one, so both id
        // and collecttime are fresh and the idiom moves to the top of getCollectIdioms. Returns
        // the new row id, or -1 on error.
        return getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int cancelCollect(String idiomName) {
        // Returns the number of rows deleted, which is 0 when the idiom was not collected.
        return getWritableDatabase().delete(TABLE_NAME, "idiomName = ?", new String[]{idiomName});
    }

    /** 没有收藏时为 null。 */
    public CollectIdiom getCollectIdiom(String idiomName) {
        List<CollectIdiom> list = query("idiomName = ?", new String[]{idiomName});
        return list.isEmpty() ? null : list.get(0);
    }

    /** 全部收藏，最近收藏的在前。 */
    public List<CollectIdiom> getCollectIdioms() {
        return query(null, null);
    }

    private List<CollectIdiom> query(String selection, String[] args) {
        List<CollectIdiom> list = new ArrayList<>();
        // The id tiebreak keeps the order stable when two collects share a millisecond. The cursor
        // closes on exit even if mapping throws.
        try (Cursor c = getReadableDatabase().query(TABLE_NAME, null, selection, args, null, null, "collecttime DESC, id DESC")) {
            while (c.moveToNext()) {
                CollectIdiom idiom = new CollectIdiom();
                idiom.id = c.getInt(c.getColumnIndexOrThrow("id"));
                idiom.idiomName = c.getString(c.getColumnIndexOrThrow("idiomName"));
                idiom.cat3id = c.getInt(c.getColumnIndexOrThrow("cat3id"));
                idiom.cat3name = c.getString(c.getColumnIndexOrThrow("cat3name"));
                idiom.collecttime = c.getLong(c.getColumnIndexOrThrow("collecttime"));
                list.add(idiom);
            }
        }
        return list;
    }
}
