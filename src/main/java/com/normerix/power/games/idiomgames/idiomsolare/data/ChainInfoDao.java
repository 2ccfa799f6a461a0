/*
 * Reads chain-game levels from an encrypted SQLite file shipped as a raw resource. The singleton
 * opens the database on first use, copying the raw file into the database directory when the file
 * is absent or its preference flag is false. getTotalCount reads the row count, capped at 3300,
 * and clears that flag on failure so the next open copies again. getLevelById fetches one row,
 * decrypts its content into JSON, parses it into an IdiomSolareLevel, and fills in each idiom's
 * pronunciation and meaning from IdiomDao.
 */
package com.normerix.power.games.idiomgames.idiomsolare.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.base.util.codec.Base64Util;
import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.FileUtils;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.crypto.CryptoKeyUtil;
import com.brinotia.base.util.crypto.CryptoUtil;
import com.brinotia.base.util.report.ErrorReporter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normerix.power.R;
import com.normerix.power.function.moreidiom.data.IdiomDao;
import com.normerix.power.function.moreidiom.model.IdiomInfo;
import com.normerix.power.games.idiomgames.config.GamePrefs;
import com.normerix.power.games.idiomgames.idiomsolare.model.IdiomSolare;
import com.normerix.power.games.idiomgames.idiomsolare.model.IdiomSolareLevel;
import com.normerix.power.server.HttpRequestHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChainInfoDao {

    private static volatile ChainInfoDao instance;
    /**
     * Overwritten on every getInstance call, so toasts and IdiomDao lookups use the most recent
     * caller's context.
     */
    private volatile Context context;
    private SQLiteDatabase database;

    private ChainInfoDao(Context context) {
        this.database = openDatabase(context);
        this.context = context;
    }

    public static ChainInfoDao getInstance(Context context) {
        // Double-checked locking on the volatile instance, so only one DAO is created when threads
        // race.
        if (instance == null) {
            synchronized (ChainInfoDao.class) {
                if (instance == null) {
                    instance = new ChainInfoDao(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    /**
     * Returns null on any exception; the constructor then stores null and getDatabase retries the
     * open later without copying.
     */
    public SQLiteDatabase openDatabase(Context context) {
        try {
            File jhPath = context.getDatabasePath(ChainDbHelper.DB_NAME);
            boolean isOpen = GamePrefs.load(context, GamePrefs.KEY_TABLE_CHAIN_DB, Boolean.class, false);
            // The flag is saved as true only after copyRawFile returns, so a copy that throws is
            // tried again on the next open.
            if (!jhPath.exists() || !isOpen) {
                //不存在或未标记已复制时，从raw资源copy 一份到数据库目录下
                FileUtils.copyRawFile(context, R.raw.table_chain_encrypt, ChainDbHelper.DB_NAME);
                GamePrefs.save(context, GamePrefs.KEY_TABLE_CHAIN_DB, true);
            }
            database = SQLiteDatabase.openOrCreateDatabase(jhPath.getAbsolutePath(), null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void release() {
    }

    private SQLiteDatabase getDatabase() {
        // Lazily reopens the existing file when openDatabase failed, and does no copy here.
        if (database == null) {
            database = SQLiteDatabase.openOrCreateDatabase(
                    context.getDatabasePath(ChainDbHelper.DB_NAME).getAbsolutePath(), null);
        }
        return database;
    }


    public int getTotalCount() {
        int count = 0;
        try {
            Cursor cursor = getDatabase().query(ChainDbHelper.TABLE_NAME, new String[]{
                            "count(id) as total"},
                    null, null, null, null, null);
            // The aggregate yields at most one row; count stays 0 if none comes back.
            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("total"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the flag makes the next openDatabase call copy the raw file again. The
            // toast asks the user to restart the game.
            GamePrefs.save(context, GamePrefs.KEY_TABLE_CHAIN_DB, false);
            ToastUtil.showLongToast(context, "数据库操作异常，请退出游戏重新进入");
            ErrorReporter.report("成语接龙DB二次copy",
                    HttpRequestHelper.getStackTraceString(e));
        }
        // Example: 3500 rows return 3300, while 1200 rows return 1200.
        count = count > 3300 ? 3300 : count;
        Logger.debug("ChainInfoDAO getAllCount count=" + count);
        return count;
    }

    public IdiomSolareLevel getLevelById(int id) {
        Logger.debug("ChainInfoDAO getChainInfoById id=" + id);
        IdiomSolareLevel info = null;
        Cursor cursor = getDatabase().query(ChainDbHelper.TABLE_NAME, null,
                ChainDbHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(String.valueOf(id))}, null, null, null);
        // Only the first matching row is used; with no rows, info stays null and fillIdiomDetails
        // passes it through.
        while (cursor.moveToNext()) {
            int _id = cursor.getInt(cursor.getColumnIndex(ChainDbHelper.COLUMN_ID));
            String content = cursor.getString(cursor.getColumnIndex(ChainDbHelper.COLUMN_CONTENT));
            content = decrypt(content);
            Gson gson = new Gson();
            info = gson.fromJson(content, new TypeToken<IdiomSolareLevel>() {
            }.getType());
            break;
        }
        cursor.close();
        return fillIdiomDetails(context, info);
    }

    /**
     * 补全成语详情
     */
    public static IdiomSolareLevel fillIdiomDetails(Context context, IdiomSolareLevel info) {
        // Skipped when the level is null or has no idioms.
        if (info != null && !CollectionUtil.isEmpty(info.getIdioms())) {
            List<IdiomSolare> idioms = info.getIdioms();
            List<String> idiom = new ArrayList<>();
            for (IdiomSolare e : idioms) {
                idiom.add(e.name);
            }
            // One batch query fetches all the names. Each idiom then takes its pronunciation and
            // meaning from any IdiomInfo with exactly the same name, and the last match wins.
            // Idioms with no match keep their current values.
            List<IdiomInfo> infos = IdiomDao.getInstance(context).queryIdioms(idiom);
            for (IdiomSolare e : idioms) {
                for (IdiomInfo idio : infos) {
                    if (e.getName().equals(idio.getIdiom())) {
                        e.setPronounce(idio.getPronounce());
                        e.setMean(idio.getExplain());
                    }
                }
            }
        }
        return info;
    }

    public static String decrypt(String json) {

        // Decrypts with the key fetched from CryptoKeyUtil, then Base64-decodes the result to
        // text. A null result is returned as null, and anything else is trimmed of surrounding
        // whitespace.
        String base64Result = CryptoUtil.decrypt(json, CryptoKeyUtil.getKey("CHAIN_DB_KEY_PLACEHOLDER"));
        String content = Base64Util.decodeToString(base64Result);
        return content == null ? content : content.trim();
    }
}
