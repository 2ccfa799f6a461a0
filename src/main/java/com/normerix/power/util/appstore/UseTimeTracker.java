/*
 * Stores the first-use and latest-use times, in server time, in SharedPrefs. Only the first-use
 * time can be read back.
 */
package com.normerix.power.util.appstore;

import com.normerix.power.gold.SharedPrefs;

/**
 * 按服务器时间记录的首次使用与最近使用时间。
 */
public class UseTimeTracker {

    public static long getFirstUseTimeServer() {
        // Returns 0 when no first-use time has been stored.
        return SharedPrefs.getLong("key_firstuse_time_server", 0L);
    }

    public static void setFirstUseTimeServer(long time) {
        SharedPrefs.put("key_firstuse_time_server", time);
    }

    public static void setLatestUseTimeServer(long time) {
        SharedPrefs.put("key_latestuse_time_server", time);
    }
}
