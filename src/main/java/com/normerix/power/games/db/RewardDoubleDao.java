/*
 * Records and checks, in the SQLite table rewarddouble, that a game level's reward has been
 * granted, through a single shared instance. Both methods fold bigLevel and smallLevel into one
 * level number as smallLevel + (bigLevel-1)*10 when bigLevel is positive. Saves and lookups must
 * therefore pass the same pair to match. The database is opened through RewardDoubleDbHelper when
 * the instance is created.
 */
package com.normerix.power.games.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.base.util.common.Logger;
import com.normerix.power.games.db.helper.RewardDoubleDbHelper;
import com.normerix.power.games.view.helper.GameType;

public class RewardDoubleDao {

    /**
     * This is the only value written to isreward, and the value isRewarded checks for.
     */
    public static final int STATE_REWARDED = 1;
    
    private static RewardDoubleDao instance;
    private SQLiteDatabase database;
    private Context context;
    
    private RewardDoubleDao(Context context) {
        this.database = getDatabase(context);
        this.context = context;
    }

    public static RewardDoubleDao getInstance(Context context) {
        if (instance == null) {
            synchronized (RewardDoubleDao.class) {
                if (instance == null) {
                    instance = new RewardDoubleDao(context);
                }
            }
        }
        // Each call swaps in the latest context, but the database stays the one opened with the
        // first context.
        instance.context = context;
        return instance;
    }

    public SQLiteDatabase getDatabase(Context context) {
        if (database == null) {
            // Opened once; later calls return the same database.
            database = new RewardDoubleDbHelper(context).getWritableDatabase();
        }
        return database;
    }
    
    /**
     * 保存level
     */
    public long saveReward(GameType gameType, int bigLevel, int smallLevel) {
        if (bigLevel > 0) {
            // Folds the pair into one number: bigLevel 3 with smallLevel 4 gives 4 + 20 = 24. A
            // bigLevel of 0 or below leaves smallLevel as given.
            smallLevel += (bigLevel-1)*10;  // 根据 bigLevel 换算为实际的 smallLevel
        }
        ContentValues values = new ContentValues();
        values.put("game", gameType.getKey());
        values.put("level", smallLevel);
        values.put("isreward", STATE_REWARDED);

        // Adds a row on every call without checking for an existing one. SQLiteDatabase.insert
        // returns the new row id, or -1 on failure.
        long saveId = database.insert("rewarddouble", null, values);
        Logger.log("RewardDoubleDAO saveReward" + " saveId=" + saveId + " gameType=" + gameType + " bigLevel=" + bigLevel + " smallLevel=" + smallLevel);
        return saveId;
    }

    /**
     * 是否已领取
     */
    public boolean isRewarded(GameType gameType, int bigLevel, int smallLevel) {
        if (bigLevel > 0) {
            // Must use the same folding as saveReward, or a lookup misses the saved row.
            smallLevel += (bigLevel-1)*10;
        }
        Cursor cursor = database.query("rewarddouble",
                null,
                "game = ? and level = ?",
                new String[]{gameType.getKey(), smallLevel + ""},  // 确保这里的值和数据库中的值完全匹配
                null, null, null);
        boolean isSaved = false;
        // Only the first matching row is read; with no match, isSaved stays false.
        if (cursor != null && cursor.moveToNext()) {
            int isRewardVal = cursor.getInt(cursor.getColumnIndex("isreward"));
            isSaved = isRewardVal == STATE_REWARDED;
        }
        if (cursor != null) {
            cursor.close();
        }
        Logger.log("RewardDoubleDAO isReward" + " isSaved=" + isSaved + " gameType=" + gameType + " bigLevel=" + bigLevel + " smallLevel=" + smallLevel);
        return isSaved;
    }
}
