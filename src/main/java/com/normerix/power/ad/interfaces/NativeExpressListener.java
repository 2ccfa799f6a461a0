package com.normerix.power.ad.interfaces;

import android.app.Activity;

import com.normerix.power.ad.model.SupportAdvertiser;

/**
 * 模版广告回调
 */
public interface NativeExpressListener {
    /**
     * 广告被点击
     *
     * @param advertiser app的广告来源
     * @param activity
     */
    void onAdClick(SupportAdvertiser advertiser, Activity activity);

    /**
     * 展示的广告已经关闭
     *
     * @param advertiser app的广告来源
     * @param activity
     */
    void onAdClose(SupportAdvertiser advertiser, Activity activity);

    /**
     * 广告已曝光，即广告已经展示
     * @param advertiser
     * @param activity
     */
    void onAdShow(SupportAdvertiser advertiser, Activity activity);
}
