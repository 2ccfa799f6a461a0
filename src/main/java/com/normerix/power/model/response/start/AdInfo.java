/*
 * Read-only ad flag that StartDataCenter passes to AdManager.
 */
package com.normerix.power.model.response.start;

/**
 * 启动数据中的广告信息。
 */
public class AdInfo {

    private boolean showAd;

    public boolean isShowAd() {
        return showAd;
    }

    @Override
    public String toString() {
        return "AdInfo{showAd=" + showAd + '}';
    }
}
