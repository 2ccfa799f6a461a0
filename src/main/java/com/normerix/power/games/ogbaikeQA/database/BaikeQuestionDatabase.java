/*
 * Serves quiz questions from a bundled SQLite file whose text columns are stored encrypted. A
 * lazily created singleton copies a raw resource into the app's database path when the file is
 * missing or a preference flag is unset, then opens it. getQuestionsByLevel retries that open if
 * it failed earlier. It maps each level to a block of ten consecutive ids and decrypts the
 * question and answer texts of each row into QaBaiKe objects, dropping and reporting rows without
 * an id or question text.
 */
package com.normerix.power.games.ogbaikeQA.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brinotia.base.util.common.FileUtils;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.StringUtil;
import com.brinotia.base.util.crypto.CryptoKeyUtil;
import com.brinotia.base.util.crypto.CryptoUtil;
import com.brinotia.base.util.report.ErrorReporter;
import com.normerix.power.R;
import com.normerix.power.config.AppConstants;
import com.normerix.power.games.core.AfterClassPrefs;
import com.normerix.power.games.ogbaikeQA.model.QaBaiKe;
import com.normerix.power.gold.StartDataCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaikeQuestionDatabase {
    public static final String DB_FILE_NAME = "cg_baike_encrypt.db3";
    public static final String TABLE_NAME = "questions";
    public static final String ID_COLUMN = "id";
    public static final String QUESTION_COLUMN = "question";
    public static final String ANSWER_A_COLUMN = "answer_a";
    public static final String ANSWER_B_COLUMN = "answer_b";
    public static final String ANSWER_C_COLUMN = "answer_c";
    public static final String ANSWER_D_COLUMN = "answer_d";
    public static final String RIGHT_ANSWER_COLUMN = "right_answer";
    public static final String CATE_ID_COLUMN = "cate_id";

    /**
     * Volatile so that, under the double-checked creation below, another thread never sees a
     * half-built instance.
     */
    private static volatile BaikeQuestionDatabase instance;
    /**
     * Stays null when opening failed, which is the signal getQuestionsByLevel uses to try again.
     */
    private SQLiteDatabase database;
    private Context context;

    private BaikeQuestionDatabase(Context context) {
        this.database = openDatabase(context);
        this.context = context;
    }

    /**
     * Only the first caller's context opens the database; later calls just replace the stored
     * context.
     */
    public static BaikeQuestionDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (StartDataCenter.class) {
                if (instance == null) {
                    instance = new BaikeQuestionDatabase(context);
                }
            }
        }
        // Every call stores the newest context, so a later reopen retry uses it instead of the
        // first caller's.
        instance.context = context;
        return instance;
    }

    public SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase sQLiteDatabase = null;
        try {
            File file = context.getDatabasePath(DB_FILE_NAME);//如果文件不存在，则返回的是这个文件路径，不会返回null
            Boolean isAssertsDbFineCopy = AfterClassPrefs.getValue(context, "key_isdb_baike_1", Boolean.class, false);
            // A false flag forces a fresh copy even when a file already exists, so a failed
            // earlier attempt is redone by overwriting.
            if (!file.exists() || !isAssertsDbFineCopy) {
                FileUtils.copyRawFile(context, R.raw.cg_baike_encrypt500, DB_FILE_NAME);
                // 标记数据库已复制
                AfterClassPrefs.putValue(context, "key_isdb_baike_1", true);
            }
            // Also assigns the field, so getQuestionsByLevel can call this for its side effect and
            // ignore the return value.
            sQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);
            database = sQLiteDatabase;
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the flag makes the next open copy the resource again over whatever file is
            // there.
            AfterClassPrefs.putValue(context, "key_isdb_baike_1", false);
        }
        return sQLiteDatabase;
    }


    /**
     * 按关卡获取 id 连续的 10 道题目
     */
    public List<QaBaiKe> getQuestionsByLevel(int level) {
        int maxQuestionIdPerCategory = 10;
        // 初始化结果列表
        List<QaBaiKe> qaList = new ArrayList<>();
        if (database == null) {
            openDatabase(context);
        }
        if (database == null) {
            return qaList;
        }
        // The upper id of the block; for example, level 3 gives 30, so the query asks for ids 21
        // to 30, and level 1 gives ids 1 to 10.
        int questionLimit = level * maxQuestionIdPerCategory;
        Cursor cursor = database.query("questions",//表名
                null, //要返回的列
                "id >= ? and id <=?",   //查询条件
                new String[]{(questionLimit - maxQuestionIdPerCategory + 1) + "", questionLimit + ""}, //查询条件的占位符的值
                null, //分组列
                null, //分组条件
                null);//排序方式
        // An empty block, such as a level beyond the stored ids, yields an empty list.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                QaBaiKe question = new QaBaiKe();
                question.setId(readString(cursor, ID_COLUMN));
                question.setQuestionName(readDecryptedString(cursor, QUESTION_COLUMN));
                question.setAnswerA(readDecryptedString(cursor, ANSWER_A_COLUMN));
                question.setAnswerB(readDecryptedString(cursor, ANSWER_B_COLUMN));
                question.setAnswerC(readDecryptedString(cursor, ANSWER_C_COLUMN));
                question.setAnswerD(readDecryptedString(cursor, ANSWER_D_COLUMN));
                // The right answer and category are read as plain integers and are not passed
                // through decryption.
                question.setRight(readInt(cursor, RIGHT_ANSWER_COLUMN));
                question.setCateId(readInt(cursor,CATE_ID_COLUMN));
                //题目 id 或题干为空时不加入列表并上报
                if (!TextUtils.isEmpty(question.getId()) && !TextUtils.isEmpty(question.getQuestionName())) {
                    qaList.add(question);
                } else {
                    ErrorReporter.report("百科答题","level="+level+" key="+ AppConstants.cachedVersion);
                }
                Logger.debug("getQaBaiKe qaBaiKe=" + question);
            }
        }
        cursor.close();
        return qaList;
    }


    /**
     * Looks the column up by name on each read, so it does not depend on the table's column order.
     */
    private String readString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    private int readInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    /**
     * Blank values come back unchanged. Other values are decrypted with a key derived from
     * AppConstants.cachedVersion and then trimmed. A null decryption result is passed on, so an
     * undecryptable question text makes its row get dropped and reported.
     */
    private String readDecryptedString(Cursor cursor, String columnName) {
        String encryptedString = readString(cursor, columnName);
        if (StringUtil.isNotBlank(encryptedString)) {
            String secretKey = CryptoKeyUtil.getKey(AppConstants.cachedVersion);
            String decryptedString = CryptoUtil.decrypt(encryptedString, secretKey);
            return decryptedString != null ? decryptedString.trim() : decryptedString;
        }
        return encryptedString;
    }
}
