/*
 * Holds tunable video-ad and coin values as mutable statics with defaults, and parse overwrites
 * the ones named in a config string. Each pair is applied on its own, so a bad pair is skipped and
 * the others still take effect. Keys that are not listed are ignored.
 */
package com.normerix.power.config;

import android.text.TextUtils;

import com.brinotia.base.util.common.Logger;

/**
 * 激励视频与金币的调节参数。启动数据的 videoAdConfig 可覆盖默认值，
 * 格式与金币配置相同：key=value，以&分隔，key 为下面的字段名，例如 "MMV_GAP=20&MMV_COUNT=5"。
 */
public class VideoAdConfigParser {

    /** 赚金币页每看一次视频的金币数，与每天可看次数；任一为 0 时不显示。 */
    public static int MMV_GAP = 20;
    public static int MMV_COUNT = 5;
    /** 广告加载的轮询间隔，毫秒。 */
    public static long GLOBAL_REQUEST_INTERVAL = 5000;
    public static long SUCCESS_REQUEST_INTERVAL = 1000;
    /** VIP 扣金币的百分比。 */
    public static int VIP_GAP = 50;
    /** 每天可翻倍的次数。 */
    public static int FEEDBACK_DAY_LIMIT = 5;
    /** 翻倍的倍数。 */
    public static int FEEDBACK_SHOW_COUNT = 2;
    /** 非 VIP 超出翻倍次数后，增长部分的百分比。 */
    public static int NO_FEEDBACK_BAP = 50;

    public static void parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        // For example, "MMV_GAP=30&X=1&VIP_GAP=abc" sets MMV_GAP to 30, ignores X, and logs
        // VIP_GAP=abc while VIP_GAP keeps 50.
        for (String pair : config.split("&")) {
            String[] kv = pair.split("=");
            // A pair with no '=' or with more than one, such as "A=1=2", is skipped. Because split
            // drops trailing empty strings, "A=" has length 1 and is skipped too.
            if (kv.length != 2) {
                continue;
            }
            try {
                // The value is parsed as a long so the two interval fields keep their full range.
                // The int fields are cast, so a value beyond int range wraps; for example,
                // 4294967297 becomes 1.
                long value = Long.parseLong(kv[1].trim());
                switch (kv[0].trim()) {
                    case "MMV_GAP": MMV_GAP = (int) value; break;
                    case "MMV_COUNT": MMV_COUNT = (int) value; break;
                    case "GLOBAL_REQUEST_INTERVAL": GLOBAL_REQUEST_INTERVAL = value; break;
                    case "SUCCESS_REQUEST_INTERVAL": SUCCESS_REQUEST_INTERVAL = value; break;
                    case "VIP_GAP": VIP_GAP = (int) value; break;
                    case "FEEDBACK_DAY_LIMIT": FEEDBACK_DAY_LIMIT = (int) value; break;
                    case "FEEDBACK_SHOW_COUNT": FEEDBACK_SHOW_COUNT = (int) value; break;
                    case "NO_FEEDBACK_BAP": NO_FEEDBACK_BAP = (int) value; break;
                    default: break;
                }
            } catch (NumberFormatException e) {
                Logger.error("VideoAdConfigParser bad value " + pair);
            }
        }
    }
}
