/*
 * Stores and fetches Sudoku puzzles in a local SQLite table, one row per pair of level and
 * hardType. A single instance opens a writable database on first use. getShuDuByLevel returns a
 * stored puzzle with a non-empty question and answer. Otherwise it fills the table, from the
 * built-in set for levels 1–5 of hardType 0 or from the generator for anything else, and then
 * reads the row again. saveOrUpdate encrypts the right answer on the way in, and cursorToData
 * decrypts it on the way out.
 */
package com.normerix.power.games.ogshudu.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.crypto.CryptoKeyUtil;
import com.brinotia.base.util.crypto.CryptoUtil;
import com.normerix.power.config.AppConstants;
import com.normerix.power.games.ogshudu.model.ShuDuQa;

/**
 * 数独Dao
 **/
public class QuestionDao {

    private static final String TAG = "a";

    private QuestionDao(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation of the single instance. The context is replaced on every call, but
     * the database is opened only once, with whatever context is current at the first getDatabase
     * call.
     */
    public static QuestionDao getInstance(Context context) {
        if (instance == null) {
            synchronized (QuestionDao.class) {
                if (instance == null) {
                    instance = new QuestionDao(context);
                }
            }
        }
        instance.context = context;

        return instance;
    }

    private static QuestionDao instance = null;
    private Context context = null;
    private SQLiteDatabase database = null;

    /**
     * Opens the database lazily and keeps it for all later queries; the table is created by the
     * helper on first open.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null) {
            QuestionDbHelper DBHelper = new QuestionDbHelper(context);
            database = DBHelper.getWritableDatabase();
        }
        return database;
    }

    public String getTableName() {
        return QuestionDbHelper.TABLE_NAME;
    }

    /**
     * The stored row is read again instead of the generated object being returned, so the caller
     * gets the database id and an answer that has gone through decryption. The result is null if
     * no row exists after filling.
     */
    public ShuDuQa getShuDuByLevel(int level, int hardType) {
        Logger.log(TAG + " getShuDuByLevel，level=" + level + "  hardType=" + hardType);
        ShuDuQa shuduQa = findByLevel(level, hardType);
        if (shuduQa != null && !TextUtils.isEmpty(shuduQa.getQuestion()) && !TextUtils.isEmpty(shuduQa.getRightAnswer())) {
            return shuduQa;
        }
        Logger.log(TAG + " getShuDuByLevel db没有，需要重新生成");
        // Any missing row among preset levels 1–5 rewrites all five preset rows, replacing values
        // already stored for those levels.
        if (level <= 5 && hardType == 0) {
            insertPresetQuestions();
        } else {
            ShuDuQa newShuQa = new com.normerix.power.games.ogshudu.logic.ShuDuGenerator().generate(level, hardType);
            saveOrUpdate(newShuQa);
        }
        shuduQa = findByLevel(level, hardType);
        Logger.log(TAG + " getShuDuByLevel 新生成shuDuQa=" + shuduQa);
        return shuduQa;
    }

    /**
     * Always overwrites the stored row for this level and hardType. The returned object is the
     * generator's own, without a database id.
     */
    public ShuDuQa generateAndSave(int level, int hardType) {
        ShuDuQa shuduQa = new com.normerix.power.games.ogshudu.logic.ShuDuGenerator().generate(level, hardType);
        saveOrUpdate(shuduQa);
        return shuduQa;
    }

    /**
     * Keeps only the first matching row and returns null when there is none.
     */
    public ShuDuQa findByLevel(int level, int hardType) {
        SQLiteDatabase database = getDatabase();
        String sql = "level = ?" + " and " + QuestionDbHelper.COLUMN_HARD_TYPE + " = ? ";
        Cursor cursor = database.query(getTableName(), null, sql, new String[]{String.valueOf(level), String.valueOf(hardType)}, null, null, null);
        ShuDuQa findShuDuQa = null;
        while (cursor.moveToNext()) {
            findShuDuQa = cursorToData(cursor);
            break;
        }
        if (cursor != null) {
            cursor.close();
        }
        return findShuDuQa;
    }

    /**
     * Returns the number of rows updated when the level and hardType pair already exists.
     * Otherwise it returns the new row id, cast to int, or -1 if the insert fails.
     */
    private int saveOrUpdate(ShuDuQa shuduQa) {
        ContentValues values = new ContentValues();
        values.put(QuestionDbHelper.COLUMN_LEVEL, shuduQa.getLevel());
        values.put(QuestionDbHelper.COLUMN_HARD_TYPE, shuduQa.getHardType());
        values.put(QuestionDbHelper.COLUMN_QUESTION, shuduQa.getQuestion());
        values.put(QuestionDbHelper.COLUMN_RIGHT_ANSWER, encrypt(shuduQa.getRightAnswer()));
        values.put(QuestionDbHelper.COLUMN_MY_ANSWER, shuduQa.getMyAnswer());
        // fasttime is a TEXT column, so the long is stored as its decimal string and parsed back
        // in cursorToData.
        values.put(QuestionDbHelper.COLUMN_FASTTIME, shuduQa.getFasttime() + "");
        SQLiteDatabase database = getDatabase();
        String sql = QuestionDbHelper.COLUMN_LEVEL + " = ?" + " and " + QuestionDbHelper.COLUMN_HARD_TYPE + " = ? ";
        Cursor cursor = database.query(getTableName(), null, sql, new String[]{String.valueOf(shuduQa.getLevel()), String.valueOf(shuduQa.getHardType())}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            Logger.log(TAG + " saveOrUpdate***********update:" + values);
            cursor.close();
            return database.update(getTableName(), values, sql, new String[]{String.valueOf(shuduQa.getLevel()), String.valueOf(shuduQa.getHardType())});
        }
        if (cursor != null) {
            cursor.close();
        }
        Logger.log(TAG + " saveOrUpdate***********insert:" + values);
        return (int) getDatabase().insert(getTableName(), null, values);
    }

    private ShuDuQa cursorToData(Cursor cursor) {
        ShuDuQa shuduQa = new ShuDuQa();
        shuduQa.setId(cursor.getInt(cursor.getColumnIndex(QuestionDbHelper.COLUMN_ID)));
        shuduQa.setLevel(cursor.getInt(cursor.getColumnIndex(QuestionDbHelper.COLUMN_LEVEL)));
        shuduQa.setQuestion(cursor.getString(cursor.getColumnIndex(QuestionDbHelper.COLUMN_QUESTION)));
        shuduQa.setRightAnswer(decryptColumn(cursor, QuestionDbHelper.COLUMN_RIGHT_ANSWER));
        shuduQa.setMyAnswer(cursor.getString(cursor.getColumnIndex(QuestionDbHelper.COLUMN_MY_ANSWER)));
        shuduQa.setHardType(cursor.getInt(cursor.getColumnIndex(QuestionDbHelper.COLUMN_HARD_TYPE)));
        // An empty or unparsable fasttime leaves the object's default value in place.
        String fasttime = cursor.getString(cursor.getColumnIndex(QuestionDbHelper.COLUMN_FASTTIME));
        try {
            if (!TextUtils.isEmpty(fasttime)) {
                shuduQa.setFasttime(Long.parseLong(fasttime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shuduQa;
    }

    /**
     * 文本加密
     */
    public String encrypt(String str) {
        // The key comes from AppConstants.cachedVersion, so a stored answer decrypts only with the
        // key that value produced when the row was written.
        String key = CryptoKeyUtil.getKey(AppConstants.cachedVersion);
        String encrypt = CryptoUtil.encrypt(str, key);
        return encrypt;
    }

    /**
     * 文本解密
     */
    public String decrypt(String str) {
        String key = CryptoKeyUtil.getKey(AppConstants.cachedVersion);
        String result = CryptoUtil.decrypt(str, key);
        return result;
    }

    /**
     * 列数据解密
     */
    private String decryptColumn(Cursor cursor, String columnName) {
        String value = cursor.getString(cursor.getColumnIndex(columnName));
        return decrypt(value);
    }

    /**
     * 初始新手用户的默认题目
     */
    public void insertPresetQuestions() {
        // One object is reused for all five rows. This works because saveOrUpdate copies the
        // fields into ContentValues before the next level is set.
        ShuDuQa shuDuQa = new ShuDuQa();
        shuDuQa.setHardType(0);

        shuDuQa.setLevel(1);
        // Each puzzle is 81 digits, one 9×9 board row after another. Zeros mark empty cells, as
        // the answer shows: question row 5 "000000000" becomes "469153287".
        shuDuQa.setQuestion("352476891187935462946812375875264913000000000231789654714398526528641739693527148");
        shuDuQa.setRightAnswer("352476891187935462946812375875264913469153287231789654714398526528641739693527148");
        saveOrUpdate(shuDuQa);

        shuDuQa.setLevel(2);
        shuDuQa.setQuestion("268543719537169482490780056709801203652934178813627945326475801105390624984216537");
        shuDuQa.setRightAnswer("268543719537169482491782356749851263652934178813627945326475891175398624984216537");
        saveOrUpdate(shuDuQa);

        shuDuQa.setLevel(3);
        shuDuQa.setQuestion("374869500196400873200713964429087135538092746617534098952341087041276359763058421");
        shuDuQa.setRightAnswer("374869512196425873285713964429687135538192746617534298952341687841276359763958421");
        saveOrUpdate(shuDuQa);

        shuDuQa.setLevel(4);
        shuDuQa.setQuestion("490865700008297146602134598816542907237609485540783612185906304723051809964070251");
        shuDuQa.setRightAnswer("491865723358297146672134598816542937237619485549783612185926374723451869964378251");
        saveOrUpdate(shuDuQa);

        shuDuQa.setLevel(5);
        shuDuQa.setQuestion("059743186673820954481569702897156203324987015160234879036412598940675321512308467");
        shuDuQa.setRightAnswer("259743186673821954481569732897156243324987615165234879736412598948675321512398467");
        saveOrUpdate(shuDuQa);
    }

}
