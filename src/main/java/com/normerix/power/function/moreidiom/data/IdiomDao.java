/*
 * Builds and queries an idiom dictionary in SQLite. On first open, onCreate makes four tables and
 * fills them from a bundled tab-separated resource, all inside the helper's creation transaction;
 * later opens reuse the file. Lookup by name, substring search and category listing all map rows
 * through readIdioms, whose column order IDIOM_COLUMNS fixes. One shared helper serves the whole
 * process.
 */
package com.normerix.power.function.moreidiom.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.normerix.power.R;
import com.normerix.power.function.moreidiom.model.IdiomInfo;
import com.normerix.power.function.moreidiom.model.MIdiomCat2;
import com.normerix.power.function.moreidiom.model.MIdiomCat3;
import com.normerix.power.games.idiomgames.ogidiomclear.model.IdiomXxx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 成语词典：表 idiom（成语）、cat2/cat3（二、三级分类，一级分类固定）、link（三级分类 typeId 收录的成语 idiomId）。
 * 建库时从 R.raw.idiom_dict 读入词条。
 */
public class IdiomDao extends SQLiteOpenHelper {

    public static final String DB_NAME = "idiom.db";
    public static final String TABLE_NAME = "idiom";
    /**
     * The column order here must match the IdiomInfo constructor arguments, which readIdioms reads
     * by index.
     */
    private static final String IDIOM_COLUMNS = "idiom.idiom, idiom.pronounce, idiom.explain, idiom.provenance, idiom.standingInitial";
    private static IdiomDao instance;
    /**
     * Application context, kept so the raw resource can be read during onCreate, which runs on the
     * first database open.
     */
    private final Context context;

    private IdiomDao(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, 1);
        this.context = context.getApplicationContext();
    }

    public static synchronized IdiomDao getInstance(Context context) {
        if (instance == null) {
            instance = new IdiomDao(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY, idiom TEXT, pronounce TEXT, "
                + "explain TEXT, provenance TEXT, standingInitial TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS cat2 (id INTEGER PRIMARY KEY, cat1Id INTEGER, name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS cat3 (id INTEGER PRIMARY KEY, cat2Id INTEGER, name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS link (typeId INTEGER, idiomId INTEGER)");
        // This runs inside onCreate's transaction, so an IOException rethrown as
        // IllegalStateException rolls the tables back and the version stays unset; the next open
        // tries again.
        loadDictionary(db);
    }

    /** 词条文件每行以 tab 分隔，首列为行的种类：cat2、cat3 或 idiom（最后一列是它所属的三级分类，逗号分隔）。 */
    private void loadDictionary(SQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.idiom_dict), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A limit of -1 keeps trailing empty fields, so a line whose last columns are
                // empty still has every index.
                String[] f = line.split("\t", -1);
                // Lines of any other kind, such as blank lines, are skipped. A cat2 or cat3 line
                // supplies id, parent id and name in table column order.
                if ("cat2".equals(f[0]) || "cat3".equals(f[0])) {
                    db.execSQL("INSERT INTO " + f[0] + " VALUES (?, ?, ?)", new Object[]{f[1], f[2], f[3]});
                } else if ("idiom".equals(f[0])) {
                    // The file's field order differs from the table's, with standingInitial coming
                    // fourth in the file, so the column list is named explicitly.
                    db.execSQL("INSERT INTO " + TABLE_NAME + " (id, idiom, pronounce, standingInitial, explain, provenance) "
                            + "VALUES (?, ?, ?, ?, ?, ?)", new Object[]{f[1], f[2], f[3], f[4], f[5], f[6]});
                    // Adds one link row per listed category; for example, a last field of 12,40
                    // gives the rows (12, id) and (40, id).
                    for (String typeId : f[7].split(",")) {
                        db.execSQL("INSERT INTO link (typeId, idiomId) VALUES (?, ?)", new Object[]{typeId, f[1]});
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("idiom_dict unreadable", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 按成语查词典里的条目；查不到的成语不在结果里。 */
    public List<IdiomInfo> queryIdioms(List<String> idioms) {
        List<IdiomInfo> list = new ArrayList<>();
        if (idioms == null || idioms.isEmpty()) {
            return list;
        }
        // Builds one placeholder per name, so three names give ?,?,? and the names bind as
        // arguments instead of being pasted into the SQL.
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < idioms.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        // Results follow dictionary id, not input order, and a name that appears more than once in
        // the table yields every matching row.
        return readIdioms("SELECT " + IDIOM_COLUMNS + " FROM idiom WHERE idiom IN (" + marks + ") ORDER BY id",
                idioms.toArray(new String[0]));
    }

    /** 一条成语的词条；词典里没有时为 null。 */
    public IdiomInfo getIdiomInfo(String idiom) {
        List<IdiomInfo> list = queryIdioms(Collections.singletonList(idiom));
        // When a name has several rows, this takes the one with the lowest id.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 含有 text 的成语，按首字母排序；letterIndex 换成每个首字母第一行的行号（从 1 起）。
     */
    public List<IdiomInfo> search(String text, Map<String, Integer> letterIndex) {
        // instr matches text literally, so characters such as % or _ are not wildcards the way
        // they are in LIKE.
        List<IdiomInfo> list = readIdioms("SELECT " + IDIOM_COLUMNS + " FROM idiom WHERE instr(idiom, ?) > 0 "
                + "ORDER BY standingInitial, id", new String[]{text});
        // letterIndex is an output parameter; it is cleared first so keys from an earlier search
        // do not linger.
        letterIndex.clear();
        for (int i = 0; i < list.size(); i++) {
            String initial = list.get(i).getStandingInitial();
            // Only the first row of each initial is recorded; rows with initials a, a, b give a→1
            // and b→3. Rows with a null or empty initial are skipped.
            if (initial != null && !initial.isEmpty() && !letterIndex.containsKey(initial.substring(0, 1))) {
                letterIndex.put(initial.substring(0, 1), i + 1);
            }
        }
        return list;
    }

    /** 一个三级分类收录的成语，按首字母排序。 */
    public List<IdiomInfo> getCat3Idioms(int cat3Id) {
        // Joins through link, so only idioms listed under cat3Id are returned; an id with no links
        // gives an empty list.
        return readIdioms("SELECT " + IDIOM_COLUMNS + " FROM idiom JOIN link ON link.idiomId = idiom.id "
                + "WHERE link.typeId = ? ORDER BY idiom.standingInitial, idiom.id", new String[]{String.valueOf(cat3Id)});
    }

    /** 一级分类下的二级分类，带其下收录的成语数。 */
    public List<MIdiomCat2> getCat2List(int cat1Id) {
        List<MIdiomCat2> list = new ArrayList<>();
        // DISTINCT makes an idiom filed under several categories of the same cat2 count once; one
        // idiom in two sibling cat3 categories adds 1, not 2.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, name, (SELECT COUNT(DISTINCT link.idiomId) FROM cat3 "
                + "JOIN link ON link.typeId = cat3.id WHERE cat3.cat2Id = cat2.id) FROM cat2 WHERE cat1Id = ? ORDER BY id",
                new String[]{String.valueOf(cat1Id)})) {
            while (c.moveToNext()) {
                list.add(new MIdiomCat2(c.getInt(0), c.getString(1), c.getInt(2)));
            }
        }
        return list;
    }

    /** 二级分类下的三级分类，带收录的成语数。 */
    public List<MIdiomCat3> getCat3List(int cat2Id) {
        List<MIdiomCat3> list = new ArrayList<>();
        // Counts the raw link rows for each cat3.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, name, (SELECT COUNT(*) FROM link WHERE typeId = cat3.id) "
                + "FROM cat3 WHERE cat2Id = ? ORDER BY id", new String[]{String.valueOf(cat2Id)})) {
            while (c.moveToNext()) {
                list.add(new MIdiomCat3(c.getInt(0), c.getString(1), c.getInt(2)));
            }
        }
        return list;
    }

    private List<IdiomInfo> readIdioms(String sql, String[] args) {
        List<IdiomInfo> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                // Each row becomes an IdiomInfo; the cursor closes on exit even if a read throws.
                list.add(new IdiomInfo(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
            }
        }
        return list;
    }

    /** 成语消消消用的条目（成语、拼音、解释）。 */
    public List<IdiomXxx> findIdiomXxxs(List<String> idioms) {
        List<IdiomXxx> list = new ArrayList<>();
        // Reuses queryIdioms, so the same id order applies and names missing from the dictionary
        // are dropped. Provenance and the initial are not copied.
        for (IdiomInfo info : queryIdioms(idioms)) {
            IdiomXxx xxx = new IdiomXxx();
            xxx.setIdiom(info.getIdiom());
            xxx.setPronounce(info.getPronounce());
            xxx.setExplain(info.getExplain());
            list.add(xxx);
        }
        return list;
    }
}
