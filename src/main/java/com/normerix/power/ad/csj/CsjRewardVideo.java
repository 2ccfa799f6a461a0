/*
 * Wraps a single reward video ad from the ad SDK behind RewardVideoInterface and forwards its
 * events to a RewardVideoListener, naming the source with SupportAdvertiser.CSJ.name(). The
 * expected order is getInstance, loadAd, wait for onAdCached or isVideoReady, then showAd. The
 * loaded ad is held in mttRewardVideoAd from the load callback until showAd hands it to the SDK
 * and clears it. While an ad is held, loadAd does nothing, so each ad is shown once before the
 * next request. Show, click, completion, close and verified-reward events come back through
 * rewardAdInteractionListener.
 */
package com.normerix.power.ad.csj;

import android.app.Activity;
import android.os.Bundle;

import com.brinotia.base.util.app.DeviceUtil;
import com.brinotia.base.util.common.Logger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.normerix.power.MyApplication;
import com.normerix.power.ad.TTAdManagerHolder;
import com.normerix.power.ad.interfaces.RewardVideoInterface;
import com.normerix.power.ad.interfaces.RewardVideoListener;
import com.normerix.power.ad.model.SupportAdvertiser;

public class CsjRewardVideo implements RewardVideoInterface {
    private static final String tag = "ad-manager-csj-" + CsjRewardVideo.class.getSimpleName();
    private static CsjRewardVideo csjRewardVideo;
    private TTAdNative mTTAdNative; //广告加载类
    private TTRewardVideoAd mttRewardVideoAd; //广告对象

    private RewardVideoListener rewardVideoListener;

    /**
     * This method is not synchronized. The listener is stored only when the instance is first
     * created; later calls return the same instance with the first listener, whatever listener
     * they pass.
     */
    public static CsjRewardVideo getInstance(RewardVideoListener _rewardVideoListener) {
        if (csjRewardVideo == null) {
            csjRewardVideo = new CsjRewardVideo();
            csjRewardVideo.init(_rewardVideoListener);
        }
        return csjRewardVideo;
    }

    /**
     * SDK initialization runs before the loader is created, and both use the application context.
     */
    private CsjRewardVideo() {
        TTAdManagerHolder.init(MyApplication.getAppContext());
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(MyApplication.getAppContext());
    }

    @Override
    public void init(RewardVideoListener _rewardVideoListener) {
        Logger.info(tag, "init");
        rewardVideoListener = _rewardVideoListener;
    }

    @Override
    public void loadAd(String appId, String positionId) {
        Logger.info(tag, "loadAd");
        // A loaded but unshown ad blocks new requests, so calling loadAd twice after a load and
        // before showAd sends no second request.
        if (mttRewardVideoAd != null) {
            Logger.error(tag, "loadAd 有可播放的广告, mttRewardVideoAd不为空");
            return;
        }
        // Requests a vertical video and attaches the user ID from DeviceUtil to the slot.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CsjDefaultConfig.RewardVideoPosID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(500, 500)
                .setUserID(DeviceUtil.getUserId(MyApplication.getAppContext())) //用户id
                .setOrientation(TTAdConstant.VERTICAL) //设置期望视频播放的方向
                .build();
        // The result arrives asynchronously in rewardVideoAdListener. Until onRewardVideoAdLoad
        // fires, mttRewardVideoAd stays null, so another loadAd call in that window sends another
        // request.
        mTTAdNative.loadRewardVideoAd(adSlot, rewardVideoAdListener);
    }

    @Override
    public void showAd(Activity activity) {
        Logger.info(tag, "showAd");
        // The reference is cleared right after showing, so isVideoReady becomes false and the next
        // loadAd can request a fresh ad. With nothing loaded, the call only logs an error.
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(activity);
            mttRewardVideoAd = null;
        } else {
            Logger.error(tag, "没有加载到广告");
        }
    }

    @Override
    public void resumeAd() {
        Logger.info(tag, "resumeAd do nothing");
    }

    @Override
    public void stopAd() {
        Logger.info(tag, "stopAd do nothing");
    }

    @Override
    public boolean isVideoReady() {
        // Ready means the load callback has stored an ad, which can happen before the cached
        // callbacks report the video as cached.
        boolean loadReady = (mttRewardVideoAd != null);
        Logger.info(tag, "isVideoReady loadReady = " + loadReady);
        return loadReady;
    }

    //广告回调
    private TTAdNative.RewardVideoAdListener rewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            Logger.error(tag, "RewardVideoAdListener onError code=" + code + ", message=" + message);
            // Load failures pass the SDK code and message through unchanged, and the held ad is
            // not touched.
            if (rewardVideoListener != null) {
                rewardVideoListener.onAdLoadFailed(SupportAdvertiser.CSJ.name(),code,message);
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            Logger.info(tag, "RewardVideoAdListener onRewardVideoAdLoad");
            // Storing the ad makes isVideoReady true; the listener is not told here, only through
            // the cached callbacks. The interaction and download listeners are attached before any
            // showAd.
            mttRewardVideoAd = ad;
            mttRewardVideoAd.setRewardAdInteractionListener(rewardAdInteractionListener);
            mttRewardVideoAd.setDownloadListener(ttAppDownloadListener);
        }

        @Override
        public void onRewardVideoCached() {
            // Both cached overloads send the same onAdCached notification.
            Logger.info(tag, "RewardVideoAdListener onRewardVideoCached");
            if (rewardVideoListener != null) {
                rewardVideoListener.onAdCached(SupportAdvertiser.CSJ.name());
            }
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ad) {
            Logger.info(tag, "RewardVideoAdListener onRewardVideoCached 2");
            if (rewardVideoListener != null) {
                rewardVideoListener.onAdCached(SupportAdvertiser.CSJ.name());
            }
        }
    };

    private TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        //视频广告开始view显示的回调
        @Override
        public void onAdShow() {
            Logger.info(tag, "RewardAdInteractionListener onAdShow");
            if (rewardVideoListener != null) {
                rewardVideoListener.onAdShow(SupportAdvertiser.CSJ.name());
            }
        }

        //视频广告栏点击的回调
        @Override
        public void onAdVideoBarClick() {
            Logger.info(tag, "RewardAdInteractionListener onAdVideoBarClick");
            if (rewardVideoListener != null) {
                rewardVideoListener.onAdClick(SupportAdvertiser.CSJ.name());
            }
        }

        //视频广告播放完成的回调
        @Override
        public void onVideoComplete() {
            Logger.info(tag, "RewardAdInteractionListener onVideoComplete");
            if (rewardVideoListener != null) {
                rewardVideoListener.onAdPlayCompletion(SupportAdvertiser.CSJ.name());
            }
        }

        //视频广告播放出现错误的回调
        @Override
        public void onVideoError() {
            // Playback errors, like skips, are only logged, and the listener is not notified.
            Logger.info(tag, "RewardAdInteractionListener onVideoError");
        }

        //视频广告关闭的回调
        @Override
        public void onAdClose() {
            Logger.info(tag, "RewardAdInteractionListener onAdClose");
            if (rewardVideoListener != null) {
                rewardVideoListener.onAdClose(SupportAdvertiser.CSJ.name());
            }
        }

        //奖励发放的回调，不做处理
        @Override
        public void onRewardArrived(boolean rewardVerify, int rewardType, Bundle rewardBundle) {

        }

        //跳过视频广告播放的回调
        @Override
        public void onSkippedVideo() {
            Logger.info(tag, "RewardAdInteractionListener onSkippedVideo");
        }

        //视频广告的奖励校验回调，校验通过时发放奖励
        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errCode, String errMsg) {
            Logger.info(tag, "RewardAdInteractionListener onRewardVerify rewardVerify=" + rewardVerify
                    + ", rewardAmount=" + rewardAmount + ", rewardName=" + rewardName);
            Logger.info(tag, "RewardAdInteractionListener onRewardVerify errorCode=" + errCode + ", errorMsg=" + errMsg);
            // The reward is granted only when rewardVerify is true. errCode and errMsg are logged
            // but do not change the outcome, and onRewardArrived leaves rewards to this method.
            if (rewardVerify) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdReward(SupportAdvertiser.CSJ.name());
                }
            }
        }
    };

    //广告下载监听
    private boolean mHasShowDownloadActive = false;
    /**
     * Download events are only logged. The flag above is set on the first active event and reset
     * on idle, across every ad this instance holds.
     */
    private TTAppDownloadListener ttAppDownloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            Logger.info(tag, "TTAppDownloadListener onIdle");
            mHasShowDownloadActive = false;
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.info(tag, "TTAppDownloadListener onDownloadActive appName=" + appName);
            if (!mHasShowDownloadActive) {
                mHasShowDownloadActive = true;
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.info(tag, "TTAppDownloadListener onDownloadPaused appName=" + appName);
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Logger.info(tag, "TTAppDownloadListener onDownloadFailed appName=" + appName);
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Logger.info(tag, "TTAppDownloadListener onDownloadFinished appName=" + appName);
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Logger.info(tag, "TTAppDownloadListener onInstalled appName=" + appName);
        }
    };
}
