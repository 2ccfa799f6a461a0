package com.normerix.power.util.appstore;

/**
 * 服务器时间与本机时间之差，每次收到服务器回复时更新。
 */
public class ServerTimeUtil {

    /**
     * Server time minus local time, in milliseconds. It stays 0 until a valid time arrives.
     */
    static long offset;

    public static void updateServerTime(long serverTime) {
        if (serverTime > 0) {
            // Non-positive server times are ignored. For example, a server time of 1000 with a
            // local time of 400 stores 600.
            offset = serverTime - System.currentTimeMillis();
        }
    }
}
