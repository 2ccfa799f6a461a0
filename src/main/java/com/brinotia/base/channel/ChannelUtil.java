/*
 * Reads the channel name from the application manifest's meta-data and caches it in a static
 * field; getChannel triggers that read lazily on first use. The singleton instance only carries
 * the agreePrivacy flag.
 */
package com.brinotia.base.channel;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 渠道：取自应用清单里 meta-data "UMENG_CHANNEL" 的值，没有时为空串
 */
public class ChannelUtil {

    public static final String META_CHANNEL = "UMENG_CHANNEL";

    private static ChannelUtil instance;
    private static String channel;

    /** 是否已同意隐私政策（由隐私设置同步） */
    public boolean agreePrivacy;

    public static synchronized ChannelUtil getInstance() {
        if (instance == null) {
            instance = new ChannelUtil();
        }
        return instance;
    }

    /** 从清单读取渠道 */
    public static void init() {
        // Stays the empty string when there is no current application, no meta-data, no
        // UMENG_CHANNEL entry, or the package lookup fails.
        String value = "";
        Application app = ActivityThread.currentApplication();
        if (app != null) {
            try {
                ApplicationInfo info = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null && meta.get(META_CHANNEL) != null) {
                    // String.valueOf keeps numeric meta-data usable, e.g. a manifest value parsed
                    // as the integer 1001 becomes "1001".
                    value = String.valueOf(meta.get(META_CHANNEL));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        channel = value;
    }

    public static String getChannel() {
        // Only null triggers a read; an empty result from init is cached too, so a failed lookup
        // is not retried.
        if (channel == null) {
            init();
        }
        return channel;
    }
}
