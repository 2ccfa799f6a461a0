/*
 * Reads sayings, each with a level, question, answer, explanation and hide indexes, from a SQLite
 * file that is copied from a raw resource on first use. Every method shares the one static
 * database handle from getDatabase, which reopens it whenever it has been closed, so query methods
 * that close it after reading leave the next caller a working handle. Rows read through readSaying
 * that have no hide indexes get them generated from the answer and written back, so later reads
 * return the same hide. getRandomSayings gathers distinct answer characters from a small random
 * run of ids, using getMaxId, whose result is cached.
 */
package com.normerix.power.games.ogxiehouyu.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.FileUtils;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.RandomUtil;
import com.brinotia.base.util.common.StringUtil;
import com.brinotia.base.util.db.BaseDbHelper;
import com.normerix.power.MyApplication;
import com.normerix.power.R;
import com.normerix.power.games.core.AfterClassPrefs;
import com.normerix.power.games.core.HalfGuessUtils;
import com.normerix.power.games.ogxiehouyu.model.XieHouYu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XieHouYuDb extends BaseDbHelper {

    public static final String DB_NAME = "sayings.db3";

    private static final String TABLE_NAME = "sayings";
    private static final String ID_COLUMN = "";
    private static final String LEVEL_COLUMN = "level";
    private static final String QUESTION_COLUMN = "question";
    private static final String ANSWER_COLUMN = "answer";
    private static final String HIDE_COLUMN = "hide";
    private static final String EXPLAIN_COLUMN = "explain";
    /**
     * Shared by every method and closed by several of them; always fetch it through getDatabase,
     * not this field.
     */
    private static SQLiteDatabase database;
    /**
     * Caches the highest id; zero means not loaded yet.
     */
    private static int maxId;

    public static SQLiteDatabase getDatabase(Context context) {
        if (database != null && database.isOpen()) {
            return database;
        }
        try {
            File dbFile = context.getDatabasePath(DB_NAME);
            // The flag and file check together force a fresh copy on first run or when the file is
            // gone; the flag is set only after the copy succeeds.
            boolean isCopied = AfterClassPrefs.getValue(context, "key_is_sayings_1",
                    Boolean.class, false);
            // 首次使用或数据库文件不存在时，从 raw 资源拷贝数据库
            if (!dbFile.exists() || !isCopied) {
                FileUtils.copyRawFile(context, R.raw.bbtdxiehouyu, DB_NAME);
                AfterClassPrefs.putValue(context, "key_is_sayings_1", true);
            }
            database = SQLiteDatabase.openOrCreateDatabase(dbFile.getAbsolutePath(), null);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to copy or open gives null; the query methods below that call it inside
            // their try then hit the catch and return their empty default.
            return null;
        }
        return database;
    }

    public static XieHouYu getSaying(Context context, int id) {
        SQLiteDatabase db = getDatabase(context);

        String sql = "select * from " + TABLE_NAME + " where id = " + id;
        // Starts as a blank saying, so an unknown id or an error returns an empty object, never
        // null.
        XieHouYu sayings = new XieHouYu();
        try {
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                sayings = readSaying(cursor);
            } else {
                Logger.log("" + id + " 查询结果为空");
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            if (db.isOpen()) {
                // Closing the shared handle here is what makes the next getDatabase call reopen
                // the file.
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("" + id + " sayings=" + sayings);
        return sayings;
    }

    private static XieHouYu readSaying(Cursor cursor) {
        XieHouYu sayings = new XieHouYu();
        // These four reads sit outside the try, so a failure here leaves this method; only explain
        // and hide failures are caught below.
        sayings.setId(cursor.getInt(cursor.getColumnIndex("")));
        sayings.setLevel(cursor.getInt(cursor.getColumnIndex(LEVEL_COLUMN)));
        sayings.setQuestion(cursor.getString(cursor.getColumnIndex(QUESTION_COLUMN)));
        sayings.setAnswer(cursor.getString(cursor.getColumnIndex(ANSWER_COLUMN)));
        try {
            String columnExplain = getColumnString(cursor, EXPLAIN_COLUMN);
            sayings.setExplain(columnExplain);
            String columnHide = getColumnString(cursor, HIDE_COLUMN);
            sayings.setHide(columnHide);
            if (TextUtils.isEmpty(sayings.getHide())) {
                // A missing hide is built from the answer and saved at once, so the same saying
                // keeps the same hidden positions on later reads.
                String newHide = HalfGuessUtils.makeHideIndexes(sayings.getAnswer());
                sayings.setHide(newHide);

                updateSaying(sayings);
                Logger.log("OgXieHyDB setnewHide newHide=" + newHide + " sayings=" + sayings);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sayings;
    }

    /**
     * Writes every column of the saying back and returns the row count reported by
     * SQLiteDatabase.update; it uses the application context because readSaying has none.
     */
    private static int updateSaying(XieHouYu sayings) {
        ContentValues values = new ContentValues();
        values.put("", sayings.getId());
        values.put(LEVEL_COLUMN, sayings.getLevel());
        values.put(QUESTION_COLUMN, sayings.getQuestion());
        values.put(ANSWER_COLUMN, sayings.getAnswer());
        values.put(EXPLAIN_COLUMN, sayings.getExplain());
        values.put(HIDE_COLUMN, sayings.getHide());
        String whereClause = "";
        SQLiteDatabase db = getDatabase(MyApplication.getAppContext());
        return db.update(TABLE_NAME, values, whereClause, new String[]{"" + sayings.getId()});
    }

    public static List<XieHouYu> getSayingsByLevel(Context con, int level) {
        List result = new ArrayList();
        SQLiteDatabase db = getDatabase(con);

        String sql = "select * from " + TABLE_NAME + " where " + LEVEL_COLUMN + "=" + level;
        try {
            Cursor cursor = db.rawQuery(sql, null);
            // On an empty result moveToFirst fails and isAfterLast is true, so the loop is skipped
            // and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Each row goes through readSaying, which may write a generated hide back while
                // this cursor is still open.
                XieHouYu sayings = readSaying(cursor);
                result.add(sayings);
                cursor.moveToNext();
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static List<Integer> getLevels(Context con) {
        SQLiteDatabase db = getDatabase(con);
        // Levels come back once each, in whatever order SQLite returns them; an empty table gives
        // an empty list.
        String sql = "select distinct " + LEVEL_COLUMN + " from " + TABLE_NAME;
        List levels = new ArrayList();
        try {
            Cursor cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int column = cursor.getInt(cursor.getColumnIndex(LEVEL_COLUMN));
                levels.add(column);
                cursor.moveToNext();
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return levels;
    }

    public static int getMaxId(Context context) {
        // Only a positive result is cached, so a table with no rows is queried again on every
        // call.
        if (maxId > 0) {
            return maxId;
        }
        SQLiteDatabase db = getDatabase(context);

        try {
            Cursor c = db.query(TABLE_NAME, new String[]{"max(" + ID_COLUMN + "" + ID_COLUMN},
                    null, null, null, null, null);

            if (c.moveToNext()) {
                maxId = c.getInt(c.getColumnIndex(ID_COLUMN));
            }

            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return maxId;
    }

    public static List<String> getRandomSayings(Context context) {
        // The query then keeps ids strictly between startId and startId + 10, at most nine rows;
        // e.g. startId 5 reads ids 6 to 14.
        int startId = RandomUtil.randomBetween(1, getMaxId(context) - 10);
        SQLiteDatabase db = getDatabase(context);
        Cursor cursor = db.query(TABLE_NAME, null, "id > ? and id < ?", new String[]{startId + "", startId + 10 + ""}, null, null, null);
        List<String> chars = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String str = cursor.getString(cursor.getColumnIndex(ANSWER_COLUMN));
                // Each answer is split into single characters, and contains() keeps each character
                // once in first-seen order.
                List<String> answers = StringUtil.splitChars(str);
                if (!CollectionUtil.isEmpty(answers)) {
                    for (String answer : answers) {
                        if (!TextUtils.isEmpty(answer) && !chars.contains(answer)
                                && !answer.equals("") && !answer.equals("") && !answer.equals("")) {
                            chars.add(answer);
                        }
                    }
                }
            }
        }

        cursor.close();
        return chars;
    }

}
