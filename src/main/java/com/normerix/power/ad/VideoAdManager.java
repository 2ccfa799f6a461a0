/*
 * Keeps one process-wide rewarded-video ad source cached and ready, and passes its events on to
 * one registered page listener. A Timer thread calls onSchedule every 20 seconds. When more than
 * timerPeriod milliseconds have passed since the last request, it either reloads an ad or, if one
 * is already ready, tells the listener. Ad configs are picked by weighted round robin from
 * WeightModelManager.rewardVideoMap, and the source is chosen again after each show and each
 * failed load. The shared rewardVideoListener feeds cache, failure and close events back into
 * timerPeriod, isWatchVideo and the page listener.
 */
package com.normerix.power.ad;

import android.app.Activity;

import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.net.NetworkUtil;
import com.brinotia.base.view.dialog.DialogResult;
import com.normerix.power.MyApplication;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.ad.csj.CsjRewardVideo;
import com.normerix.power.ad.interfaces.RewardVideoInterface;
import com.normerix.power.ad.interfaces.RewardVideoListener;
import com.normerix.power.ad.model.AdConfig;
import com.normerix.power.ad.model.SupportAdvertiser;
import com.normerix.power.ad.model.WeightModel;
import com.normerix.power.ad.weight.arithmetic.RandomWeightRoundRobin;
import com.normerix.power.ad.weight.arithmetic.RoundRobinInterface;
import com.normerix.power.ad.weight.manager.WeightModelManager;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.view.dialog.AlertDialogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 激励视频广告管理
 */
public class VideoAdManager {

    private static final String tag = "ad-manager-" + VideoAdManager.class.getSimpleName();
    private static VideoAdManager videoAdManager;

    /**
     * Fixed tick of the timer in milliseconds. The spacing between reloads is governed by
     * timerPeriod, so a shorter period such as the 10000 ms fail value in effect reloads at every
     * tick.
     */
    public static final int DEFAULT_TIMER_PERIOD = 20000;

    public static int successTimerPeriod = 60 * 1000;//广告缓存成功之后，下一次缓存的间隔
    public static int failTimerPeriod = 10 * 1000;//广告缓存失败之后再次请求的间隔
    /**
     * Active reload spacing. The listener callbacks switch it between the two static values, and
     * init resets it to the success value.
     */
    private int timerPeriod = successTimerPeriod;

    private AppBaseActivity baseActivity;
    private String activityName;

    private RewardVideoInterface rewardVideoInterface;
    private boolean isWatchVideo = false;//是否正在观看视频

    /**
     * Starts at 0, so the first scheduled check passes the elapsed-time test and requests an ad at
     * once.
     */
    private long prevLoadTime; // 上次请求广告时间

    private Timer timer;

    private AdConfig currentAdConfig; // 当前使用得广告信息
    private SupportAdvertiser currentAdvertiser; // 当前使用得广告厂商



    private VideoAdListener videoAdListener;

    /**
     * The task runs on the Timer's own thread with zero delay, so the first check happens as soon
     * as getInstance creates the instance.
     */
    private VideoAdManager() {
        this.timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.info(tag, "timer  schedule");
                onSchedule();
            }
        }, 0, DEFAULT_TIMER_PERIOD);
    }

    public static VideoAdManager getInstance() {
        if (videoAdManager == null) {
            synchronized (VideoAdManager.class) {
                if (videoAdManager == null) {
                    videoAdManager = new VideoAdManager();
                }
            }
        }
        return videoAdManager;
    }

    private RoundRobinInterface roundRobinInterface = new RandomWeightRoundRobin(); // 权重轮循机制

    public void init() {
        timerPeriod = successTimerPeriod;
        // Ads are set up only when AppStoreUtil allows them for this user. Without a network the
        // first load is left to the timer.
        if (AppStoreUtil.isNewUserShowAd()) {
            CsjRewardVideo.getInstance(rewardVideoListener);
            if (NetworkUtil.isNetworkAvailable(MyApplication.getAppContext())) {
                reloadAd();
            }
        }
    }

    /**
     * 设置缓存成功和失败的间隔
     *
     * @param successTimerPeriod 缓存成功间隔
     * @param failTimerPeriod    缓存失败或没有广告间隔
     */
    public void setTimer(int successTimerPeriod, int failTimerPeriod) {
        // Non-positive values are ignored. New values reach timerPeriod only at the next init,
        // onAdCached or onAdLoadFailed.
        if (successTimerPeriod > 0) {
            VideoAdManager.successTimerPeriod = successTimerPeriod;
        }
        if (failTimerPeriod > 0) {
            VideoAdManager.failTimerPeriod = failTimerPeriod;
        }
    }

    /**
     * 定时任务执行，判断缓存时间
     *
     */
    private synchronized void onSchedule() {
        long currentTime = System.currentTimeMillis();
        Logger.info(tag, "onSchedule currentTime:" + currentTime + ", prevLoadTime:" + prevLoadTime
                + ", currentAdvertiser:" + (currentAdvertiser == null ? null : currentAdvertiser.name()));

        // Example with a 60000 ms success period: after a request at t=0, the ticks at 20 s, 40 s
        // and 60 s are not strictly greater, so the next check that acts is at 80 s.
        if (currentTime - prevLoadTime > timerPeriod) {
            try {
                // An ad that is already cached is not reloaded. The listener is reminded that it
                // can show one.
                if (!isVideoReady()) {
                    if (NetworkUtil.isNetworkAvailable(MyApplication.getAppContext())) { // 判断网络是否连接,没有网络就不用缓存了
                        reloadAd();
                    }
                } else {
                    if (videoAdListener != null) {
                        videoAdListener.onAdShowReady();
                    }
                }
            } catch (Exception e) {
                // Exceptions are swallowed so that one failing check does not stop later ticks.
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册视频广告监听器
     */
    public void registerListener(AppBaseActivity baseActivity, VideoAdListener videoAdListener) {
        // Only one page is tracked at a time. A later call replaces the activity and listener, and
        // a null activity throws here.
        this.baseActivity = baseActivity;
        this.videoAdListener = videoAdListener;
        this.activityName = baseActivity.getClass().getSimpleName();
        Logger.warn(tag + " registerListener baseActivity=" + baseActivity + "  activityName" + activityName + "  " + (videoAdListener != null));
    }

    /**
     * Single callback object handed to each ad source, shared by every page that registers.
     */
    private RewardVideoListener rewardVideoListener = new RewardVideoListener() {

        @Override
        public void onAdShow(String advertiserName) {
            Logger.info(tag, "RewardVideoListener onAdShow activityName=" + activityName + ", advertiserName=" + advertiserName);
            isWatchVideo = true;
            if (videoAdListener != null) videoAdListener.onAdShow();
            // After a show, the next weighted config and source are chosen so that the following
            // load uses a fresh pick.
            rewardVideoInterface = getNextRewardVideoInterface();
        }

        @Override
        public void onAdReward(String advertiserName) {
            Logger.info(tag, "RewardVideoListener onAdReward activityName=" + activityName + ", advertiserName=" + advertiserName);
            if (videoAdListener != null) videoAdListener.onReward();
        }

        @Override
        public void onAdPlayCompletion(String advertiserName) {
            Logger.info(tag, "RewardVideoListener onAdPlayCompletion activityName=" + activityName + ", advertiserName=" + advertiserName);
        }

        @Override
        public void onAdCached(String advertiserName) {
            Logger.info(tag, "RewardVideoListener onAdCached activityName=" + activityName + ", advertiserName=" + advertiserName);
            // A successful cache restores the longer spacing before the next request.
            timerPeriod = successTimerPeriod;
            try {
                Logger.info(tag, "RewardVideoListener onAdCached : isVideoReady = "
                        + CsjRewardVideo.getInstance(rewardVideoListener).isVideoReady());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 判断当前缓存的广告源和广告是否一致，不一致不做回调
            if (videoAdListener != null && advertiserName.equals(currentAdvertiser.name())) {
                videoAdListener.onAdShowReady();
            }
        }

        @Override
        public void onAdLoadFailed(String advertiserName, int code, String message) {
            Logger.warn(tag, "RewardVideoListener onAdLoadFailed activityName=" + activityName + ", advertiserName=" + advertiserName + ", code=" + code + ", message=" + message);
            // Chooses another source for the retry and shortens the spacing, so the timer retries
            // at its next tick.
            rewardVideoInterface = getNextRewardVideoInterface();
            timerPeriod = failTimerPeriod;
        }

        @Override
        public void onAdClose(String advertiserName) {
            Logger.info(tag, "RewardVideoListener onAdClose activityName=" + activityName + ", advertiserName=" + advertiserName);
            if (videoAdListener != null) {
                videoAdListener.onAdClose();
            } else {
                Logger.warn(tag, "RewardVideoListener onAdClose videoAdListener=null activityName=" + activityName);
            }
            // Cleared only on close, so isWatchVideo stays true from show until the ad is
            // dismissed.
            isWatchVideo = false;
        }

        @Override
        public void onAdClick(String advertiserName) {
            Logger.info(tag, "RewardVideoListener onAdClick activityName=" + activityName + ", advertiserName=" + advertiserName);
            if (videoAdListener != null) videoAdListener.onAdClick();
        }
    };

    /**
     * 恢复视频广告
     */
    public void resumeAd() {
        if (rewardVideoInterface != null) {
            rewardVideoInterface.resumeAd();
        }
    }

    /**
     * 停止或暂停视频广告
     */
    public void stopAd() {
        if (rewardVideoInterface != null) {
            rewardVideoInterface.stopAd();
        }
    }

    /**
     * 广告数据是否准备好
     *
     * @return true-好了，false-没好
     */
    public boolean isVideoReady() {
        boolean loadReady = false;
        try {
            // Returns false when ads are hidden, no source is chosen yet or the source throws.
            if (AdManager.isShowADView() && rewardVideoInterface != null) {
                loadReady = rewardVideoInterface.isVideoReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.info(tag, "isReady activityName = " + activityName + " loadReady = " + loadReady);
        return loadReady;
    }

    /**
     * 是否正在观看视频
     */
    public boolean isWatchVideo() {
        return isWatchVideo;
    }

    /**
     * 直接显示广告，不弹出确认框
     */
    public void showAdDirect() {
        // 直接播放
        if (rewardVideoInterface != null) {
            // Plays on the activity given to registerListener, not on the caller's activity.
            rewardVideoInterface.showAd(baseActivity);
        } else {
            Logger.warn(tag, "showAdDirect 当前没有广告");
        }
    }

    /**
     * 播放视频广告，弹出confirm按钮
     *
     * @param activity 显示确认框的页面
     */
    public void showAd(Activity activity) {
        // The dialog only asks for confirmation. Submitting plays on the registered baseActivity,
        // and cancelling does nothing.
        String message = "观看视频可获得免扣学币提示答案！\n请确认要观看吗？";
        AlertDialogUtil.showAlertDialog(activity, new AlertDialogUtil.AlertParams(message,
                false, false, true, true, new DialogCallback() {
            @Override
            public void onSubmit(DialogResult result) {
                if (rewardVideoInterface != null) {
                    rewardVideoInterface.showAd(baseActivity);
                } else {
                    Logger.warn(tag, "showAdDirect 当前没有广告");
                }
            }

            @Override
            public void onCancel(DialogResult result) {

            }
        }));

    }

    /**
     * 关闭定时器
     */
    public void destroy() {
        // After this the timer is gone for good. The constructor is the only place that creates
        // it, and getInstance keeps returning the same instance, so no further scheduled checks
        // run.
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        } catch (Exception e) {
            Logger.warn(tag, "close timer error!" + e.getMessage());
        }
    }

    /**
     * 重新加载缓存
     *
     */
    private synchronized void reloadAd() {
        // Same gate as init. Scheduled reloads stop while it is false.
        if (!AppStoreUtil.isNewUserShowAd()) {
            Logger.info(tag, "reloadAd isNewUser");
            return;
        }
        Logger.info(tag, "reloadAd activityName = " + activityName + ", showADView = " + AdManager.isShowADView());
        if (AdManager.isShowADView()) {
            // Stamped before loading, so the next check waits a full timerPeriod even if the load
            // fails.
            prevLoadTime = System.currentTimeMillis();
            // The first load picks a source lazily. After that, onAdShow and onAdLoadFailed keep
            // rewardVideoInterface set.
            if (rewardVideoInterface == null) {
                rewardVideoInterface = getNextRewardVideoInterface();
            }
            if (currentAdConfig != null) {
                rewardVideoInterface.loadAd(currentAdConfig.getAppId(), currentAdConfig.getPositionId());
            } else {
                // With no weighted config available, the source is asked to load with empty app
                // and position ids.
                rewardVideoInterface.loadAd("", "");
            }
            Logger.info(tag, "reloadAd activityName = " + activityName);
        }
    }

    /**
     * 获取到视频广告
     */
    private synchronized RewardVideoInterface getNextRewardVideoInterface() {
        // Returns null when the weight map yields no entry. That case is handled in the else
        // branch.
        WeightModel<AdConfig> weightModel = roundRobinInterface.roundRobinWeightModel(WeightModelManager.rewardVideoMap);
        Logger.info(tag, "getNextRewardVideoInterface weightModel=" + weightModel);

        // 获取配置信息
        AdConfig adConfig = null;
        if (weightModel != null) {
            adConfig = weightModel.getT();
            SupportAdvertiser currentAdvertiser = SupportAdvertiser.CSJ;
            // 此情况固定使用CSJ
            if (AppStoreUtil.isRestrictedStore() && !AppStoreUtil.isDirectDownload(MyApplication.getAppContext())) {
                currentAdvertiser = SupportAdvertiser.CSJ;
            } else { // 其他情况按配置选择广告厂商
                try {
                    // An unknown or null advertiser name throws here and is caught, leaving CSJ as
                    // the choice.
                    currentAdvertiser = SupportAdvertiser.valueOf(adConfig.getAdvertiser());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Every branch, including the default and the null-model path, currently ends with the
            // CSJ source and sets both currentAdvertiser fields to CSJ.
            switch (currentAdvertiser) {
                case CSJ:
                    rewardVideoInterface = CsjRewardVideo.getInstance(rewardVideoListener);
                    this.currentAdvertiser = SupportAdvertiser.CSJ;
                    break;
                default:
                    rewardVideoInterface = CsjRewardVideo.getInstance(rewardVideoListener);
                    this.currentAdvertiser = SupportAdvertiser.CSJ;
                    break;
            }
            // Stored so that reloadAd can pass this config's app and position ids.
            this.currentAdConfig = adConfig;
        } else {
            rewardVideoInterface = CsjRewardVideo.getInstance(rewardVideoListener);
            this.currentAdvertiser = SupportAdvertiser.CSJ;
            this.currentAdConfig = null;
        }
        Logger.info(tag, "使用(" + this.currentAdvertiser.getDescription() + ")广告");

        return rewardVideoInterface;
    }

    /**
     * 视频广告监听器
     */
    public interface VideoAdListener {
        /**
         * Fired after a cache from the current advertiser, and on timer ticks while an ad is
         * ready, so it can arrive more than once.
         */
        void onAdShowReady();

        void onAdShow();

        void onReward();

        void onAdClick();

        void onAdClose();
    }
}
