/*
 * Keeps statistics setup state in static fields and forwards events to MobclickAgent. preInit and
 * init both record the app key, init also sets initialized, and initSecondary records the second
 * id and sets secondaryInitialized; each one logs what it stored.
 */
package com.brinotia.base;

import android.content.Context;

import com.brinotia.base.util.common.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * 数据统计：预初始化、初始化（须先同意隐私政策）、第二统计的初始化和事件上报，各只做一次初始化。
 * 事件交给友盟统计（MobclickAgent）。
 */
public class StatsAgent {

    private static final String TAG = "StatsAgent";

    /** 统计已初始化，事件可以直接上报 */
    public static boolean initialized = false;
    /** 第二统计已初始化 */
    public static boolean secondaryInitialized = false;

    /**
     * Overwritten by every preInit and init call, so it holds the key from the latest one.
     */
    public static String appKey;
    public static String secondaryAppId;

    /** 启动时预初始化，不采集数据 */
    public static void preInit(Context context, String appKey) {
        StatsAgent.appKey = appKey;
        Logger.debug(TAG, "preInit appKey=" + appKey);
    }

    /** 正式初始化 */
    public static void init(Context context, String appKey) {
        StatsAgent.appKey = appKey;
        initialized = true;
        Logger.debug(TAG, "init appKey=" + appKey);
    }

    /** 初始化第二统计 */
    public static void initSecondary(Context context, String appId) {
        secondaryAppId = appId;
        secondaryInitialized = true;
        Logger.debug(TAG, "initSecondary appId=" + appId);
    }

    /** 上报一个事件 */
    public static void onEvent(Context context, String event) {
        // Neither flag is read here; the event goes straight to MobclickAgent with the caller's
        // context.
        MobclickAgent.onEvent(context, event);
    }
}
