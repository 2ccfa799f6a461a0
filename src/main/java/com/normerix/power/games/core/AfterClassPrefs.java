/*
 * Keys and accessors for the app's "afterclass" preference file; every read and write goes through
 * PrefsHelper with that file name fixed, so callers pass only a key and a value. FanBeiUtil keeps
 * its daily counter here. Many keys end in a numeric suffix such as _1 or _2. Entries are looked
 * up by the full string, so changing a suffix makes reads miss the old entry and return the
 * caller's default, and nothing here removes the old entry.
 */
package com.normerix.power.games.core;

import android.content.Context;

import com.brinotia.base.prefs.PrefsHelper;

/**
 * 模块偏好存储（afterclass）
 */

public class AfterClassPrefs {
    /**
     * Keys hold only names; what each stores and which type it has is decided by the code that
     * reads and writes it.
     */
    public static final String KEY_ISDB_BAIKE = "key_isdb_baike_1";
    public static final String KEY_ISDB_XHY = "key_isdb_xhy_1";
    public static final String KEY_ISDB_MIYU = "key_isdb_miyu_2";
    public static final String KEY_IS_POEMNEW_DB = "key_is_poemnew_db_1";
    public static final String KEY_IS_MINGJU_DB = "key_is_mingju_db_1";
    public static final String KEY_IS_POEMCCC_DB = "key_is_poemccc_db_1";
    public static final String KEY_WATCH_VIDEO_INFO = "key_watch_video_info";
    public static final String KEY_HASCOMMENT_COMMITFAILED = "key_hascomment_commitfailed";
    // 偏好存储文件名
    public static final String AFTERCLASS_SPACE = "afterclass";
    public static final String KEY_IS_TABLECHAIN_DB = "key_is_tablechain_db_1";
    public static final String KEY_IS_IMGGUESSIDIOM_DB = "key_is_imgguessidiom_db_1";
    public static final String KEY_TWISTERDB = "key_twisterdb_1";
    public static final String KEY_IS_SAYINGS = "key_is_sayings_1";
    public static final String KEY_IS_RIDDLEDB = "key_is_riddledb_1";
    public static final String KEY_IS_IDIOMDB = "key_is_idiomdb_1";
    public static final String KEY_IS_IDIOMPPP = "key_is_idiomppp_2";
    public static final String KEY_IS_SIMPLE_IDIOM = "key_is_simple_idiom_1";
    public static final String KEY_LOGO_VERSION = "key_logo_version";
    public static final String KEY_MOVIE_VERSION = "key_movie_version";
    public static final String KEY_FOOD_VERSION = "key_food_version";

    /**
     * KEY_IS_INIT_POEMXXX_DB and KEY_IS_INIT_POEMXXX_STEP are separate entries, so each must be
     * read and written on its own.
     */
    public static final String KEY_IS_INIT_POEMXXX_DB = "key_is_init_poemxxx_db_12";
    public static final String KEY_IS_INIT_POEMXXX_STEP = "key_is_init_poemxxx_step_1";

    public static final String KEY_DATI_DB_1 = "key_dati_db_1";
    public static final String KEY_DATI_DB_2 = "key_dati_db_2";
    public static final String KEY_IS_BIG_SOLATAIRE = "key_is_big_solataire";

    public static final String KEY_IS_IDIOMXXX = "key_is_idiomxxx_1";
    public static final String KEY_IS_IDIOM = "key_is_idiom_1";
    public static final String KEY_IS_IDIOMQA_DB = "key_is_idiomqa_db_2";

    public static final String KEY_LEVEL_2048 = "key_level_2048";
    public static final String KEY_MAXVALUE_2048 = "key_maxvalue_2048";
    public static final String KEY_MAXSCORE_2048 = "key_maxscore_2048";
    public static final String KEY_ISSHOW_2048RULL = "key_isshow_2048rull";
    public static final String KEY_ISDB_NJJZW = "key_isdb_njjzw_1";
    public static final String KEY_ISDB_NLXL = "key_isdb_nlxl_1";

    
    /**
     * Always writes into the AFTERCLASS_SPACE file, so these keys cannot clash with the same
     * strings in other preference files.
     */
    public static <T> void putValue(Context context, String key, T value) {
        PrefsHelper.putValue(context, AFTERCLASS_SPACE, key, value);
    }

    /**
     * aClass names the type to read back and t is the fallback, as in FanBeiUtil's (Long.class,
     * 0L) and (Integer.class, 0). Because Class is raw, the compiler does not check that aClass
     * matches T.
     */
    public static <T> T getValue(Context context, String key, Class aClass, T t) {
        return PrefsHelper.getValue(context, AFTERCLASS_SPACE, key, aClass, t);
    }

}
