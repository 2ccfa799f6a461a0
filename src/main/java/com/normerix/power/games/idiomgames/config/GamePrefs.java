/*
 * Wraps PrefsHelper so that every idiom-game setting lives in one preference store, named by
 * GAME_STORE_NAME. It also names the keys for the database-copied flags and the chain game's extra
 * answers.
 */
package com.normerix.power.games.idiomgames.config;

import android.content.Context;

import com.brinotia.base.prefs.PrefsHelper;

public class GamePrefs {

    public static final String GAME_STORE_NAME = "idiomgames";


    /**
     * ChainInfoDao sets this to true after copying the chain database, and to false after a failed
     * query so the file is copied again.
     */
    public static final String KEY_TABLE_CHAIN_DB = "key_is_tablechain_db_4";

    public static final String KEY_IMG_GUESS_DB = "key_is_imgguessidiom_db_4";

    public static final String KEY_CHAIN_MORE_ANSWER = "key_chaingame_more_answer";

    public static <T> void save(Context context, String key, T value) {
        PrefsHelper.putValue(context, GAME_STORE_NAME, key, value);
    }


    /**
     * clazz tells PrefsHelper which type to read, and defVelue is passed through as the default.
     */
    public static <T> T load(Context context, String key, Class clazz, T defVelue) {
        return PrefsHelper.getValue(context, GAME_STORE_NAME, key, clazz, defVelue);
    }

}
