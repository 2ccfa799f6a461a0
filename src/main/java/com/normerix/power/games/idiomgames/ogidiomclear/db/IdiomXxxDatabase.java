/*
 * Wraps the bundled SQLite file of idiom-clearing levels. openDatabase copies R.raw.idiom_clear
 * into the database directory when the file is missing or the AfterClassPrefs flag is false, and
 * getInstance keeps one shared instance holding the latest Context. countIdioms reports the row
 * count. getLevel turns one row into an IdiomXxxLevel, resolving its comma-separated idiom lists
 * to IdiomXxx objects through IdiomDao. A failure while opening or counting resets the copy flag,
 * so the next open copies the file again.
 */
package com.normerix.power.games.idiomgames.ogidiomclear.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.base.util.common.FileUtils;
import com.brinotia.base.util.report.ErrorReporter;
import com.normerix.power.server.HttpRequestHelper;
import com.normerix.power.R;
import com.normerix.power.function.moreidiom.data.IdiomDao;
import com.normerix.power.games.core.AfterClassPrefs;
import com.normerix.power.games.idiomgames.ogidiomclear.model.IdiomXxx;
import com.normerix.power.games.idiomgames.ogidiomclear.model.IdiomXxxLevel;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdiomXxxDatabase {

    public static int currentIndex = -1;


    public static final String DB_NAME = "idiom_xxl_lib.db3";

    public static final String TABLE_IDIOMS = "idioms";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_GRADE = "grade";
    public static final String COLUMN_LEVEL = "level";
    public static final String COLUMN_IDIOMS = "idioms";
    public static final String COLUMN_REPEAT_IDIOMS = "repeat_idioms";


    private static IdiomXxxDatabase instance;
    private SQLiteDatabase database;

    private Context context;


    private IdiomXxxDatabase(Context context) {
        this.database = openDatabase(context);
        this.context = context;
    }

    public static IdiomXxxDatabase getInstance(Context context) {

        if (instance == null) {
            synchronized (IdiomXxxDatabase.class) {
                if (instance == null) {
                    instance = new IdiomXxxDatabase(context);
                }
            }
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

            boolean initDb = AfterClassPrefs.getValue(context, "key_is_idiomxxx_1", Boolean.class, false);
            // The copy replaces any existing file; the flag is then set so later opens reuse the
            // file.
            if (!sqliteFiles.exists() || !initDb) {
                FileUtils.copyRawFile(context, R.raw.idiom_clear, DB_NAME);

                AfterClassPrefs.putValue(context, "key_is_idiomxxx_1", true);
            }

            String path = sqliteFiles.getAbsolutePath();

            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
            database = db;
            return db;
        } catch (Exception e) {
            e.printStackTrace();

            // Resets the flag so a later open retries the copy; the method then returns null.
            AfterClassPrefs.putValue(context, "key_is_idiomxxx_1", false);
        }

        return null;
    }


    public int countIdioms() {

        int total = 0;
        try {
            // Counts ids in the idioms table. The result is 0 when the table is empty or the query
            // fails.
            Cursor cursor = database.query(TABLE_IDIOMS, new String[]{"count(" + COLUMN_ID + ") as total"}, null, null, null, null,
                    null);
            if (cursor.moveToNext()) {
                total = cursor.getInt(cursor.getColumnIndex("total"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();

            // A failed count also clears the copy flag and reports the stack trace under a fixed
            // label.
            AfterClassPrefs.putValue(context, "key_is_idiomxxx_1", false);

            ErrorReporter.report("诗词数据库copy",HttpRequestHelper.getStackTraceString(e));
        }

        return total;
    }


    public IdiomXxxLevel getLevel(Context context, int id) {

        // Looks up one row by id. The returned object takes its level number from the id column,
        // not from the level column.
        Cursor cursor = database.rawQuery("select * from idioms where id = ? ", new String[]{id + ""});
        IdiomXxxLevel idiomXxxLevel = null;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                idiomXxxLevel = new IdiomXxxLevel();
                idiomXxxLevel.setGrade(cursor.getInt(cursor.getColumnIndex(COLUMN_GRADE)));
                idiomXxxLevel.setLevel(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                String idiomStr = cursor.getString(cursor.getColumnIndex(COLUMN_IDIOMS));
                // Idioms are stored as one comma-separated string, so a,b,c yields three names to
                // look up.
                List<String> idioms = Arrays.asList(idiomStr.split(","));

                IdiomDao idiomDao = IdiomDao.getInstance(context);
                List<IdiomXxx> idiomXxxs = idiomDao.findIdiomXxxs(idioms);
                // When the lookup returns null, the level keeps only grade and level and gets no
                // idiom lists.
                if (idiomXxxs != null) {
                    // remove duplicate idioms
                    Map<String, IdiomXxx> map = new HashMap<>();
                    for (IdiomXxx idiomXxx : idiomXxxs) {
                        // Entries are keyed by idiom text, so a later duplicate replaces an
                        // earlier one. The list is rebuilt from the map in HashMap order, not in
                        // query order.
                        map.put(idiomXxx.getIdiom(), idiomXxx);
                    }
                    idiomXxxs.clear();
                    idiomXxxs.addAll(map.values());
                    idiomXxxLevel.setIdiomXxls(idiomXxxs);

                    String repeatIdiomStr = cursor.getString(cursor.getColumnIndex(COLUMN_REPEAT_IDIOMS));
                    // Repeat idioms are split and resolved the same way but kept as returned,
                    // duplicates included.
                    List<String> repeatIdioms = Arrays.asList(repeatIdiomStr.split(","));
                    List<IdiomXxx> repeatIdiomXxxs = idiomDao.findIdiomXxxs(repeatIdioms);
                    idiomXxxLevel.setRepeatIdiomXxls(repeatIdiomXxxs);


                }

            }
        }
        cursor.close();
        // Null when no row has this id.
        return idiomXxxLevel;


    }

}
