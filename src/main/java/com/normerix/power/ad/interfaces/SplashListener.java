package com.normerix.power.ad.interfaces;

/**
 * 开屏广告回调接口
 */
public interface SplashListener {

    /**
     * 广告展示
     *
     * @param advertiser 开屏广告的来源
     */
    void onAdShow(String advertiser);

    /**
     * 广告超时，此时广告无法加载成功
     *
     * @param advertiser 开屏广告的来源
     */
    void onTimeout(String advertiser);

    /**
     * 错误
     *
     * @param advertiser 开屏广告的来源
     * @param errorCode  错误代码
     * @param errorMsg   错误信息
     */
    void onError(String advertiser, int errorCode, String errorMsg);

    /**
     * 广告消失，此时需要进入应用主页面
     *
     * @param advertiser 开屏广告的来源
     */
    void onAdDismissed(String advertiser);

    /**
     * 广告被点击
     *
     * @param advertiser 开屏广告的来源
     */
    void onAdClicked(String advertiser);
}
