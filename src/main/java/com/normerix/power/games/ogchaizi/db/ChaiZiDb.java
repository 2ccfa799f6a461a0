/*
 * Gives read access to a bundled SQLite table of characters for the chaizi game. openDatabase
 * copies the database from a raw resource into the app's database path when the file is missing or
 * a preference flag is unset, records the copy in shared preferences, then opens it. queryByLevel
 * and queryLevels each open the database, run one query, close the cursor and the database, and
 * catch any exception, returning what they have so far. getLevelCount caches the number of
 * distinct levels in a static field. encrypt, decrypt and readDecodedColumn wrap CryptoUtil with a
 * key looked up from AppConstants.cachedVersion.
 */
package com.normerix.power.games.ogchaizi.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.base.util.common.FileUtils;
import com.brinotia.base.util.crypto.CryptoKeyUtil;
import com.brinotia.base.util.crypto.CryptoUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normerix.power.R;
import com.normerix.power.config.AppConstants;
import com.normerix.power.gold.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChaiZiDb {

    public static final String COLUMN_ID = "id";
    /**
     * COLUMN_ZI_CHAR and COLUMN_ZI both name the column zi; parseZi reads it through
     * COLUMN_ZI_CHAR.
     */
    public static final String COLUMN_ZI_CHAR = "zi";
    public static final String COLUMN_LEVEL = "level";
    public static final String COLUMN_PY = "py";
    public static final String COLUMN_STROKE = "stroke";
    public static final String COLUMN_STROKE_NUM = "strokeNum";
    public static final String COLUMN_PINYIN = "pinyin";
    public static final String COLUMN_ZI = "zi";
    public static final String COLUMN_STROKE_LIST = "strokeList";
    public static final String COLUMN_ANSWER_LIST = "answerList";
    public static final String COLUMN_PASS_NUM = "passnum";
    public static final String COLUMN_BISHUN = "bishun";
    /**
     * The file name under the app's database directory that the raw resource is copied to and then
     * opened from.
     */
    public static final String DB_NAME = "chaizi.db3";

    public static final String TABLE_NAME = "chaizi";
    /**
     * Records a finished copy. Because openDatabase copies again whenever this flag is false, a
     * new key name forces one fresh copy even when a file already exists.
     */
    public static final String PREF_KEY_DB_COPIED = "key_db_ogchaizi_2";
    /**
     * A shared static handle that each openDatabase call replaces; the query methods close it when
     * they finish.
     */
    private static SQLiteDatabase database;
    /**
     * Cache filled by getLevelCount. Zero means not yet counted, so an empty table is queried
     * again on every call.
     */
    public static int levelCount;

    /**
     * encrypt and decrypt use the same key lookup, so text round-trips only while
     * AppConstants.cachedVersion gives the same key.
     */
    public String encrypt(String data) {
        // 使用密钥加密
        return CryptoUtil.encrypt(data, CryptoKeyUtil.getKey(AppConstants.cachedVersion));
    }

    public String decrypt(String encrypted) {
        // 使用密钥解密
        return CryptoUtil.decrypt(encrypted, CryptoKeyUtil.getKey(AppConstants.cachedVersion));
    }

    public static SQLiteDatabase openDatabase(Context context) {
        try {
            // getDatabasePath resolves the path whether or not the file exists yet.
            File dbFile = context.getDatabasePath(DB_NAME);
            boolean isCopied = SharedPrefs.get(
                    context,
                    PREF_KEY_DB_COPIED,
                    Boolean.class,
                    false
            );
            // 数据库文件不存在或尚未拷贝时，重新拷贝
            if (!dbFile.exists() || !isCopied) {
                // 从raw资源拷贝数据库
                FileUtils.copyRawFile(context, R.raw.chaizi, DB_NAME);
                // 标记为已拷贝
                SharedPrefs.put(
                        context,
                        PREF_KEY_DB_COPIED,
                        true
                );
            }
            // Opens the copied file for reading and writing, and would create an empty database at
            // that path if no file is there.
            database = SQLiteDatabase.openOrCreateDatabase(dbFile.getAbsolutePath(), null);
            return database;
        } catch (Exception e) {
            // Any failure during the copy or the open is printed and reported to the caller as
            // null.
            e.printStackTrace();
        }
        return null;
    }

    public static com.normerix.power.games.ogchaizi.model.OgChaiZi queryByLevel(Context context,
                                                                                  int level) {
        com.normerix.power.games.ogchaizi.model.OgChaiZi curZi = null;
        // Opens a new handle on each call. If it comes back null, rawQuery throws, the catch
        // prints the error, and null is returned.
        SQLiteDatabase db = openDatabase(context);
        String sql = "select * from " + TABLE_NAME + " where " + COLUMN_LEVEL + "=" + level;
        try {
            Cursor cursor = db.rawQuery(sql, null);
            // Only the first matching row is parsed; if two rows have level 5, whichever row
            // SQLite returns first is used.
            if (cursor.moveToFirst()) {
                curZi = parseZi(cursor);
            }
            // Closes the cursor and then the database once the row has been read.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != db && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return curZi;
    }

    public static int getLevelCount(Context context) {
        // Counts only while the cache is not positive. The result is the number of distinct level
        // values, so levels 1, 2 and 5 give 3, not 5.
        if (levelCount <= 0) {
            List<Integer> levels = queryLevels(context);
            levelCount = levels.size();
        }
        return levelCount;
    }

    public static List<Integer> queryLevels(Context context) {
        SQLiteDatabase db = openDatabase(context);
        List<Integer> ziList = new ArrayList<>();
        String sql = "select distinct " + COLUMN_LEVEL + " from " + TABLE_NAME;
        try {
            Cursor cursor = db.rawQuery(sql, null);
            // On an empty result, isAfterLast is already true, so the loop adds nothing and an
            // empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ziList.add(cursor.getInt(cursor.getColumnIndex(COLUMN_LEVEL)));
                cursor.moveToNext();
            }
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != db && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ziList;
    }

    private static com.normerix.power.games.ogchaizi.model.OgChaiZi
    parseZi(Cursor cursor) {
        // Maps the cursor's current row onto an OgChaiZi, so the cursor must already sit on a row
        // that contains every column read here.
        com.normerix.power.games.ogchaizi.model.OgChaiZi curZi = new com.normerix.power.games.ogchaizi.model.OgChaiZi();
        curZi.setZi(cursor.getString(cursor.getColumnIndex(COLUMN_ZI_CHAR)));
        curZi.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
        curZi.setLevel(cursor.getInt(cursor.getColumnIndex(COLUMN_LEVEL)));
        curZi.setPinyin(cursor.getString(cursor.getColumnIndex(COLUMN_PINYIN)));
        curZi.setStrokeNum(cursor.getInt(cursor.getColumnIndex(COLUMN_STROKE_NUM)));
        curZi.setBiShun(cursor.getString(cursor.getColumnIndex(COLUMN_BISHUN)));
        curZi.setPassnum(cursor.getInt(cursor.getColumnIndex(COLUMN_PASS_NUM)));
        // strokeList holds a JSON array of strings and answerList a JSON array of OgChaiZiAnswer
        // objects, and Gson turns both into lists.
        String strokeList = cursor.getString(cursor.getColumnIndex(COLUMN_STROKE_LIST));
        String answerList = cursor.getString(cursor.getColumnIndex(COLUMN_ANSWER_LIST));
        Gson gson = new Gson();
        // The anonymous TypeToken subclasses keep the generic element type that Gson needs to
        // build typed lists; a null column gives a null list.
        curZi.setStrokeList(gson.fromJson(strokeList, new TypeToken<List<String>>() {
        }.getType()));
        curZi.setAnswerList(gson.fromJson(answerList, new TypeToken<List<com.normerix.power.games.ogchaizi.model.OgChaiZiAnswer>>() {
        }.getType()));
        return curZi;
    }

    /**
     * Reads a column by name from the current row and returns it passed through decrypt with the
     * same key lookup.
     */
    private String readDecodedColumn(Cursor cursor,
                                     String columnName) {
        // 通过列名读取当前列的加密数据
        String encrypted = cursor.getString(cursor.getColumnIndex(columnName));
        // 返回解密后的数据
        return decrypt(encrypted);
    }

}
