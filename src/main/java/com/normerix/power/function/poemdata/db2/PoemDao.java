/*
 * Gives the app's classical-poetry screens read-only access to a bundled SQLite file through one
 * shared instance: getInstance creates it, openDatabase copies the raw resource into the app's
 * database path when needed, and every query method reads through the shared database field. List
 * methods build model objects row by row and sort them. searchPoems and getPoemsByClassify map an
 * enum name to a LIKE or equality filter on the poem table and hand the cursor to
 * readSearchResults. getPoemDetail joins several tables by poem id. After close, the next
 * getInstance call reopens the file.
 */
package com.normerix.power.function.poemdata.db2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brinotia.base.util.common.FileUtils;
import com.normerix.power.R;
import com.normerix.power.function.poemdata.model.ChaoDai;
import com.normerix.power.function.poemdata.model.ClassifyType;
import com.normerix.power.function.poemdata.model.FenLei;
import com.normerix.power.function.poemdata.model.KeBen;
import com.normerix.power.function.poemdata.model.PoemDetailInfo;
import com.normerix.power.function.poemdata.model.PoemSearchType;
import com.normerix.power.function.poemdata.model.SearchAuthor;
import com.normerix.power.function.poemdata.model.SearchResult;
import com.normerix.power.function.poemdata.model.ShiJi;
import com.normerix.power.function.poemdata.util.AuthorUtils;
import com.normerix.power.games.core.AfterClassPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 古诗词数据库操作类
 */
public class PoemDao {

    /**
     * Process-wide singleton; it is created once and then reused, with only its context and
     * database refreshed by getInstance.
     */
    private static PoemDao instance;
    /**
     * Shared by every query method; it becomes null when openDatabase fails, and it is closed by
     * close().
     */
    private SQLiteDatabase database;

    /**
     * Overwritten on every getInstance call, so it holds the context of the most recent caller.
     */
    private Context context;

    private PoemDao(Context context) {
        this.database = openDatabase(context);
        this.context = context;
    }

    /**
     * Double-checked creation under the class lock; the constructor already opens the database, so
     * the reopen branch below only runs for an instance whose database was closed or failed to
     * open earlier.
     */
    public static PoemDao getInstance(Context context) {
        if (instance == null) {
            synchronized (PoemDao.class) {
                if (instance == null) {
                    instance = new PoemDao(context);
                }
            }
        }
        // The context is replaced even when the instance already existed, so later openDatabase
        // retries use the newest caller's context.
        instance.context = context;
        if (instance.database == null || !instance.database.isOpen()) {
            // The return value is ignored here because openDatabase assigns the database field
            // itself before returning.
            instance.openDatabase(context);
        }
        return instance;
    }

    //把数据库文件复制到/data/data/packageName/databasePath
    public SQLiteDatabase openDatabase(Context context) {
        // The copy is redone when the file is missing or the preference flag is not true, so
        // clearing that flag forces a fresh copy of the bundled file over the existing one on the
        // next open.
        try {
            File file = context.getDatabasePath("poem_new_client.db3");
            boolean isInitOk = AfterClassPrefs.getValue(context, "key_is_poemnew_db_1", Boolean.class, false);
            if (!file.exists() || !isInitOk) {
                FileUtils.copyRawFile(context, R.raw.poem_new_client_clearzy,
                        "poem_new_client.db3");
                // The flag is set only after copyRawFile returns without throwing, so a copy that
                // fails leaves the flag false and the copy is retried on the next open.
                AfterClassPrefs.putValue(context, "key_is_poemnew_db_1", true);
            }
            // Assigns the field and returns it in one step, which is what lets getInstance ignore
            // the return value.
            return database = SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in copying or opening clears the flag, so the next call copies again;
            // the method then returns null and the field keeps its previous value.
            AfterClassPrefs.putValue(context, "key_is_poemnew_db_1", false);
        }
        return null;
    }


    /**
     * 查询数据库中所有的朝代信息
     */
    public List<ChaoDai> getChaoDais() {
        List<ChaoDai> dais = new ArrayList<ChaoDai>();
        Cursor c = database.query("chaodai", null, null,
                null, null, null, null);
        while (c.moveToNext()) {
            ChaoDai dai = new ChaoDai();
            // The sort value is filled from the id column, so the order produced by
            // Collections.sort depends on the model's compareTo applied to id-derived values.
            dai.setId(c.getInt(c.getColumnIndex("id")));
            dai.setText(c.getString(c.getColumnIndex("text")));
            dai.setSort(c.getInt(c.getColumnIndex("id")));
            dais.add(dai);
        }
        c.close();
        // The table query has no orderBy, so this sort is what gives callers a stable order.
        Collections.sort(dais);
        return dais;
    }

    /**
     * 获取所有诗集信息
     */
    public List<ShiJi> getShiJis() {
        List<ShiJi> shiJis = new ArrayList<ShiJi>();
        // Same row-to-model pattern as getChaoDais, reading the congshu table, with sort again
        // taken from id.
        Cursor c = database.query("congshu", null, null,
                null, null, null, null);

        while (c.moveToNext()) {
            ShiJi shiJi = new ShiJi();
            shiJi.setId(c.getInt(c.getColumnIndex("id")));
            shiJi.setText(c.getString(c.getColumnIndex("text")));
            shiJi.setSort(c.getInt(c.getColumnIndex("id")));
            shiJis.add(shiJi);
        }
        c.close();
        Collections.sort(shiJis);
        return shiJis;
    }

    /**
     * 获取所有分类信息
     */
    public List<FenLei> getFenLeis() {
        List<FenLei> fenLeis = new ArrayList<FenLei>();
        // Reads the fenlei table; the ids produced here match what getPoemsByClassify expects for
        // LEIXING, where they are looked up between '#' marks.
        Cursor c = database.query("fenlei", null, null,
                null, null, null, null);

        while (c.moveToNext()) {
            FenLei fenLei = new FenLei();
            fenLei.setId(c.getInt(c.getColumnIndex("id")));
            fenLei.setText(c.getString(c.getColumnIndex("text")));
            fenLei.setSort(c.getInt(c.getColumnIndex("id")));
            fenLeis.add(fenLei);
        }
        c.close();
        Collections.sort(fenLeis);
        return fenLeis;
    }

    /**
     * 获取所有课本信息
     */
    public List<KeBen> getKeBens() {
        List<KeBen> keBens = new ArrayList<KeBen>();
        // Reads the keben table; JIAOCAI lookups in getPoemsByClassify compare the poem's keben
        // column by equality.
        Cursor c = database.query("keben", null, null,
                null, null, null, null);

        while (c.moveToNext()) {
            KeBen keBen = new KeBen();
            keBen.setId(c.getInt(c.getColumnIndex("id")));
            keBen.setText(c.getString(c.getColumnIndex("text")));
            keBen.setSort(c.getInt(c.getColumnIndex("id")));
            keBens.add(keBen);
        }
        c.close();
        Collections.sort(keBens);
        return keBens;
    }

    /**
     * 获取所有作者信息，默认作者排在最前
     */
    public List<SearchAuthor> getSearchAuthors() {
        List<SearchAuthor> searchAuthors = new ArrayList<SearchAuthor>();
        // Loads every column of every author row, including the long text fields, so this reads
        // the whole author table into memory.
        Cursor c = database.query("author", null, null,
                null, null, null, null);
        while (c.moveToNext()) {
            SearchAuthor searchAuthor = new SearchAuthor();
            searchAuthor.setId(c.getInt(c.getColumnIndex("id")));
            searchAuthor.setXingming(c.getString(c.getColumnIndex("xingming")));
            searchAuthor.setXingpy(c.getString(c.getColumnIndex("xingpy")));
            searchAuthor.setRenpin(c.getInt(c.getColumnIndex("renpin")));
            searchAuthor.setChenghao(c.getString(c.getColumnIndex("chenghao")));
            searchAuthor.setJianjie(c.getString(c.getColumnIndex("jianjie")));
            searchAuthor.setJieshao(c.getString(c.getColumnIndex("jieshao")));
            searchAuthor.setShengping(c.getString(c.getColumnIndex("shengping")));
            searchAuthor.setNianpu(c.getString(c.getColumnIndex("nianpu")));
            searchAuthor.setXingming(c.getString(c.getColumnIndex("xingming")));
            searchAuthor.setNiandai(c.getString(c.getColumnIndex("niandai")));
            searchAuthor.setGuoji(c.getString(c.getColumnIndex("guoji")));
            searchAuthors.add(searchAuthor);
        }
        c.close();
        Collections.sort(searchAuthors);
        List<String> xingmings = AuthorUtils.getDefaultAuthors();
        //倒序逐个移到最前，使默认列表的顺序保留在结果开头
        Collections.reverse(xingmings);
        for (String xingming : xingmings) {
            for (int i = 0; i < searchAuthors.size(); i++) {
                SearchAuthor searchAuthor = searchAuthors.get(i);
                // Only the first author with a matching name is moved (break below), and a default
                // name absent from the table is skipped.
                if (searchAuthor.getXingming().equals(xingming)) {
                    searchAuthors.remove(i);
                    searchAuthors.add(0,searchAuthor);
                    break;
                }
            }
        }
        return searchAuthors;
    }

    /**
     * 搜索指定类型的诗词结果列表
     * searchType: {@link PoemSearchType} 的名称（不区分大小写）
     */
    public List<SearchResult> searchPoems(String searchType, String content) {
        List<SearchResult> searchResults = new ArrayList<SearchResult>();
        Cursor cursor = null;
        // toUpperCase makes the name case-insensitive; a name matching no constant makes valueOf
        // throw IllegalArgumentException, and a null searchType throws NullPointerException.
        PoemSearchType type = PoemSearchType.valueOf(searchType.toUpperCase());
        String selection;
        switch (type) {
            case ALL:
                // ALL matches the text against title, author or original text; any single column
                // that contains it is enough.
                selection = "mingcheng like ? or zuozhe like ? or yuanwen like ?";
                // Wrapping content in % gives a substring match. A % or _ typed by the user also
                // acts as a LIKE wildcard, and SQLite's LIKE ignores case only for ASCII letters.
                String[] allParams = {"%" + content + "%", "%" + content + "%", "%" + content + "%"};
                cursor = database.query("poem", new String[]{"id", "mingcheng", "chaodai", "zhaiyao", "zuozhe", "voice"},
                        selection, allParams, null, null, "shipin desc");
                break;
            case TITLE:
                selection = "mingcheng like ?";
                String[] titleParams = {"%" + content + "%"};
                cursor = database.query("poem", new String[]{"id", "mingcheng", "chaodai", "zhaiyao", "zuozhe", "voice"},
                        selection, titleParams, null, null, "shipin desc");
                break;
            case ZUOZHE:
                selection = "zuozhe like ?";
                String[] xingmingParams = {"%" + content + "%"};
                cursor = database.query("poem", new String[]{"id", "mingcheng", "chaodai", "zhaiyao", "zuozhe", "voice"},
                        selection, xingmingParams, null, null, "shipin desc");
                break;
            case YUANWEN:
                selection = "yuanwen like ?";
                String[] yuanwenParams = {"%" + content + "%"};
                cursor = database.query("poem", new String[]{"id", "mingcheng", "chaodai", "zhaiyao", "zuozhe", "voice"},
                        selection, yuanwenParams, null, null, "shipin desc");
                break;
        }
        // cursor stays null for a constant with no case above, and the method then returns the
        // empty list.
        if (cursor != null) {
            searchResults = readSearchResults(cursor);
            cursor.close();
        }
        return searchResults;
    }

    /**
     * Reads the rows of a cursor that selects the id, mingcheng, chaodai, zhaiyao, zuozhe and
     * voice columns, with id read as a string. It does not close the cursor; each caller closes it
     * after this returns.
     */
    private List<SearchResult> readSearchResults(Cursor cursor) {
        List<SearchResult> searchResults = new ArrayList<SearchResult>();
        while (cursor.moveToNext()) {
            SearchResult searchResult = new SearchResult();
            searchResult.setId(cursor.getString(cursor.getColumnIndex("id")));
            searchResult.setMingcheng(cursor.getString(cursor
                    .getColumnIndex("mingcheng")));
            searchResult.setChaodai(cursor.getString(cursor
                    .getColumnIndex("chaodai")));
            searchResult.setZhaiyao(cursor.getString(cursor
                    .getColumnIndex("zhaiyao")));
            searchResult.setZuozhe(cursor.getString(cursor
                    .getColumnIndex("zuozhe")));
            searchResult.setVoice(cursor.getInt(cursor.getColumnIndex("voice")));
            searchResults.add(searchResult);
        }
        return searchResults;
    }

    /**
     * 按分类获取诗词结果列表
     * classifyType: {@link ClassifyType} 的名称（不区分大小写）
     */
    public List<SearchResult> getPoemsByClassify(String classifyType, String content) {
        List<SearchResult> searchResults = new ArrayList<SearchResult>();
        Cursor cursor = null;
        // Same case-insensitive enum lookup as searchPoems; an unknown name throws
        // IllegalArgumentException.
        ClassifyType type = ClassifyType.valueOf(classifyType.toUpperCase());
        String selection;
        switch (type) {
            case CHAODAI:
                // CHAODAI, ZUOZHE and JIAOCAI use exact equality, so content must match the stored
                // value exactly.
                selection = "chaodai = ?";
                String[] chaodaiParams = {content};
                cursor = database.query("poem", new String[]{"id", "mingcheng", "chaodai", "zhaiyao", "zuozhe", "voice"},
                        selection, chaodaiParams, null, null, "shipin desc");
                break;
            case ZUOZHE:
                selection = "zuozhe = ?";
                String[] authorParams = {content};
                cursor = database.query("poem", new String[]{"id", "mingcheng", "chaodai", "zhaiyao", "zuozhe", "voice"},
                        selection, authorParams, null, null, "shipin desc");
                break;
            case LEIXING:
                selection = "fenlei like ?";
                // The pattern requires content to sit between two '#' characters. Example: with
                // fenlei "#3#12#", content "3" matches via "#3#", but content "1" does not,
                // because "#1#" never occurs.
                String[] neirongParams = {"%#" + content + "#%"};
                cursor = database.query("poem", new String[]{"id", "mingcheng", "chaodai", "zhaiyao", "zuozhe", "voice"},
                        selection, neirongParams, null, null, "shipin desc");
                break;
            case SHIJI:
                selection = "congshu like ?";
                // Same '#'-delimited token match as LEIXING, applied to the congshu column.
                String[] shiJiParams = {"%#" + content + "#%"};
                cursor = database.query("poem", new String[]{"id", "mingcheng", "chaodai", "zhaiyao", "zuozhe", "voice"},
                        selection, shiJiParams, null, null, "shipin desc");
                break;
            case JIAOCAI:
                selection = "keben = ?";
                String[] keBenParams = {content};
                cursor = database.query("poem", new String[]{"id", "mingcheng", "chaodai", "zhaiyao", "zuozhe", "voice"},
                        selection, keBenParams, null, null, "shipin desc");
                break;
        }
        if (cursor != null) {
            searchResults = readSearchResults(cursor);
            cursor.close();
        }
        return searchResults;
    }

    /**
     * 通过诗词ID获取对应的诗词详细信息，包括译文、赏析、注解和作者介绍
     */
    public PoemDetailInfo getPoemDetail(String id) {
        Cursor cursor = null;
        // An empty id or "0" returns null before any query, so callers must handle null.
        if (!TextUtils.isEmpty(id) && !id.equals("0")) {
            cursor = database.query("poem", null, "id = ?",
                    new String[]{id}, null, null, null);
        } else {
            return null;
        }

        PoemDetailInfo poemDetailInfo = null;

        // Only the first matching poem row is used; if no row matches, this block is skipped, the
        // poem cursor is closed at the end and null is returned.
        if (cursor.moveToNext()) {
            poemDetailInfo = new PoemDetailInfo();
            poemDetailInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
            poemDetailInfo.setMingcheng(cursor.getString(cursor
                    .getColumnIndex("mingcheng")));
            poemDetailInfo.setZuozhe(cursor.getString(cursor
                    .getColumnIndex("zuozhe")));
            poemDetailInfo.setChaodai(cursor.getString(cursor
                    .getColumnIndex("chaodai")));
            poemDetailInfo.setVoice(cursor.getInt(cursor
                    .getColumnIndex("voice")));
            poemDetailInfo.setZhaiyao(cursor.getString(cursor
                    .getColumnIndex("zhaiyao")));
            poemDetailInfo.setYuanwen(cursor.getString(cursor
                    .getColumnIndex("yuanwen")));
            // The one cursor variable is reused for each follow-up query, so every cursor is
            // closed before the variable is reassigned.
            cursor.close();

            // yiwen, shangxi and zhujie rows share the poem's id as their key; a table with no row
            // for this id leaves that field unset instead of failing.
            cursor = database.query("yiwen", null,
                    "id = ?", new String[]{id}, null, null, null);
            if (cursor.moveToNext()) {
                poemDetailInfo.setYiwen(cursor.getString(cursor
                        .getColumnIndex("yiwen")));
            }
            cursor.close();

            cursor = database.query("shangxi", null, "id = ?",
                    new String[]{id}, null, null, null);
            if (cursor.moveToNext()) {
                poemDetailInfo.setShangxi(cursor.getString(cursor
                        .getColumnIndex("shangxi")));
            }
            cursor.close();

            cursor = database.query("zhujie", null, "id = ?",
                    new String[]{id}, null, null, null);
            if (cursor.moveToNext()) {
                poemDetailInfo.setZhujie(cursor.getString(cursor
                        .getColumnIndex("zhujie")));
            }
            cursor.close();

            // The author is found by name, not by id, using the poem's zuozhe text. If several
            // authors share the name, the first row's jieshao is used.
            cursor = database.query("author", null, "xingming = ?",
                    new String[]{poemDetailInfo.getZuozhe()}, null, null, null);
            if (cursor.moveToNext()){
                poemDetailInfo.setAuthorDetail(cursor.getString(cursor.getColumnIndex("jieshao")));
            }
        }
        // Closes whichever cursor is current: the author cursor after a match, or the poem cursor
        // when no poem was found.
        cursor.close();
        return poemDetailInfo;
    }


    /**
     * 通过诗词ID获取对应的诗词简要信息
     */
    public SearchResult getPoemById(String id) {
        SearchResult searchResult = null;
        // Reads every column but copies only the summary fields, and returns null when no row has
        // this id.
        Cursor cursor = database.query("poem", null, "id = ?",
                new String[]{id}, null, null, null);
        if (cursor.moveToNext()) {
            searchResult = new SearchResult();
            searchResult.setId(cursor.getString(cursor.getColumnIndex("id")));
            searchResult.setMingcheng(cursor.getString(cursor.getColumnIndex("mingcheng")));
            searchResult.setZuozhe(cursor.getString(cursor.getColumnIndex("zuozhe")));
            searchResult.setChaodai(cursor.getString(cursor.getColumnIndex("chaodai")));
            searchResult.setVoice(cursor.getInt(cursor.getColumnIndex("voice")));
            searchResult.setZhaiyao(cursor.getString(cursor.getColumnIndex("zhaiyao")));
        }
        cursor.close();
        return searchResult;
    }

    /**
     * 通过诗词名称获取对应的诗词简要信息
     */
    public SearchResult getPoemByTitle(String title) {
        SearchResult searchResult = null;
        // Exact title match with no orderBy, so when several poems share a title, which row is
        // returned depends on SQLite's row order.
        Cursor cursor = database.query("poem", null, "mingcheng = ?",
                new String[]{title}, null, null, null);
        if (cursor.moveToNext()) {
            searchResult = new SearchResult();
            searchResult.setId(cursor.getString(cursor.getColumnIndex("id")));
            searchResult.setMingcheng(cursor.getString(cursor.getColumnIndex("mingcheng")));
            searchResult.setZuozhe(cursor.getString(cursor.getColumnIndex("zuozhe")));
            searchResult.setChaodai(cursor.getString(cursor.getColumnIndex("chaodai")));
            searchResult.setVoice(cursor.getInt(cursor.getColumnIndex("voice")));
            searchResult.setZhaiyao(cursor.getString(cursor.getColumnIndex("zhaiyao")));
        }
        cursor.close();
        return searchResult;
    }

    /**
     * 关闭数据库
     */
    public void close() {
        // Closes the shared database for every holder of the singleton; further queries on this
        // instance fail until getInstance sees the closed database and reopens it.
        database.close();
    }

}
