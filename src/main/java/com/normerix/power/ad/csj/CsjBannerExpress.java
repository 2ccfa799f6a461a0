/*
 * Loads and shows one banner express ad from the ad SDK in a container supplied by the caller,
 * using a single shared instance. loadExpressAd stores the activity, container and listener in
 * fields and requests one ad. The load callback destroys any earlier ad, binds the interaction,
 * dislike and download listeners, and starts rendering; the render-success callback then swaps the
 * rendered view into the container. Clicks, shows and dislike closes go to the
 * NativeExpressListener tagged as CSJ. Because the fields are shared, each new load call redirects
 * all later callbacks to the newest activity and container, and destroying that activity releases
 * the ad and clears them.
 */
package com.normerix.power.ad.csj;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brinotia.base.util.common.Logger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.normerix.power.MyApplication;
import com.normerix.power.ad.TTAdManagerHolder;
import com.normerix.power.ad.interfaces.NativeExpressListener;
import com.normerix.power.ad.model.SupportAdvertiser;

import java.util.List;

/**
 * Banner模版广告条
 */
public class CsjBannerExpress {
    private static final String tag = "ad-manager-scj-" + CsjBannerExpress.class.getSimpleName();
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static CsjBannerExpress csjBannerExpress;
    private TTAdNative mTTAdNative; //广告加载类
    private TTNativeExpressAd ttNativeExpressAd;    //广告对象
    private Activity activity;
    private NativeExpressListener nativeExpressListener;
    private ViewGroup containerView;    //广告显示容器
    /**
     * Ensures the lifecycle callbacks are registered with the Application only once, on the first
     * loadExpressAd call that passes a non-null activity.
     */
    private boolean lifecycleRegistered = false;
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity a, Bundle b) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle b) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            // Only the activity from the most recent loadExpressAd triggers cleanup. Destroying
            // the held ad and nulling the fields makes late load results return early, because
            // onNativeExpressAdLoad checks activity for null.
            if (a == activity) {
                destroy();
                activity = null;
                containerView = null;
                nativeExpressListener = null;
            }
        }
    };

    //开始渲染的时间，用于计算渲染耗时
    private long startTime = 0;

    /**
     * Creates the single instance on first use. The method is already synchronized, so the inner
     * check under the class lock repeats the same guard.
     */
    public static synchronized CsjBannerExpress getInstance() {
        if (csjBannerExpress == null) {
            synchronized (CsjBannerExpress.class) {
                if (csjBannerExpress == null) {
                    csjBannerExpress = new CsjBannerExpress();
                }
            }
        }
        return csjBannerExpress;
    }

    private CsjBannerExpress() {
        // SDK initialization runs before the loader is created from the SDK's ad manager, and both
        // use the application context rather than an activity.
        TTAdManagerHolder.init(MyApplication.getAppContext());
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(MyApplication.getAppContext());
    }

    //加载广告
    public void loadExpressAd(Activity _activity, ViewGroup _containerView, String _postId, String _isTest, NativeExpressListener _nativeExpressListener) {
        activity = _activity;
        containerView = _containerView;
        nativeExpressListener = _nativeExpressListener;
        if (!lifecycleRegistered && _activity != null) {
            _activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleRegistered = true;
        }
        // Requests one ad. A null or empty post ID falls back to
        // CsjDefaultConfig.BannerExpressPosID, so a call with null and a call with "" use the same
        // placement.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_postId != null && !_postId.isEmpty() ? _postId : CsjDefaultConfig.BannerExpressPosID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(720, 60)
                .setImageAcceptedSize(640, 320)
                .build();
        // The result arrives asynchronously in nativeExpressAdListener, which reads the fields set
        // above at the time of the callback, not at the time of this call.
        mTTAdNative.loadBannerExpressAd(adSlot,nativeExpressAdListener);
    }

    /**
     * 销毁广告
     */
    private void destroy() {
        // The null check makes destroy repeatable: the reference is dropped, so a second call or
        // the lifecycle cleanup does nothing.
        if (ttNativeExpressAd != null) {
            ttNativeExpressAd.destroy();
            ttNativeExpressAd = null;
        }
    }

    //广告加载回调
    private TTAdNative.NativeExpressAdListener nativeExpressAdListener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int code, String msg) {
            Logger.debug(tag, "NativeExpressAdListener onError load error : " + code + ", " + msg);
            // When a load fails, the container is emptied, so a banner from an earlier load stops
            // showing.
            if (containerView != null) {
                try {
                    containerView.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            Logger.debug(tag, "NativeExpressAdListener onNativeExpressAdLoad");
            // Empty results are ignored, as are results that arrive after the registering activity
            // was destroyed.
            if (ads == null || ads.size() == 0 || activity == null) {
                return;
            }
            // The previously held ad is destroyed before the new one is bound, so at most one ad
            // is held at a time.
            destroy();
            TTNativeExpressAd ad = ads.get(0);
            bindAdListener(ad);
            // startTime is taken just before render so that both render callbacks can log the
            // elapsed milliseconds.
            startTime = System.currentTimeMillis();
            ad.render();
            ttNativeExpressAd = ad;
        }
    };

    //广告事件
    private TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            Logger.debug(tag, "ExpressAdInteractionListener onAdClicked 广告被点击");
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdClick(SupportAdvertiser.CSJ, activity);
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            Logger.debug(tag, "ExpressAdInteractionListener onAdShow 广告展示");
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdShow(SupportAdvertiser.CSJ, activity);
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // A render failure is only logged, and the container keeps whatever view it already
            // held.
            Logger.debug(tag, "ExpressAdInteractionListener onRenderFail render fail:" + (System.currentTimeMillis() - startTime) + ", msg=" + msg + ", code=" + code);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            Logger.debug(tag, "ExpressAdInteractionListener onRenderSuccess render suc:" + (System.currentTimeMillis() - startTime));
            // The rendered view replaces all existing children, so the container shows only the
            // newest banner.
            if (containerView != null) {
                try {
                    containerView.removeAllViews();
                    containerView.addView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Every ad gets the interaction and dislike callbacks, but the download listener is attached
     * only when the ad's interaction type is download.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        //绑定广告事件
        ad.setExpressInteractionListener(expressAdInteractionListener);
        //使用默认模板中默认dislike弹出样式
        bindDislike(ad);
        //判断广告是否为下载类广告
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        //绑定下载监听
        ad.setDownloadListener(ttAppDownloadListener);
    }

    //绑定关闭按钮事件
    private void bindDislike(TTNativeExpressAd ad) {
        // The dislike dialog is tied to the activity stored at the time the ad was bound.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                Logger.info(tag, "DislikeInteractionCallback onShow");
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Logger.info(tag, "DislikeInteractionCallback onSelected 点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                try {
                    // Clearing the container removes the banner; after that, the listener is told
                    // onAdClose.
                    containerView.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (nativeExpressListener != null) {
                    nativeExpressListener.onAdClose(SupportAdvertiser.CSJ, activity);
                }
            }

            @Override
            public void onCancel() {
                Logger.info(tag, "DislikeInteractionCallback 点击取消");
            }
        });
    }

    /**
     * Set on the first onDownloadActive and reset by onIdle. The flag is shared by every banner ad
     * that receives this listener.
     */
    private boolean mHasShowDownloadActive = false;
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
