/*
 * Holds app-wide static settings: crypto seeds, the statistics key, debug switches, support
 * contacts, length limits and the shared detail link. Nearly all fields are mutable statics, so
 * readers see whatever value was last assigned.
 */
package com.normerix.power.config;

/**
 * 应用的常量与启动时写入的配置。
 * 密钥种子的真实值不在代码里，这里用占位值；服务器替身与数据文件用同样的值。
 */
public class AppConstants {

    /** 接口加解密的种子，MyApplication.onCreate 写入（微信回调冷启动时重新写入）。 */
    public static String cachedToken;
    /**
     * Like cachedToken, these are null until they are assigned.
     */
    public static String cachedChannel;
    public static String cachedKey;
    /** 配置是否已写入。 */
    public static boolean configInitialized = false;

    /** 用户数据接口与内置数据的种子。 */
    public static String cachedVersion = "YOUR_CACHED_VERSION";
    /** 诗词详情与名句的种子。 */
    public static String tempToken = "YOUR_TEMP_TOKEN";
    /** 管理员操作记录的种子。 */
    public static String CRYPTO_SEED = "YOUR_CRYPTO_SEED";
    /** 统计 SDK 的 appKey。 */
    public static String appKey = "YOUR_APP_KEY";

    /** 调试开关：任一为 true 时跳过签名与 root 检查，正常版本都为 false。 */
    public static boolean featureEnabled = false;
    public static boolean pendingFlag = false;

    /**
     * Package names of other apps; unlike most fields here, they are final.
     */
    public static final String JUNIOR_POWER_APP_PACKAGE = "com.junior.power";
    public static final String JUNIOR_LANGUAGE_APP_PACKAGE = "com.hhxx.juniorlanguage";
    public static final String ENGLISH_APP_PACKAGE = "com.hhxx.english";
    public static final String XUEBA_APP_PACKAGE = "com.hhxx.xueba";

    /** 客服 QQ 号。 */
    public static String customerServiceId = "10000";
    /** 客服微信号。 */
    public static String customerServiceAccount = "normerix_kefu";
    /** 意见反馈 QQ 群号与加群 key。 */
    public static String FEEDBACK_QQ_GROUP = "20000";
    public static String FEEDBACK_QQ_GROUP_KEY = "feedback_group_key";
    /** 用户交流 QQ 群号与加群 key。 */
    public static String USER_QQ_GROUP = "30000";
    public static String USER_QQ_GROUP_KEY = "user_group_key";

    /** 名称的最大长度。 */
    public static int maxNameLength = 12;
    /** 简介的最大长度。 */
    public static int maxIntroLength = 30;

    /** 分享出去的应用详情页。 */
    public static String getDetailUrl() {
        // Returns a fixed literal, so every call gives the same string.
        return "http://www.appserver.example/app/detail/com.normerix.power";
    }
}
