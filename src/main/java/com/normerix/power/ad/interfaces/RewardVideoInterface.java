package com.normerix.power.ad.interfaces;

import android.app.Activity;

/**
 * 激励视频广告接口
 */
public interface RewardVideoInterface {
    /**
     * 初始化激励视频广告接口
     *
     * @param rewardVideoListener 广告回调接口
     */
    public void init(RewardVideoListener rewardVideoListener);

    /**
     * 激励视频广告加载
     *
     * @param appId     广告appId
     * @param positionId 广告位Id
     */
    public void loadAd(String appId, String positionId);

    /**
     * 激励视频广告视频是否缓存成功可播放
     *
     * @return
     */
    public boolean isVideoReady();

    /**
     * 展示激励视频广告
     */
    public void showAd(Activity activity);

    /**
     * 停止激励视频广告
     */
    public void stopAd();

    /**
     * 继续激励视频广告
     */
    public void resumeAd();
}
