/*
 * Serves knowledge articles from a prebuilt SQLite database as a process-wide singleton. Articles
 * are grouped by a first-level category (type1) and a second-level one (type2). Every public query
 * or update first calls openDatabase, which returns the cached handle or copies the bundled
 * database when needed and opens it. Read methods turn cursor rows into model objects; they catch
 * exceptions and return null or whatever list was built. The two update methods set an article's
 * studied and collected flags. encrypt and decrypt wrap CryptoUtil with the key for
 * AppConstants.cachedVersion.
 */
package com.normerix.power.function.zhishi.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.base.util.common.FileUtils;
import com.brinotia.base.util.crypto.CryptoKeyUtil;
import com.brinotia.base.util.crypto.CryptoUtil;
import com.brinotia.base.util.db.BaseDao;
import com.normerix.power.R;
import com.normerix.power.config.AppConstants;
import com.normerix.power.games.core.AfterClassPrefs;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.function.zhishi.model.ZSType1;
import com.normerix.power.function.zhishi.model.ZSType2;
import com.normerix.power.function.zhishi.model.ZhiShi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZhiShiDao extends BaseDao {
    public static final String DB_NAME = "zhishi.db3";
    public static final String TYPE1_TABLE = "type1";
    public static final String TYPE2_TABLE = "type2";
    public static final String ZHISHI_TABLE = "zhishi";
    private static ZhiShiDao instance;
    /**
     * Preference flag recording that the bundled database has been copied; renaming the key makes
     * existing installs see it unset and copy again.
     */
    public static final String KEY_DB_INIT = "key_db_zhishi_1";
    /**
     * Cached open handle returned by openDatabase until it is closed.
     */
    private SQLiteDatabase database;
    public static final String COL_TYPE1_ID = "type1Id";
    public static final String COL_TYPE1_NAME = "type1Name";

    public static final String COL_TYPE2_ID = "type2Id";
    public static final String COL_TYPE2_NAME = "type2Name";
    public static final String COL_TYPE2_DESC = "type2desc";

    //zhishi 表
    public static final String COL_ARTICLE_ID = "articleid";
    public static final String COL_FILENAME = "filename";
    public static final String COL_TITLE = "title";
    public static final String COL_CONTENT = "content";
    public static final String COL_IS_STUDY = "isStudy";
    public static final String COL_IS_COLLECT = "isCollect";
    /**
     * Replaced on every getInstance call; queries pass it to openDatabase.
     */
    private Context context;

    /**
     * Opens at construction time; if that fails, database stays null and the next call tries
     * again.
     */
    private ZhiShiDao(Context context) {
        this.database = openDatabase(context);
        this.context = context;
    }

    public static ZhiShiDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ZhiShiDao.class) {
                if (instance == null) {
                    instance = new ZhiShiDao(context);
                }
            }
        }
        // Overwritten even when the instance already exists, so later queries use the most recent
        // caller's context.
        instance.context = context;
        return instance;
    }

    /**
     * 打开数据库数据库
     */
    public SQLiteDatabase openDatabase(Context context) {
        if (database != null && database.isOpen()) {
            return database;
        }
        try {
            File file = context.getDatabasePath(DB_NAME);
            boolean dbIsInit = SharedPrefs.get(context, KEY_DB_INIT, Boolean.class, false);
            // Copies when the file is missing or the flag is unset. The flag is set only after the
            // copy returns, so a copy that throws is retried on the next open.
            if (!file.exists() || !dbIsInit) {
                FileUtils.copyRawFile(context, R.raw.zhishi, DB_NAME);
                SharedPrefs.put(context, KEY_DB_INIT, true);
            }
            database = SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);
        } catch (Exception e) {
            e.printStackTrace();
            // Records the failure under DB_NAME and returns null. A query method that then uses
            // the null handle throws inside its try block and returns null or an empty list.
            AfterClassPrefs.putValue(context, DB_NAME, false);
            return null;
        }
        return database;
    }

    public ZSType1 getType1ById(int id){
        SQLiteDatabase db = openDatabase(context);
        String sql = "select * from type1 where type1Id = " + id;
        ZSType1 type1 = null;
        try {
            Cursor cursor = db.rawQuery(sql, null);
            // Only the first matching row is read; with no match, or on error, the result is null.
            if (cursor.moveToFirst()) {
                type1 = new ZSType1();
                type1.setType1Id(cursor.getInt(cursor.getColumnIndex(COL_TYPE1_ID)));
                type1.setType1Name(cursor.getString(cursor.getColumnIndex(COL_TYPE1_NAME)));

            }
            if (!cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return type1;
    }
    /**
     * 获取type1表
     */

    public List<ZSType1> getAllType1() {
        SQLiteDatabase db = openDatabase(context);
        String sql = "select * from type1";
        List<ZSType1> list = new ArrayList<ZSType1>();
        try {
            Cursor cursor = db.rawQuery(sql, null);
            // Starting from before the first row, moveToNext visits every row; an empty table
            // gives an empty list.
            while (cursor.moveToNext()) {
                ZSType1 type1 = new ZSType1();
                type1.setType1Id(cursor.getInt(cursor.getColumnIndex(COL_TYPE1_ID)));
                type1.setType1Name(cursor.getString(cursor.getColumnIndex(COL_TYPE1_NAME)));
                list.add(type1);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取type2表
     */
    public List<ZSType2> getType2ListByType1Id(int type1Id) {
        SQLiteDatabase db = openDatabase(context);
        // Returns only the second-level categories under the given first-level id, in database
        // order.
        String sql = "select * from type2 where type1Id = " + type1Id;
        List<ZSType2> list = new ArrayList<ZSType2>();
        try {
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                ZSType2 type2 = new ZSType2();
                type2.setType1Id(cursor.getInt(cursor.getColumnIndex(COL_TYPE1_ID)));
                type2.setType2Id(cursor.getInt(cursor.getColumnIndex(COL_TYPE2_ID)));
                type2.setType2Name(cursor.getString(cursor.getColumnIndex(COL_TYPE2_NAME)));
                type2.setType2desc(cursor.getString(cursor.getColumnIndex(COL_TYPE2_DESC)));
                list.add(type2);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * 获取二级目录
     * @param type2Id
     * @return
     */
    public ZSType2 getType2ById(int type2Id){
        SQLiteDatabase db = openDatabase(context);
        String sql = "select * from type2 where type2Id = " + type2Id;
        ZSType2 type2 = null;
        try {
            Cursor cursor = db.rawQuery(sql, null);
            // Returns null when no row has this id.
            if (cursor.moveToFirst()) {
                type2 = new ZSType2();
                type2.setType1Id(cursor.getInt(cursor.getColumnIndex(COL_TYPE1_ID)));
                type2.setType2Id(cursor.getInt(cursor.getColumnIndex(COL_TYPE2_ID)));
                type2.setType2Name(cursor.getString(cursor.getColumnIndex(COL_TYPE2_NAME)));
                type2.setType2desc(cursor.getString(cursor.getColumnIndex(COL_TYPE2_DESC)));

            }
            if (!cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return type2;
    }

    public List<ZhiShi> getZhiShiList(int type1Id, int type2Id){
        SQLiteDatabase db = openDatabase(context);
        String sql = "select * from zhishi where type1Id = " + type1Id + " and type2Id = " + type2Id;
        List<ZhiShi> list = new ArrayList<ZhiShi>();
        try {
            Cursor cursor = db.rawQuery(sql, null);
            // For an empty result, isAfterLast is already true, so the loop is skipped and the
            // list stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ZhiShi zhishi = toZhiShi(cursor);
                list.add(zhishi);
                cursor.moveToNext();
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<ZhiShi> getCollectedZhiShi(int type1Id){
        SQLiteDatabase db = openDatabase(context);
        String sql = "select * from zhishi where type1Id = " + type1Id + " and isCollect = 1";
        // An id of 0 or below removes the category filter. For example, 0 returns every collected
        // article in any category.
        if(type1Id <= 0){
            sql = "select * from zhishi where isCollect = 1";
        }
        List<ZhiShi> list = new ArrayList<ZhiShi>();
        try {
            Cursor cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ZhiShi zhishi = toZhiShi(cursor);
                list.add(zhishi);
                cursor.moveToNext();
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Needs all eight named columns in the row, which the select * queries provide. Flags count as
     * true only when stored as 1, so 0 or 2 give false.
     */
    private static ZhiShi toZhiShi(Cursor cursor) {
        ZhiShi zhishi  = new ZhiShi();
        zhishi.setArticleid(cursor.getInt(cursor.getColumnIndex(COL_ARTICLE_ID)));
        zhishi.setFilename(cursor.getString(cursor.getColumnIndex(COL_FILENAME)));
        zhishi.setType1Id(cursor.getInt(cursor.getColumnIndex(COL_TYPE1_ID)));
        zhishi.setType2Id(cursor.getInt(cursor.getColumnIndex(COL_TYPE2_ID)));
        zhishi.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        zhishi.setContent(cursor.getString(cursor.getColumnIndex(COL_CONTENT)));
        zhishi.setStudyed(cursor.getInt(cursor.getColumnIndex(COL_IS_STUDY)) == 1);
        zhishi.setCollected(cursor.getInt(cursor.getColumnIndex(COL_IS_COLLECT)) == 1);
        return zhishi;
    }

    /**
     * Returns the number of rows updated, which is 0 when no article has this id.
     */
    public int setStudied(int articleid, boolean isStudied){
        SQLiteDatabase db = openDatabase(context);
        ContentValues values = new ContentValues();
        values.put(COL_IS_STUDY, isStudied ? 1: 0);
        // The id is bound as text, and CAST turns it back into an integer before it is compared
        // with articleid.
        return db.update(ZHISHI_TABLE, values, "articleid = CAST(? AS INTEGER)",
                new String[] { String.valueOf(articleid) });
    }

    public int setCollected(int articleid, boolean isCollected){
        SQLiteDatabase db = openDatabase(context);
        ContentValues values = new ContentValues();
        values.put(COL_IS_COLLECT, isCollected ? 1: 0);
        // Same matching as setStudied; only the collected column changes.
        return db.update(ZHISHI_TABLE, values, "articleid = CAST(? AS INTEGER)",
                new String[] { String.valueOf(articleid) });
    }

    //内部方法 数据库对应的基础列解密
    private String readColumn(Cursor cursor, String columnName) {
        // Reads the column as a string and decrypts it with the same key as decrypt.
        return decrypt(cursor.getString(cursor.getColumnIndex(columnName)));
    }

    public String encrypt(String  text){
        // Looks up the key again on each call, so it follows the current value of
        // AppConstants.cachedVersion.
        return CryptoUtil.encrypt(text, CryptoKeyUtil.getKey(AppConstants.cachedVersion));
    }
    public String decrypt(String  text){
        return CryptoUtil.decrypt(text, CryptoKeyUtil.getKey(AppConstants.cachedVersion));
    }
}
