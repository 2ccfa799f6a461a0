/*
 * Static helpers that show feed express ads inside a BaseAdapter list. bindAdListener attaches
 * logging callbacks and starts rendering; a successful render asks the adapter to redraw.
 * getVideoView then builds or reuses a row and places the ad's rendered view in the row's
 * FrameLayout. Because rows are recycled, download listeners are tracked per view holder in a weak
 * map, and a listener acts only while it is the newest one recorded for its holder.
 */
package com.normerix.power.ad.csj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.brinotia.base.util.common.Logger;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.normerix.power.R;

import java.util.Map;
import java.util.WeakHashMap;

public class CsjFeedExpressAdView {
    private static final String tag = "ad-manager-" + CsjFeedExpressAdView.class.getSimpleName();
    /**
     * Maps each row holder to the last download listener bound to it. Weak keys let an entry go
     * once its holder is no longer reachable, and because the map is static it is shared by all
     * adapters.
     */
    private static Map<AdViewHolder, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();

    /**
     * 绑定广告和事件
     */
    public static void bindAdListener(TTNativeExpressAd ad, final BaseAdapter baseAdapter) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.info(tag, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.info(tag, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.info(tag, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.info(tag, "渲染成功 width=" + width + ", height=" + height);
                // Redrawing makes getVideoView run again and attach the now-rendered express view.
                // With a null adapter, the render result is only logged.
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                }
            }
        });
        ad.render();
    }

    /**
     * getView 返回一个装有 ExpressView 的列表项
     */
    public static View getVideoView(Context context, View convertView, ViewGroup parent, @NonNull TTNativeExpressAd ad) {
        try {
            AdViewHolder adViewHolder;
            if (convertView == null) {
                //convertView为空，创建视图组合并将其返回
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_native_express, parent, false);
                adViewHolder = new AdViewHolder();
                adViewHolder.videoView = convertView.findViewById(R.id.iv_listitem_express);
                // The holder is stored as the view tag, so a recycled convertView returns its
                // FrameLayout without another findViewById.
                convertView.setTag(adViewHolder);
            } else {
                //不为空，直接返回和重用视图组合
                adViewHolder = (AdViewHolder) convertView.getTag();
            }
            //绑定数据
            bindData(context, convertView, adViewHolder, ad);
            //adContainer是一个空的FrameLayout， 仅做广告View容器
            if (adViewHolder.videoView != null) {
                //取广告View
                View expressView = ad.getExpressAdView();
                // A view that already has a parent is skipped, because adding it again would
                // throw. If the ad's view still sits in another row, this row keeps its old
                // content.
                if (expressView != null && expressView.getParent() == null) {
                    adViewHolder.videoView.removeAllViews();
                    adViewHolder.videoView.addView(expressView);
                }
            }
        } catch (Exception e) {
            // Any failure is printed and the row is still returned. If inflation itself failed,
            // convertView stays as it was passed in, which may be null.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * 每个 convertView 都有相同的结构，这里进行绑定数据
     */
    private static void bindData(Context context, View convertView, AdViewHolder adViewHolder, TTNativeExpressAd ad) {
        //绑定下载
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Only download-type ads get a listener; for other ads, any earlier entry for this
            // holder stays in the map.
            bindDownloadListener(adViewHolder, ad);
        }
    }

    /**
     * 下载监听
     * 当广告是下载类广告时，通过TTAppDownloadListener监听下载事件，
     * 每个列表项只响应最后绑定给它的监听器
     */
    private static void bindDownloadListener(AdViewHolder adViewHolder, TTNativeExpressAd ad) {
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            private boolean mHasShowDownloadActive = false;

            @Override
            public void onIdle() {
                if (!isValid()) {
                    return;
                }
                Logger.info(tag, "点击广告开始下载");
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                // Only the first active-download event after this listener is created is logged.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Logger.info(tag, appName + " 下载中，点击暂停");
                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                Logger.info(tag, appName + " 下载暂停");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                Logger.info(tag, appName + " 下载失败，重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                Logger.info(tag, appName + " 安装完成，点击打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                Logger.info(tag, appName + " 下载成功，点击安装");
            }

            // A listener counts as current only while the map still points from its holder to it.
            // Example: holder H gets listener L1 for ad A, then is recycled for ad B with listener
            // L2; events for A now find L2 in the map and return early.
            private boolean isValid() {
                return mTTAppDownloadListenerMap.get(adViewHolder) == this;
            }
        };
        ad.setDownloadListener(downloadListener); // 注册下载监听器
        // The new entry replaces any earlier listener for this holder, which makes that earlier
        // listener stale.
        mTTAppDownloadListenerMap.put(adViewHolder, downloadListener);
    }

    /**
     * Cached per row through the view tag; its object identity is the map key.
     */
    private static class AdViewHolder {
        FrameLayout videoView;
    }
}
