package com.normerix.power.ad.interfaces;

/**
 * 穿山甲信息流广告接口
 */
public interface FeedTTAdInterface {
    /**
     * 信息流广告加载
     *
     * @param appId         广告appId
     * @param positionId    广告位Id
     * @param feedTTAdListener 广告监听回调
     */
    void loadFeedAd(String appId, String positionId, FeedTTAdListener feedTTAdListener);
}
