package com.normerix.power.ad.interfaces;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 开屏广告接口
 */
public interface SplashInterface {
    /**
     * 开屏广告加载
     *
     * @param activity       activity实例
     * @param appId          广告appId
     * @param positionId     广告位Id
     * @param timeOut        超时时间，毫秒
     * @param container      广告的父容器
     * @param splashListener 广告监听回调
     */
    void showSplash(Activity activity, String appId, String positionId, int timeOut, ViewGroup container, SplashListener splashListener);
}
