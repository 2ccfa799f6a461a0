package com.normerix.power.function.moreidiom.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.normerix.power.function.moreidiom.model.IdiomInfo;
import com.normerix.power.games.idiomgames.ogidiomclear.model.IdiomXxx;

import java.util.ArrayList;
import java.util.List;

/**
 * 成语词典（表 idiom）。
 */
public class IdiomDao extends SQLiteOpenHelper {

    public static final String DB_NAME = "idiom.db";
    public static final String TABLE_NAME = "idiom";
    private static IdiomDao instance;

    private IdiomDao(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, 1);
    }

    public static synchronized IdiomDao getInstance(Context context) {
        if (instance == null) {
            instance = new IdiomDao(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY, idiom TEXT, pronounce TEXT, "
                + "explain TEXT, provenance TEXT, standingInitial TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 按成语查词典里的条目；查不到的成语不在结果里。 */
    public List<IdiomInfo> queryIdioms(List<String> idioms) {
        List<IdiomInfo> list = new ArrayList<>();
        if (idioms == null || idioms.isEmpty()) {
            return list;
        }
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < idioms.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        try (Cursor c = getReadableDatabase().query(TABLE_NAME, new String[]{"idiom", "pronounce", "explain", "provenance", "standingInitial"},
                "idiom IN (" + marks + ")", idioms.toArray(new String[0]), null, null, "id")) {
            while (c.moveToNext()) {
                list.add(new IdiomInfo(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
            }
        }
        return list;
    }

    /** 成语消消消用的条目（成语、拼音、解释）。 */
    public List<IdiomXxx> findIdiomXxxs(List<String> idioms) {
        List<IdiomXxx> list = new ArrayList<>();
        for (IdiomInfo info : queryIdioms(idioms)) {
            IdiomXxx xxx = new IdiomXxx();
            xxx.setIdiom(info.getIdiom());
            xxx.setPronounce(info.getPronounce());
            xxx.setExplain(info.getExplain());
            list.add(xxx);
        }
        return list;
    }
}
