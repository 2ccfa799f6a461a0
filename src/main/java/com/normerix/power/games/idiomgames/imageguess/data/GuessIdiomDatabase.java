/*
 * Wraps a bundled SQLite file of picture-guessing questions. openDatabase copies it from
 * R.raw.idiom_imgguess into the app's database directory when the file is missing or the copy flag
 * in GamePrefs is unset, then opens it. getInstance keeps one shared instance, reopens the file if
 * the handle is null, and swaps in the latest Context on each call. The query methods decrypt the
 * answer, explanation and provenance columns through decrypt. getGuessByLevel then replaces
 * explanation and provenance with entries found through IdiomDao.
 */
package com.normerix.power.games.idiomgames.imageguess.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brinotia.base.util.common.FileUtils;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.crypto.CryptoKeyUtil;
import com.brinotia.base.util.crypto.CryptoUtil;
import com.normerix.power.R;
import com.normerix.power.function.moreidiom.data.IdiomDao;
import com.normerix.power.function.moreidiom.model.IdiomInfo;
import com.normerix.power.games.core.AfterClassPrefs;
import com.normerix.power.games.idiomgames.config.GameConstants;
import com.normerix.power.games.idiomgames.config.GamePrefs;
import com.normerix.power.games.idiomgames.imageguess.model.GuessIdiomBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GuessIdiomDatabase {

    public static final String DB_NAME = "idiom_imgguess.db3";

    public static final String TABLE_GUESS = "guess";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_LEVEL = "level";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_ANSWER1 = "answer1";
    public static final String COLUMN_ANSWER2 = "answer2";
    public static final String COLUMN_EXPLAIN = "explain";//解释
    public static final String COLUMN_PROVENANCE = "provenance";//出处


    /**
     * Shared instance. The database handle and context below belong to it, and context is replaced
     * on every getInstance call.
     */
    private static GuessIdiomDatabase instance;
    private SQLiteDatabase database;

    private Context context;


    private GuessIdiomDatabase(Context context) {
        this.database = openDatabase(context);
        this.context = context;
    }

    public static GuessIdiomDatabase getInstance(Context context) {

        // Double-checked creation, so concurrent first calls build a single instance.
        if (instance == null) {
            synchronized (GuessIdiomDatabase.class) {
                if (instance == null) {
                    instance = new GuessIdiomDatabase(context);
                }
            }
        }
        // Reopens the file when an earlier open failed and left the handle null.
        if (instance.database == null) {
            instance.database = instance.openDatabase(context);
        }
        instance.context = context;
        return instance;
    }


    /**
     * 打开数据库
     */
    public SQLiteDatabase openDatabase(Context context) {
        try {
            File sqliteFiles = context.getDatabasePath(DB_NAME);

            // The flag is set only after the copy call. While it is false, each open copies the
            // file again over any existing one.
            boolean isCopied = GamePrefs.load(context, "key_is_imgguessidiom_db_4", Boolean.class, false);
            if (!sqliteFiles.exists() || !isCopied) {
                FileUtils.copyRawFile(context, R.raw.idiom_imgguess, DB_NAME);
                GamePrefs.save(context, "key_is_imgguessidiom_db_4", true);
            }

            String path = sqliteFiles.getAbsolutePath();

            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
            // The handle is also stored in the field, so calling this on the instance updates it
            // even when the return value is ignored.
            database = db;
            return db;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public int getMaxLevel() {

        int level = 0;

        SQLiteDatabase db = database;

        try {
            // Reads a single row with max(level) aliased back to level. Rows with levels 1 to 400
            // would give 400, which the cap below turns into 352.
            Cursor cursor = db.query(TABLE_GUESS,
                    new String[]{"max(" + COLUMN_LEVEL + ") as " + COLUMN_LEVEL}, null,null, null, null, null);



            if (cursor.moveToNext()) {
                level = cursor.getInt(cursor.getColumnIndex(COLUMN_LEVEL));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();

            // When the query fails, false is written under the copy flag's key through
            // AfterClassPrefs and level stays 0.
            AfterClassPrefs.putValue(context, "key_is_imgguessidiom_db_4", false);
        }

        // The result is capped at 352.
        if (level > 352) {
            return 352;
        }

        return level;
    }


    public List<GuessIdiomBean> getGuessByLevel(int level) {

        SQLiteDatabase db = database;

        // Selects all columns for rows whose level equals the argument, bound as a string
        // parameter.
        Cursor cursor = db.query(TABLE_GUESS,
                null,
                COLUMN_LEVEL + " = ?", new String[]{String.valueOf(level)},
                null, null, null);


        List<GuessIdiomBean> guessIdiomBeanList = null;
        // When no rows match, the method returns null instead of an empty list.
        if (cursor.getCount() > 0) {
            guessIdiomBeanList = new ArrayList<>();

            List<String> answer = new ArrayList<>();
            while (cursor.moveToNext()) {
                GuessIdiomBean guessIdiomBean = new GuessIdiomBean();
                guessIdiomBean.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                guessIdiomBean.setLevel(cursor.getInt(cursor.getColumnIndex(COLUMN_LEVEL)));
                guessIdiomBean.setPath(cursor.getString(cursor.getColumnIndex(COLUMN_PATH)));
                // Stored text is trimmed before decrypting, and decrypt trims the result again.
                // Each answer1 value is also gathered for the IdiomDao lookup below.
                String str1 = decrypt(cursor.getString(cursor.getColumnIndex(COLUMN_ANSWER1)).trim());
                guessIdiomBean.setAnswer1(str1);
                answer.add(str1);
                guessIdiomBean.setAnswer2(decrypt(cursor.getString(cursor.getColumnIndex(COLUMN_ANSWER2)).trim()));
                guessIdiomBean.setExplain(decrypt(cursor.getString(cursor.getColumnIndex(COLUMN_EXPLAIN))));
                guessIdiomBean.setProvenance(decrypt(cursor.getString(cursor.getColumnIndex(COLUMN_PROVENANCE))));


                guessIdiomBeanList.add(guessIdiomBean);

            }

            // One batch lookup covers every answer1 value. A bean whose answer1 equals an entry's
            // idiom takes that entry's explanation and provenance, overwriting the decrypted
            // columns; when several entries match, the last one wins.
            List<IdiomInfo> idiomInfos = IdiomDao.getInstance(context).queryIdioms(answer);
            for(GuessIdiomBean bean:guessIdiomBeanList){

                for(IdiomInfo idiomInfo : idiomInfos){
                    if(bean.getAnswer1().equals(idiomInfo.getIdiom())){
                        bean.setProvenance(idiomInfo.getProvenance());
                        bean.setExplain(idiomInfo.getExplain());
                    }
                }

                Logger.debug("getGuessByLevel guessIdiomBean=" + bean);
            }



        }
        cursor.close();
        return guessIdiomBeanList;
    }


    public List<String> getAllAnswers() {

        SQLiteDatabase db = database;

        // Reads both answer columns of every row, forming the full pool of answer strings.
        Cursor cursor = db.query(TABLE_GUESS,
                new String[]{COLUMN_ANSWER1, COLUMN_ANSWER2},
                null, null,
                null, null, null);


        List<String> answers = null;
        if (cursor.getCount() > 0) {
            answers = new ArrayList<>();
            while (cursor.moveToNext()) {
                GuessIdiomBean guessIdiomBean = new GuessIdiomBean();
                String str1 = decrypt(cursor.getString(cursor.getColumnIndex(COLUMN_ANSWER1)).trim());
                String str2 = decrypt(cursor.getString(cursor.getColumnIndex(COLUMN_ANSWER2)).trim());
                // Empty results are skipped, so a row without a second answer adds one string and
                // a full row adds two. An empty table gives null.
                if (!TextUtils.isEmpty(str1)) {
                    answers.add(str1);
                }
                if (!TextUtils.isEmpty(str2)) {
                    answers.add(str2);
                }

            }

        }
        cursor.close();
        return answers;
    }


    /**
     * Decrypts with the key CryptoKeyUtil derives from GameConstants.lastValue. A null result
     * stays null; otherwise it is trimmed.
     */
    private String decrypt(String str) {
        String decryptStr = CryptoUtil.decrypt(str, CryptoKeyUtil.getKey(GameConstants.lastValue));
        return decryptStr == null ? null : decryptStr.trim();
    }
}
