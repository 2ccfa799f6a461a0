/*
 * Stores blocked-user profiles in the blackuser table of the database opened through
 * BlackUserDbHelper, keyed by a user id string. getInstance hands out one shared object and
 * replaces its Context on every call. The first call to getDatabase opens a writable database with
 * whatever Context is current at that moment, and every later call reuses it. saveOrUpdate looks
 * the id up before choosing between update and insert, so repeated saves of one id reuse its row
 * instead of adding another. exists, deleteByUserId, getAll and getAllUserIds read or remove rows
 * by that same userId column.
 */
package com.normerix.power.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.base.util.common.Logger;
import com.normerix.power.dao.db.BlackUserDbHelper;
import com.normerix.power.model.BlackUser;

import java.util.ArrayList;
import java.util.List;

public class BlackUserDao {

    private static final String TAG = "a";
    /**
     * Created once under the class lock in getInstance; the double null check lets later calls
     * skip the lock.
     */
    private static BlackUserDao instance;
    private Context context;
    private BlackUserDao(Context context) {
        this.context = context;
    }

    public static BlackUserDao getInstance(Context context) {
        if (instance == null) {
            synchronized (BlackUserDao.class) {
                if (instance == null) {
                    instance = new BlackUserDao(context);
                }
            }
        }
        // Runs on every call, so the latest caller's Context is the one a first call to
        // getDatabase would use; once the database is open, replacing it changes nothing.
        instance.context = context;
        return instance;
    }

    // 对blackuser表进行增删改查
    private SQLiteDatabase database;

    /**
     * Opens the database lazily on first use and caches only the SQLiteDatabase, not the helper,
     * so every later query goes through the same connection.
     */
    public SQLiteDatabase getDatabase() {

        if (database == null) {
            BlackUserDbHelper helper = new BlackUserDbHelper(context);
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Returns the number of updated rows when a row with userId already exists, otherwise the new
     * row id cast to int, which is -1 if the insert fails. Example: saving id "42" into an empty
     * table returns the new row id, and saving "42" again returns 1 because one row matched.
     */
    public int saveOrUpdate(String userId, String name, String introduce, String headImgUrl) {
        int result = 0;
        ContentValues values = new ContentValues();
        values.put(BlackUserDbHelper.COLUMN_USER_ID, userId);
        values.put(BlackUserDbHelper.COLUMN_NAME, name);
        values.put(BlackUserDbHelper.COLUMN_INTRODUCE, introduce);
        values.put(BlackUserDbHelper.COLUMN_HEAD_IMG_URL, headImgUrl);

        // Only the row count matters here, and both branches close the cursor before writing.
        Cursor cursor = getDatabase().query(BlackUserDbHelper.TABLE_NAME, null,
                BlackUserDbHelper.COLUMN_USER_ID + " =?", new String[]{"" + userId},
                null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            Logger.debug("saveOrUpdate***********update");
            cursor.close();
            result = getDatabase().update(BlackUserDbHelper.TABLE_NAME,
                    values, BlackUserDbHelper.COLUMN_USER_ID + " = ? ", new String[]{"" + userId});
        } else {
            if (cursor != null)
                cursor.close();
            Logger.debug("saveOrUpdate***********insert");
            result = (int) getDatabase().insert(BlackUserDbHelper.TABLE_NAME, null, values);
        }
        return result;
    }

    /**
     * 判断是否存在指定用户id
     */
    public boolean exists(String userId) {
        // True only when the query for this id returns at least one row; a null cursor counts as
        // not found.
        boolean result = false;
        Cursor cursor = getDatabase().query(BlackUserDbHelper.TABLE_NAME, null,
                BlackUserDbHelper.COLUMN_USER_ID + " =?", new String[]{"" + userId},
                null, null, null);
        if(cursor!=null&&cursor.getCount()>0){
            result = true;
        }
        if(cursor!=null){
            cursor.close();
        }
        return result;
    }
    /**
     * Returns how many rows had this userId, 0 when none matched; every row with that id is
     * removed, not just the first.
     */
    public int deleteByUserId(String userId) {
        return getDatabase().delete(BlackUserDbHelper.TABLE_NAME,
                BlackUserDbHelper.COLUMN_USER_ID + " = ? ", new String[]{"" + userId});
    }



    /**
     * Reads every row with no ORDER BY, copying the four profile columns into a new BlackUser
     * each; the autoincrement id is not copied, and an empty table gives an empty list.
     */
    public List<BlackUser> getAll() {
        Cursor cursor = getDatabase().query(BlackUserDbHelper.TABLE_NAME, null, null, null, null,
                null, null);
        BlackUser blackUser;
        List<BlackUser> list = new ArrayList<BlackUser>();
        while (cursor.moveToNext()) {
            blackUser = new BlackUser();
            blackUser.setUserId(cursor.getString(cursor
                    .getColumnIndex(BlackUserDbHelper.COLUMN_USER_ID)));
            blackUser.setName(cursor.getString(cursor
                    .getColumnIndex(BlackUserDbHelper.COLUMN_NAME)));
            blackUser.setHeadImgUrl(cursor.getString(cursor.getColumnIndex(BlackUserDbHelper.COLUMN_HEAD_IMG_URL)));
            blackUser.setIntroduce(cursor.getString(cursor
                    .getColumnIndex(BlackUserDbHelper.COLUMN_INTRODUCE)));
            list.add(blackUser);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * 查询所有黑名单中的用户id
     */
    public List<String> getAllUserIds() {
        // The query fetches full rows, but only userId is read from each, so the list has one
        // entry per row in the table.
        Cursor cursor = getDatabase().query(BlackUserDbHelper.TABLE_NAME, null, null, null, null,
                null, null);
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String userId;
            userId = cursor.getString(cursor
                    .getColumnIndex(BlackUserDbHelper.COLUMN_USER_ID));
            list.add(userId);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

}
