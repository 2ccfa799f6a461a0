/*
 * Initialises and starts TTAdSdk once per process and hands out its TTAdManager. init builds the
 * config and calls TTAdSdk.init only the first time. It then calls TTAdSdk.start unless an earlier
 * start has already reported success, with sInit and sStart recording those two stages. get throws
 * until init has run. The custom controller answers the SDK's device-data questions from store and
 * privacy settings each time it is asked.
 */
package com.normerix.power.ad;

import android.content.Context;

import com.brinotia.base.util.app.DeviceUtil;
import com.brinotia.base.util.common.Logger;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.normerix.power.MyApplication;
import com.normerix.power.R;
import com.normerix.power.function.privacy.PrivacyUtil;
import com.normerix.power.util.appstore.AppStoreUtil;

/**
 * 封装TTAdManager的获取，SDK初始化之后才能使用。
 */
public class TTAdManagerHolder {

    private static final String TAG = "TTAdManagerHolder";

    /**
     * Set right after TTAdSdk.init returns and never reset, so later init calls skip the init
     * step.
     */
    private static boolean sInit;
    /**
     * Set only by the start callback. A failure leaves it false, so the next init call tries start
     * again.
     */
    private static boolean sStart;

    /**
     * Checks only sInit, so it can return the manager before start has reported success.
     */
    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        doInit(context);
    }

    //初始化并启动穿山甲广告sdk
    private static void doInit(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context));
            sInit = true;
        }
        Logger.debug("TTAdManagerHolder doInit sInit= " + sInit + "  sStart=" + sStart);
        if (sStart) {
            return;
        }
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                sStart = true;
                Logger.debug("TTAdManagerHolder TTAdSdk.start success: " + TTAdSdk.isInitSuccess());
            }

            @Override
            public void fail(int code, String msg) {
                sStart = false;
                Logger.debug("TTAdManagerHolder TTAdSdk.start fail:  code = " + code + " msg = " + msg);
            }
        });
    }


    /**
     * The app name comes from resources and is read each time the config is built.
     */
    private static TTAdConfig buildConfig(Context context) {
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId("5442880")
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(false)
                .debug(false)
                .customController(getTTCustomController())
                .supportMultiProcess(false);
        // The direct-download network type is set only when AppStoreUtil.isDirectDownload is true;
        // otherwise the builder keeps its own value.
        if(AppStoreUtil.isDirectDownload(context)){
            builder.directDownloadNetworkType(4);
        }
        return builder.build();
    }

    /**
     * Location, phone state, Wi-Fi state, Android ID and alist all return
     * AppStoreUtil.shouldShowAd, read fresh on each call, so they follow that setting as it
     * changes. Most other answers come from the base class.
     */
    private static TTCustomController getTTCustomController() {

        return new TTCustomController() {
            @Override
            public boolean isCanUseLocation() {
                boolean should = AppStoreUtil.shouldShowAd();
                Logger.logMessage("TTCustomController isCanUseLocation=" + should);
                return should;
            }

            @Override
            public boolean isCanUsePhoneState() {
                boolean should = AppStoreUtil.shouldShowAd();
                Logger.logMessage("TTCustomController isCanUsePhoneState=" + should);
                return should;
            }

            @Override
            public boolean isCanUseWifiState() {
                boolean should = AppStoreUtil.shouldShowAd();
                Logger.logMessage("TTCustomController isCanUseWifiState=" + should);
                return should;
            }

            @Override
            public String getMacAddress() {
                // The MAC address is supplied only after privacy consent. Before that, the base
                // class's answer is returned.
                if (PrivacyUtil.isAgreePrivacy()) {
                    return DeviceUtil.getMacAddress(MyApplication.getAppContext());
                }
                return super.getMacAddress();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public boolean alist() {
                boolean should = AppStoreUtil.shouldShowAd();
                Logger.logMessage("TTCustomController alist=" + should);
                return should;
            }

            @Override
            public boolean isCanUseAndroidId() {
                boolean should = AppStoreUtil.shouldShowAd();
                Logger.logMessage("TTCustomController isCanUseAndroidId=" + should);
                return should;
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }


            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                // Both privacy answers fall back to the base class.
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return super.isProgrammaticRecommend();
                    }
                };
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }

            @Override
            public String getDevOaid() {
                // Returns null, so the app supplies no OAID of its own.
                return null;
            }
        };
    }

}
