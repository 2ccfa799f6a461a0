/*
 * Stores two lists of poem entries, the poem_history and poem_collect tables, in a writable
 * database from HistoryDatabase; each method's isHistory flag picks the table. saveOrUpdate moves
 * an existing entry to the newest position by deleting and reinserting it. When a new entry
 * arrives while the table already holds MAX_RECORDS or more rows, it first drops the five
 * lowest-id entries. Lists come back highest id first, and cursorToHistory maps each row to a
 * PoemHistory. A single instance opens the database once and keeps it.
 */
package com.normerix.power.function.poemdata.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.LogUtil;
import com.normerix.power.function.poemdata.db.HistoryDatabase;
import com.normerix.power.function.poemdata.model.local.PoemHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoemHistoryDatabase {
    /**
     * Only used as a prefix in debug log messages.
     */
    private static final String TAG = "b";

    private SQLiteDatabase database;
    private static PoemHistoryDatabase instance;

    /**
     * Example: at 200 rows a new poem deletes the five oldest (195 left) and is then inserted
     * (196), so the cap is reached again after four more new poems.
     */
    public final static int MAX_RECORDS = 200;

    private Context context;

    private PoemHistoryDatabase(Context context) {
        database = getWritableDb(context);
        this.context = context;
    }

    /**
     * Creation is serialized on HistoryDatabase.class; each call replaces the stored context, but
     * the database is never reopened here.
     */
    public static PoemHistoryDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (HistoryDatabase.class) {
                if (instance == null) {
                    instance = new PoemHistoryDatabase(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }


    /**
     * Opens lazily; the constructor calls it, so the handle is created once and reused.
     */
    public SQLiteDatabase getWritableDb(Context context) {
        if (database == null) {
            database = new HistoryDatabase(context).getWritableDatabase();
        }
        return database;
    }

    /**
     * 获取列表
     */
    public List<PoemHistory> getHistoryList(boolean isHistory) {
        List<PoemHistory> infoList = new ArrayList<>();
        String tableName=getTableName(isHistory);
        // Highest id first; deleteOldRecords reverses this order to find the lowest ids.
        String sql = "select * from " +tableName + " order by " +
                "  id desc  ";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                infoList.add(cursorToHistory(cursor));
            }
        }
        cursor.close();
        return infoList;
    }

    /**
     * Returns the first row whose poemid matches, or null when none does.
     */
    public PoemHistory findByPoemId(String poemId,boolean isHistory) {
        String tableName=getTableName(isHistory);
        PoemHistory item = null;
        String sql = "select * from " +tableName + " where  poemid = ? ";
        Cursor cursor = database.rawQuery(sql, new String[]{"" + poemId});
        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            item = cursorToHistory(cursor);
        }
        cursor.close();
        return item;
    }

    /**
     * Returns true when insert gives a positive row id; Android's insert returns -1 on failure.
     */
    public boolean saveOrUpdate(PoemHistory poemArticle,boolean isHistory) {
        PoemHistory result = findByPoemId(poemArticle.getPoemId(),isHistory);
        if (result != null) {
            // Deleting and reinserting gives the entry a new id, moving it to the top of the list;
            // no cap check is needed because the count does not grow.
            deleteByPoemId(poemArticle.getPoemId(),isHistory);
        }else{
            int nowNum = getRecordNum(isHistory);
            if (nowNum >= MAX_RECORDS) {
                LogUtil.logDebug(TAG + " saveOrUpdate***********max nowNum=" +nowNum + " maxNum=" + PoemHistoryDatabase.MAX_RECORDS);
                deleteOldRecords(isHistory);
            }
        }
        ContentValues cv = new ContentValues();
        cv.put("poemid", poemArticle.getPoemId());
        cv.put("poemhistory", poemArticle.getPoemName());
        cv.put("author", poemArticle.getAuthor());
        cv.put("chaodai", poemArticle.getChaodai());
        cv.put("zhaiyao", poemArticle.getZhaiyao());

        // id is not set in the values, so the table assigns it.
        return database.insert(getTableName(isHistory), null, cv) > 0;
    }


    public PoemHistory cursorToHistory(Cursor cursor) {
        PoemHistory info = new PoemHistory();
        info.setId(cursor.getInt(cursor
                .getColumnIndex("id")));
        info.setPoemName(cursor.getString(cursor
                .getColumnIndex("poemhistory")));
        info.setPoemId(cursor.getString(cursor.getColumnIndex("poemid")));
        String author = cursor.getString(cursor.getColumnIndex("author"));
        info.setAuthor(author);
        info.setChaodai(cursor.getString(cursor.getColumnIndex("chaodai")));
        info.setZhaiyao(cursor.getString(cursor.getColumnIndex("zhaiyao")));
        return info;
    }

    /**
     * Counts by loading every row of the table and reading the cursor's row count.
     */
    public int getRecordNum(boolean isHistory) {
        String tablename=getTableName(isHistory);
        Cursor cursor = database.query(
                tablename, null, null, null,
                null, null, null);
        int count = cursor == null ? 0 : cursor.getCount();

        LogUtil.logDebug(TAG + " getRecordNum count=" + count);
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    /**
     * 校验是否有历史
     */
    public boolean isCollected(String poemArticleId) {
        // Checks the poem_history table, not poem_collect, and returns true only when a matching
        // row has a non-empty poemid.
        PoemHistory collect = findByPoemId(poemArticleId,true);
        return collect != null && !TextUtils.isEmpty(collect.getPoemId());
    }


    /**
     * After reversal the list runs from lowest id upward; the first five are deleted by poemid,
     * which also removes any other rows with the same poemid. Nothing is deleted when five or
     * fewer rows exist.
     */
    private void deleteOldRecords(boolean isHistory) {
        List<PoemHistory> articles = getHistoryList(isHistory);
        Collections.reverse(articles);
        if (!CollectionUtil.isEmpty(articles) && articles.size() > 5) {
            List<PoemHistory> collects = articles;
            collects = collects.subList(0, 5);
            for (PoemHistory delRecord : collects) {
                LogUtil.logDebug(TAG + " deleteOldRecord delRecord=" + delRecord.getId() + "  getPoemName=" + delRecord.getPoemName());
                deleteByPoemId(delRecord.getPoemId(),isHistory);
            }
        }
    }

    /**
     * Returns the number of rows removed, which is 0 when none match.
     */
    public int deleteByPoemId(String poemId,boolean isHistory) {
        return database.delete(getTableName(isHistory), "poemid = ? ", new String[]{"" + poemId});

    }

    /**
     * true selects poem_history and false selects poem_collect.
     */
    private String getTableName(boolean isHistory){
        String tableName;
        if(isHistory){
            tableName="poem_history";
        }else{
            tableName="poem_collect";
        }
        return tableName;
    }


}
