/*
 * Holds the start-up reply (city, server time, ad, extra settings and update info) and decides
 * whether it must be fetched again. isNeedReLoad runs its checks in a fixed order and returns true
 * at the first one that fails.
 */
package com.normerix.power.model.response.start;

import android.text.TextUtils;

import com.normerix.power.util.appstore.AppStoreManager;

public class StartResult {

    public String city;

    public long serverTime; //服务器的时间

    public AdInfo adInfo;

    public ExtraProperty extraProperty;

    public UpdateInfo updateInfo;


    /**
     * 广告信息为空、不显示广告、城市为空或城市为省级时，需要重新加载启动数据。
     */
    public boolean isNeedReLoad() {
        // This null check must come first, because the next test calls adInfo.isShowAd() and would
        // throw on a null adInfo.
        if(adInfo == null) {
            return true;
        }

        if(! adInfo.isShowAd()) {
            return true;
        }

        if(isEmptyCity()) {
            return true;
        }

        // Reached only with a non-empty city, so here the province test never sees null or the
        // placeholder texts.
        if(isCitySheng()) {
            return true;
        }

        return false;
    }

    public boolean isEmptyCity() {
        // Besides null and "", the literal texts "[]" and "null" count as empty. For example, city
        // "null" makes isNeedReLoad return true.
        return TextUtils.isEmpty(city) || city.equals("[]") || city.equals("null");
    }

    public boolean isCitySheng() {
        // Called directly, this passes the city unchecked, so it may receive null.
        return AppStoreManager.isInProvince(city);
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public ExtraProperty getExtraProperty() {
        return extraProperty;
    }

    public void setExtraProperty(ExtraProperty extraProperty) {
        this.extraProperty = extraProperty;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public String toString() {
        return "StartResult{" +
                "city='" + city + '\'' +
                ", serverTime=" + serverTime +
                ", adInfo=" + adInfo +
                ", extraProperty=" + extraProperty +
                ", updateInfo=" + updateInfo +
                '}';
    }
}
