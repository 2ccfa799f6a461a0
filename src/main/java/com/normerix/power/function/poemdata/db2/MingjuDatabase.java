/*
 * Gives read access to an SQLite database of mingju rows whose content column is decrypted on
 * read. One shared instance opens poem_mj_encrypt.db3, first copying it from a raw resource when
 * the file is missing or the key_is_mingju_db_1 flag is false. A failure in openDatabase or
 * getCount clears that flag, so the next open copies the file again. The query methods build
 * Mingju objects from cursors and pass content through getStringColumn. getRandomBatch uses
 * getCount to choose a window of ten consecutive ids.
 */
package com.normerix.power.function.poemdata.db2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.base.util.common.FileUtils;
import com.brinotia.base.util.common.LogUtil;
import com.brinotia.base.util.common.RandomUtil;
import com.brinotia.base.util.crypto.CryptoKeyUtil;
import com.brinotia.base.util.crypto.CryptoUtil;
import com.normerix.power.R;
import com.normerix.power.config.AppConstants;
import com.normerix.power.function.poemdata.model.Mingju;
import com.normerix.power.games.core.AfterClassPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 加密
 */
public class MingjuDatabase {

    private SQLiteDatabase database;
    private static MingjuDatabase instance;

    private Context context;

    private MingjuDatabase(Context context) {
        database = openDatabase(context);
        this.context = context;
    }

    /**
     * Creation uses double-checked locking; every call then replaces the stored context with the
     * caller's and reopens the database if it is null or closed, so getInstance after close()
     * gives a usable handle.
     */
    public static MingjuDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (MingjuDatabase.class) {
                if (instance == null) {
                    instance = new MingjuDatabase(context);
                }
            }
        }
        instance.context = context;
        if (instance.database == null || !instance.database.isOpen()) {
            // openDatabase assigns the database field itself, so its return value is not needed
            // here.
            instance.openDatabase(context);
        }
        return instance;
    }


    /**
     * On any exception it returns null and clears the flag; the field keeps whatever it held
     * before.
     */
    public SQLiteDatabase openDatabase(Context context) {
        try {
            File file = context.getDatabasePath("poem_mj_encrypt.db3");
            boolean isDbCreate = AfterClassPrefs.getValue(context, "key_is_mingju_db_1", Boolean.class, false);
            // The copy runs when the file is absent or the flag is false, e.g. after an earlier
            // failed open or count.
            if (!file.exists() || !isDbCreate) {
                FileUtils.copyRawFile(context, R.raw.poem_mj_encrypt, "poem_mj_encrypt.db3");
                AfterClassPrefs.putValue(context, "key_is_mingju_db_1", true);
            }
            //获取数据库对象
            database = SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
            AfterClassPrefs.putValue(context, "key_is_mingju_db_1", false);
        }
        return null;
    }




    /**
     * Returns 0 on an empty table or on error; an error also clears the flag, so the next
     * openDatabase call copies the raw file again.
     */
    public int getCount() {
        int count =0;
        try {
            Cursor cursor = database.query("mingju", new String[]{"count(id) as total"}, null, null, null, null, null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("total"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            AfterClassPrefs.putValue(context, "key_is_mingju_db_1", false);
        }
        return count;
    }


    /**
     * Returns null when no row matches; if several rows share the id, the loop overwrites the
     * item, so the last row wins.
     */
    public Mingju getById(String id) {
        Cursor cursor = null;
        Mingju item = null;
        cursor = database.rawQuery("select * from mingju where id = ? ",
                new String[]{"" + id});
        if (cursor.getCount() > 0) {
            item = new Mingju();
            while (cursor.moveToNext()) {
                item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                item.setPoemId(cursor.getInt(cursor.getColumnIndex("poemId")));
                item.setContent(
                        getStringColumn(cursor, "content"));
            }
        }
        cursor.close();
        return item;
    }

    public List<Mingju> getAll() {
        List<Mingju> list = new ArrayList<>();
        Cursor cursor = database.query("mingju", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Mingju item = new Mingju();
            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            item.setPoemId(cursor.getInt(cursor.getColumnIndex("poemId")));
            item.setContent(
                    getStringColumn(cursor, "content"));
            list.add(item);
        }
        cursor.close();
        return list;
    }

    /**
     * Picks a random start in 0..count-10 and reads ids in [start, start+10). Example: count 100
     * and start 42 give ids 42 to 51. That is at most ten rows, fewer where ids have gaps.
     */
    public List<Mingju> getRandomBatch(){
        long start = System.currentTimeMillis();
        int count = getCount();
        int condition = RandomUtil.randomInt(0, count - 10);
        Cursor cursor = database.rawQuery("select * from mingju where id >= ? " +
                "   and id < ? ", new String[]{"" + condition, "" + (condition+10)});

        List<Mingju> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Mingju item = new Mingju();
                item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                item.setPoemId(cursor.getInt(cursor.getColumnIndex("poemId")));
                item.setContent(
                        getStringColumn(cursor, "content"));
                // Only this method fills mingcheng, zuozhe and chaodai, and it reads them as plain
                // strings without decryption.
                item.mingcheng = cursor.getString(cursor.getColumnIndex("mingcheng"));
                item.zuozhe = cursor.getString(cursor.getColumnIndex("zuozhe"));
                item.chaodai = cursor.getString(cursor.getColumnIndex("chaodai"));
                list.add(item);
            }
        }
        cursor.close();
        LogUtil.logError("**************" + (System.currentTimeMillis() - start));
        return list;
    }

    /**
     * Decrypts the column with a key built from AppConstants.tempToken; this key must match the
     * one used to encrypt the copied file.
     */
    public String getStringColumn(Cursor cursor, String columnName) {
        String dvalue = cursor.getString(cursor.getColumnIndex(columnName));
        return CryptoUtil.decrypt(dvalue, CryptoKeyUtil.getKey(AppConstants.tempToken));
    }

    /**
     * Closes the shared handle; a later getInstance call reopens it.
     */
    public void close() {
        database.close();
    }

}
