/*
 * Requests native express (template) feed ads from the ad SDK and hands the results to a
 * FeedTTAdListener. loadFeedAd stores the listener in a field and starts an asynchronous load. Its
 * success or error callback reads that field, so a later call replaces the receiver for any load
 * still in flight. closeFeedAd forwards a close through the same stored listener, and one lazily
 * created shared instance holds the SDK client.
 */
package com.normerix.power.ad.csj;

import com.brinotia.base.util.common.Logger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.MyApplication;
import com.normerix.power.ad.TTAdManagerHolder;
import com.normerix.power.ad.interfaces.FeedTTAdInterface;
import com.normerix.power.ad.interfaces.FeedTTAdListener;
import com.normerix.power.ad.model.SupportAdvertiser;

import java.util.List;

/**
 * 穿山甲 信息流模板广告实现
 */
public class ScjFeedTTAd implements FeedTTAdInterface {
    private static final String tag = "ad-manager-csj-" + ScjFeedTTAd.class.getSimpleName();
    private FeedTTAdListener feedTTAdListener;
    private static ScjFeedTTAd scjFeedTTAd;
    private TTAdNative mTTAdNative;
    
    //不同的广告所需类型---start
    // 小图
    public static final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;
    // 大图
    public static final int ITEM_VIEW_TYPE_LARGE_PIC_AD = 3;
    // 组图
    public static final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1;
    // 视频广告
    public static final int ITEM_VIEW_TYPE_VIDEO = 4;
    // 竖图
    public static final int ITEM_VIEW_TYPE_VERTICAL_IMG = 5;
    //普通view
    public static final int ITEM_VIEW_TYPE_NORMAL = 0;
    //不同的广告所需类型---end
    
    private TTAdNative.NativeExpressAdListener nativeExpressAdListener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int code, String message) {
            Logger.error(tag, "NativeExpressAdListener onError code=" + code + ", message=" + message);

            // When no listener is set, the error is only logged.
            if (feedTTAdListener != null) {
                feedTTAdListener.onError(SupportAdvertiser.CSJ.name(), code, message);
            }
        }
        
        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            // A null list is logged as size 0 but is passed to the listener unchanged, as null.
            Logger.info(tag, "NativeExpressAdListener onFeedAdLoad ads size = " + (list != null ? list.size() : 0));

            if (feedTTAdListener != null) {
                feedTTAdListener.onFeedAdLoad(SupportAdvertiser.CSJ.name(), list);
            }
        }
    };

    private ScjFeedTTAd() {
        //初始化sdk
        TTAdManagerHolder.init(MyApplication.getAppContext());
        //step2:创建TTAdNative对象,用于调用广告请求
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(MyApplication.getAppContext());
    }
    
    public static synchronized ScjFeedTTAd getInstance() {
        if (scjFeedTTAd == null) {
            synchronized (CsjBannerExpress.class) {
                if (scjFeedTTAd == null) {
                    scjFeedTTAd = new ScjFeedTTAd();
                }
            }
        }
        return scjFeedTTAd;
    }

    @Override
    public void loadFeedAd(String appId, String positionId, FeedTTAdListener feedTTAdListener) {
        Logger.info(tag, "loadFeedAd");
        this.feedTTAdListener = feedTTAdListener;

        // The template view is the screen width in dp minus 20, by 150 dp. For example, 1080 px at
        // density 3 gives 360 - 20 = 340 dp. Up to 3 ads are requested.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                // 模板宽度：屏幕宽度(dp) - 20
                .setExpressViewAcceptedSize(
                        ScreenUtil.px2dp(MyApplication.getAppContext(), ScreenUtil.getScreenWidth(MyApplication.getAppContext())) - 20, 150)
                .setAdCount(3)
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, nativeExpressAdListener);
    }

    /**
     * This does not touch the ad itself. It only notifies the listener stored by the latest
     * loadFeedAd, and does nothing if no listener was set.
     */
    public void closeFeedAd(TTNativeExpressAd ttFeedAd) {
        Logger.info(tag, "closeFeedAd");
        if (feedTTAdListener != null) {
            feedTTAdListener.onCloseFeedAd(SupportAdvertiser.CSJ.name(), ttFeedAd);
        }
    }
}
