package com.normerix.power.ad.interfaces;

/**
 * 激励视频广告回调接口
 */
public interface RewardVideoListener {
    /**
     * 广告视频加载成功，此时可以播放视频
     *
     * @param advertiser 广告渠道
     */
    public void onAdCached(String advertiser);

    /**
     * 广告加载失败
     *
     * @param advertiser 广告渠道
     */
    public void onAdLoadFailed(String advertiser, int code, String message);


    /**
     * 广告展示
     */
    public void onAdShow(String advertiser);

    /**
     * 广告关闭
     */
    public void onAdClose(String advertiser);

    /**
     * 广告点击
     *
     * @param advertiser 广告渠道
     */
    public void onAdClick(String advertiser);

    /**
     * 广告完成
     *
     * @param advertiser 广告渠道
     */
    public void onAdPlayCompletion(String advertiser);

    /**
     * 广告奖励达成
     *
     * @param advertiser 广告渠道
     */
    public void onAdReward(String advertiser);
}
