/*
 * Holds the application ID and ad placement IDs. CsjBannerExpress falls back to the banner ID when
 * no post ID is given, and CsjRewardVideo always uses the reward video ID.
 */
package com.normerix.power.ad.csj;

/**
 * 穿山甲广告的APPID和广告位Id
 */
public class CsjDefaultConfig {
    public static final String AppID = "YOUR_CSJ_APP_ID";
    //开屏广告位
    public static final String SplashPosID = "YOUR_CSJ_SPLASH_POS_ID";
    //观看视频广告位
    public static final String RewardVideoPosID = "YOUR_CSJ_REWARD_VIDEO_POS_ID";
    //原声信息流广告位
    public static final String FeedAdPosID = "";
    //banner广告位
    public static final String BannerExpressPosID = "YOUR_CSJ_BANNER_POS_ID";
}
