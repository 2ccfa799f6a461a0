/*
 * Keeps a newest-first list of played games, stored as one Gson JSON string in its own
 * SharedPreferences file. addRecord loads the list, drops any earlier entry with the same game
 * type, adds the new one, sorts by time descending and keeps the first 20 before writing back.
 * Readers get a freshly deserialised list on each call, so changes to a returned list are not
 * saved. One lazily created instance holds the preferences and Gson.
 */
package com.normerix.power.games.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 最近游玩游戏缓存工具类
 * 功能：
 * 1. 重复游戏去重，仅保留最新一次游玩记录
 * 2. 缓存超过20条时删除最早游玩的记录
 * 3. 对外提供最近游玩的List接口
 * 持久化：使用SharedPreferences + Gson
 */
public class RecentGamesCache {
    // 缓存上限：20条
    private static final int MAX_RECORDS = 20;

    // SP存储文件名
    private static final String PREFS_NAME = "game_recent_play_sp";
    // SP存储key
    private static final String KEY_RECORD_LIST = "key_record_list";

    // 核心成员
    private final SharedPreferences prefs;
    private final Gson gson;
    /**
     * Holds preferences taken from the first Context passed in; the Context given on later calls
     * is ignored.
     */
    private static RecentGamesCache instance;

    // 单例私有构造
    private RecentGamesCache(Context context) {
        // Uses the application context, so the instance does not keep an Activity alive.
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.gson = new Gson();
    }

    // 单例获取方法
    public static RecentGamesCache getInstance(Context context) {
        if (instance == null) {
            synchronized (RecentGamesCache.class) {
                if (instance == null) {
                    instance = new RecentGamesCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * 【核心对外接口】获取排序后的最近游玩记录List
     */
    public List<GameRecord> getRecords() {
        return loadRecords();
    }

    /**
     * 辅助接口：获取最近N条游玩记录
     * @param count 需要获取的记录数量
     * @return 最近游玩记录List
     */
    public List<GameRecord> getRecentRecords(int count) {
        // The list is stored newest first, so the first count entries are the most recent. A count
        // of 0 or less gives an empty list, and a count above the size returns every record.
        List<GameRecord> all = loadRecords();
        if (count <= 0) {
            return new ArrayList<>();
        }
        int num = Math.min(count, all.size());
        // Copies the subList so the result does not depend on the loaded list.
        return new ArrayList<>(all.subList(0, num));
    }

    /**
     * 添加游玩记录（核心逻辑：去重+超过20条删最早）
     */
    public void addRecord(String gameType) {
        long playTime = System.currentTimeMillis();
        GameRecord newRecord = new GameRecord(gameType, playTime);

        List<GameRecord> originalList = loadRecords();
        List<GameRecord> recordList = new ArrayList<>();

        // 去重：删除相同gameType的旧记录
        for (GameRecord record : originalList) {
            // Exact string match. After each write, a game type appears at most once.
            if (!record.gameType.equals(newRecord.gameType)) {
                recordList.add(record);
            }
        }

        recordList.add(newRecord);

        // 按游玩时间降序排序
        Collections.sort(recordList, (oldRecord, newRecordTemp) -> compareByTimeDesc(oldRecord, newRecordTemp));

        // 截断超出20条的数据
        List<GameRecord> finalList = recordList.size() > MAX_RECORDS
                ? new ArrayList<>(recordList.subList(0, MAX_RECORDS))
                : recordList;

        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so the next loadRecords already sees this list.
        saveRecords(finalList);
    }

    /**
     * 排序比较方法：按游玩时间降序
     */
    private static int compareByTimeDesc(GameRecord oldRecord, GameRecord newRecord) {
        // The arguments are swapped in Long.compare to give descending order. Ties keep their
        // relative order because Collections.sort is stable.
        return Long.compare(newRecord.playTimestamp, oldRecord.playTimestamp);
    }

    /**
     * 保存记录到SP（Gson序列化）
     */
    private void saveRecords(List<GameRecord> records) {
        String json = gson.toJson(records);
        prefs.edit().putString(KEY_RECORD_LIST, json).apply();
    }

    /**
     * 从SP读取记录（Gson反序列化）
     */
    private List<GameRecord> loadRecords() {
        // A missing key, or JSON that parses to null, gives an empty mutable list.
        String json = prefs.getString(KEY_RECORD_LIST, null);
        if (json == null) {
            return new ArrayList<>();
        }

        // 定义列表类型（Gson反序列化泛型安全）
        Type type = new TypeToken<List<GameRecord>>() {
        }.getType();
        // The TypeToken carries the element type, so Gson builds GameRecord objects rather than
        // maps.
        List<GameRecord> records = gson.fromJson(json, type);

        return records != null ? records : new ArrayList<>();
    }

    /**
     * 清空所有缓存记录
     */
    public void clear() {
        // After removal, loadRecords returns an empty list.
        prefs.edit().remove(KEY_RECORD_LIST).apply();
    }

    /**
     * 游戏游玩记录Bean类
     */
    public class GameRecord {
        /**
         * The JSON names differ from the field names. Renaming either annotation stops stored
         * records from filling that field.
         */
        @SerializedName("gameTypeKey")
        public String gameType;

        @SerializedName("playTimeStamp")
        public long playTimestamp;

        public GameRecord(String gameType, long playTimestamp) {
            this.gameType = gameType;
            this.playTimestamp = playTimestamp;
        }
    }
}
