/*
 * Loads and shows a splash ad through the ad SDK into a caller-supplied container, and relays the
 * SDK's events to one SplashListener. showSplash stores the activity, container and listener,
 * builds the request, and starts two timers with the same delay: the SDK load's own timeout and a
 * Handler message. The SDK listener shows the ad once it renders and sets mHasLoaded. The
 * Handler's later message therefore reports onTimeout only when no load outcome has arrived. The
 * single shared instance keeps this state across calls, and closing the ad clears the stored
 * references.
 */
package com.normerix.power.ad.csj;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.screen.ScreenUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.normerix.power.MyApplication;
import com.normerix.power.ad.TTAdManagerHolder;
import com.normerix.power.ad.interfaces.SplashInterface;
import com.normerix.power.ad.interfaces.SplashListener;
import com.normerix.power.ad.model.SupportAdvertiser;

/**
 * 穿山甲 开屏广告实现
 * <p>
 * 广告在超时时间内未返回时回调 onTimeout
 */
public class CsjSplash implements SplashInterface {
    private static final String tag = "ad-manager-scj-" + CsjSplash.class.getSimpleName();
    private static CsjSplash csjSplash;
    private String appId;
    private String positionId;
    /**
     * This is in milliseconds. It stays 3000 until a positive timeOut is passed in, and because
     * the instance is shared it keeps the last positive value from any earlier call.
     */
    private int timeOut = 3000;
    private ViewGroup containerView;
    private SplashListener splashListener;
    private Activity activity;
    /**
     * This is set once the SDK reports a load failure, a render failure or a shown ad, and it is
     * the only thing the timeout message checks.
     */
    private boolean mHasLoaded;//是否加载过
    private static final int WHAT_LOAD_TIMEOUT = 9999;
    private TTAdNative mTTAdNative;

    private TTAdNative.CSJSplashAdListener csjSplashAdListener = new TTAdNative.CSJSplashAdListener() {
        @Override
        public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            Logger.info(tag, "CSJSplashAdListener onSplashLoadSuccess");
        }
        
        @Override
        public void onSplashLoadFail(CSJAdError csjAdError) {
            Logger.error(tag, "CSJSplashAdListener onSplashLoadFail code=" + csjAdError.getCode() + ", message=" + csjAdError.getMsg());
            // Marking the request as settled stops the pending timeout message from also reporting
            // onTimeout after this onError.
            mHasLoaded = true;
            if (splashListener != null) {
                splashListener.onError(SupportAdvertiser.CSJ.name(), csjAdError.getCode(), csjAdError.getMsg());
            }
        }
        
        @Override
        public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
            Logger.info(tag, "SplashAdListener onSplashAdLoad");
            // A null ad is reported as dismissed so the caller moves on to the next screen.
            if (csjSplashAd == null) {
                if (splashListener != null) {
                    splashListener.onAdDismissed(SupportAdvertiser.CSJ.name());
                }
                return;
            }
            // With no container the ad is not shown and mHasLoaded stays false, so the timeout
            // message still fires onTimeout later.
            if (containerView != null) {
                csjSplashAd.setSplashAdListener(splashAdListener);
                csjSplashAd.showSplashView(containerView);
                mHasLoaded = true;
                // Passing null matches every token, so this drops the pending WHAT_LOAD_TIMEOUT
                // message along with any other message on this handler.
                handler.removeCallbacksAndMessages(null);
            }
        }
        
        @Override
        public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
            Logger.error(tag, "CSJSplashAdListener onSplashRenderFail code=" + csjAdError.getCode() + ", message=" + csjAdError.getMsg());
            // A render failure reaches the caller as onTimeout, not as onError.
            mHasLoaded = true;
            if (splashListener != null) {
                splashListener.onTimeout(SupportAdvertiser.CSJ.name());
            }
        }
    };
    
    private CSJSplashAd.SplashAdListener splashAdListener = new CSJSplashAd.SplashAdListener() {
        @Override
        public void onSplashAdShow(CSJSplashAd ad) {
            Logger.info(tag, "SplashAdListener onSplashAdShow");
            if (splashListener != null) {
                splashListener.onAdShow(SupportAdvertiser.CSJ.name());
            }
        }
        
        @Override
        public void onSplashAdClick(CSJSplashAd ad) {
            Logger.info(tag, "SplashAdListener onSplashAdClick");
            if (splashListener != null) {
                splashListener.onAdClicked(SupportAdvertiser.CSJ.name());
            }
        }
        
        @Override
        public void onSplashAdClose(CSJSplashAd ad, int closeType) {
            Logger.info(tag, "SplashAdListener onSplashAdClose");
            if (splashListener != null) {
                splashListener.onAdDismissed(SupportAdvertiser.CSJ.name());
            }
            // This releases the Activity, container and listener held by the shared instance. Any
            // later callback then finds splashListener null and reports nothing.
            activity = null;
            containerView = null;
            splashListener = null;
        }
    };
    
    /**
     * The handler is created during construction, so it is bound to the looper of the thread that
     * first calls getInstance, and messages are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_LOAD_TIMEOUT) {//超时
                // The timeout is reported only when no load failure, render failure or shown ad
                // was recorded within timeOut ms of the request.
                if (!mHasLoaded) {
                    if (splashListener != null) {
                        splashListener.onTimeout(SupportAdvertiser.CSJ.name());
                    }
                }
            }
        }
    };
    
    /**
     * Lazily creates the one shared instance. Its constructor initialises the SDK and creates the
     * TTAdNative that every later request uses.
     */
    public static synchronized CsjSplash getInstance() {
        if (csjSplash == null) {
            synchronized (CsjSplash.class) {
                if (csjSplash == null) {
                    csjSplash = new CsjSplash();
                }
            }
        }
        return csjSplash;
    }
    
    /**
     * 单例
     */
    private CsjSplash() {
        //初始化sdk
        TTAdManagerHolder.init(MyApplication.getAppContext());
        //step2:创建TTAdNative对象,用于调用广告请求
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(MyApplication.getAppContext());
    }
    
    /**
     * 加载开屏广告
     *
     * @param appKey         appKey
     * @param positionKey    广告位key
     * @param activity       activity实例
     * @param containerView  显示广告的容器布局
     * @param splashListener 开屏广告回调
     */
    @Override
    public void showSplash(Activity activity, String appKey, String positionKey, int timeOut, ViewGroup containerView,
            SplashListener splashListener) {
        Logger.info(tag, "showSplash");
        this.activity = activity;
        
        //写死
        this.appId = "YOUR_CSJ_APP_ID";
        this.positionId = "YOUR_CSJ_SPLASH_CODE_ID";
        
        // A zero or negative value keeps the current one; for example, a first call with 0 uses
        // 3000 ms.
        if (timeOut > 0) {
            this.timeOut = timeOut;
        }
        
        this.containerView = containerView;
        this.splashListener = splashListener;
        
        // This cancels a timeout still pending from an earlier call and resets the flag, so this
        // request starts with its own timer.
        handler.removeMessages(WHAT_LOAD_TIMEOUT);
        mHasLoaded = false;
        
        //设置开屏广告请求参数，用于配置期望的广告样式
        int imageHeight = ScreenUtil.getScreenHeight(activity) * 85 / 100;
        // The accepted image size is the full screen width by 85% of the screen height; for
        // example, a 1080x2000 px screen gives 1080x1700.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ScreenUtil.getScreenWidth(activity), imageHeight)
                .setAdLoadType(TTAdLoadType.PRELOAD)//用于标注此次的广告请求用途为预加载
                .build();
        
        //调用开屏广告API加载广告，需要提供adSlot参数以及广告加载的回调接口。
        mTTAdNative.loadSplashAd(adSlot, csjSplashAdListener, this.timeOut);
        // 辅助超时
        handler.sendEmptyMessageDelayed(WHAT_LOAD_TIMEOUT, this.timeOut);
    }
    
}
