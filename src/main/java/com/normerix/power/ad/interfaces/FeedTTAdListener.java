package com.normerix.power.ad.interfaces;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 穿山甲信息流广告回调接口
 */
public interface FeedTTAdListener {
    /**
     * 信息流广告错误
     *
     * @param code
     * @param message
     */
    void onError(String advertiser, int code, String message);
    
    /**
     * 信息流广告加载成功
     *
     * @param ttFeedAd          广告list
     */
    void onFeedAdLoad(String advertiser, List<TTNativeExpressAd> ttFeedAd);

    /**
     * 信息流广告关闭
     *
     * @param ttFeedAd
     */
    void onCloseFeedAd(String advertiser, TTNativeExpressAd ttFeedAd);
}
