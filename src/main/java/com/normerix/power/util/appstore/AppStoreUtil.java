/*
 * Derives feature switches from the app's distribution channel, the start data config, the privacy
 * consent and one user preference. Huawei, OPPO, vivo and Xiaomi channels count as restricted
 * stores.
 */
package com.normerix.power.util.appstore;

import android.content.Context;

import com.brinotia.base.channel.ChannelUtil;
import com.normerix.power.function.privacy.PrivacyUtil;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.gold.StartDataCenter;
import com.normerix.power.model.response.start.ExtraProperty;
import com.normerix.power.util.CommonUtil;

/**
 * 渠道与远程配置决定的开关。审核严格的应用商店（华为、OPPO、vivo、小米）上，
 * 激励分享、好评任务、直接下载等受限。
 */
public class AppStoreUtil {

    private static final String KEY_OPEN_RECOMMEND = "key_open_recommend";

    public static String getStoreName() {
        return ChannelUtil.getChannel();
    }

    private static boolean isChannel(String name) {
        // The comparison ignores case, so "OPPO" and "oppo" both match. A null channel matches
        // nothing.
        return name.equalsIgnoreCase(getStoreName());
    }

    public static boolean isOppo() {
        return isChannel("oppo");
    }

    public static boolean isVivoChannel() {
        return isChannel("vivo");
    }

    public static boolean isRestrictedStore() {
        // This single check decides downloads, the poem tab, comments, sharing and the report
        // entry together.
        return isChannel("huawei") || isChannel("oppo") || isChannel("vivo") || isChannel("xiaomi");
    }

    /** 受限商店不允许广告直接下载安装包。 */
    public static boolean isDirectDownload(Context context) {
        return !isRestrictedStore();
    }

    /** 不显示广告时，受限商店用古诗栏目代替更多玩法。 */
    public static boolean isPoemTabAllowed() {
        return isRestrictedStore();
    }

    public static boolean isCommentRestricted() {
        return isRestrictedStore();
    }

    public static boolean isShareEnabled() {
        return !isRestrictedStore();
    }

    public static boolean isShowReport() {
        return isRestrictedStore();
    }

    /** 启动数据中的“是否显示更多应用”。 */
    public static boolean isShowRecomApp2() {
        // Reads start data; when no start data is present, the default ExtraProperty value is
        // used.
        return StartDataCenter.getInstance().getExtraProperty2().isShowMoreApp;
    }

    /** 用户在设置里打开或关闭的推荐。 */
    public static boolean isOpenRecommend() {
        // Defaults to on until the user changes it in settings.
        return SharedPrefs.getBoolean(KEY_OPEN_RECOMMEND, true);
    }

    public static void setOpenRecommend(boolean open) {
        SharedPrefs.put(KEY_OPEN_RECOMMEND, open);
    }

    /** 统计 SDK：启动数据的 asUseDenSDKType 为 0 时不用，-1（默认）与其它值可用。 */
    public static boolean isCanUseDenSDK() {
        return StartDataCenter.getInstance().getExtraProperty2().asUseDenSDKType != 0;
    }

    /** 广告 SDK 只有在用户同意隐私政策后才能读取设备信息。 */
    public static boolean shouldShowAd() {
        return PrivacyUtil.isAgreePrivacy();
    }

    /** 新用户在首次使用后的配置分钟数内不显示广告（也就没有激励视频）。 */
    public static boolean isNewUserShowAd() {
        ExtraProperty extra = StartDataCenter.getInstance().getExtraProperty2();
        // Uses the longer of the two no-ad windows. For example, 30 and 60 minutes give 60.
        return CommonUtil.isFirstUseOverMinutes(Math.max(extra.newSafeNoAdMin, extra.newDengNoAdMin));
    }

    /** 玩法中的帮助按钮，正常版本都显示。 */
    public static boolean isHelpEnabled() {
        return true;
    }

    /** 玩法中的音效，正常版本都打开。 */
    public static boolean isEffectSoundEnabled() {
        return true;
    }
}
