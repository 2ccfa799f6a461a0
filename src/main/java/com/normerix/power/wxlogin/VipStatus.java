/*
 * Reads VIP state from the cached UserInfo held by UserInfoManager. isVip returns the cached flag.
 * getRemainingVipDays returns -1 for no expiry, 0 once expired, and otherwise the fractional
 * number of days left.
 */
package com.normerix.power.wxlogin;

import com.brinotia.base.util.common.Logger;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.model.userinfo.UserInfo;

import java.util.Date;

public class VipStatus {
    private static final String TAG = "b";
    /**
     * Compared against getVipEndDay and also returned as the result meaning the VIP never expires.
     */
    public static final long VIP_NEVER_EXPIRES = -1;

    //判断vip
    public static boolean isVip() {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        boolean vip = userInfo.isVip();
        Logger.debug(TAG + "   cache isVip= " + vip + "  cacheEndDate=" + userInfo.getVipEndDate() + "  now=" + System.currentTimeMillis());
        return vip;
    }

    //获取剩余vip天数 -1表示永远有效
    public static double getRemainingVipDays() {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        Long appVipEndDate = userInfo.getVipEndDate();
        long cacheEndDate = Long.valueOf(userInfo.getVipEndDay());

        //判断是否永远有效
        if (cacheEndDate == VIP_NEVER_EXPIRES) {
            return VIP_NEVER_EXPIRES;
        }

        //判断是否已过期（appVipEndDate >= 0表示合法时间戳）
        if (appVipEndDate >= 0 && appVipEndDate < System.currentTimeMillis()) {
            Logger.debug(TAG + "   过期 cacheEndDate cacheEndDate= " + appVipEndDate);
            return 0;
        }

        //获取结束时间，计算时间差
        Date endDate = new Date(appVipEndDate);
        Date nowData = new Date(System.currentTimeMillis());
        long end = endDate.getTime();
        long now = nowData.getTime();

        // Holds milliseconds. Example: an end 36 hours ahead gives 129,600,000 ms, then 36.0
        // hours, then 1.5 days. The result is not rounded.
        long timeHours = end - now;
        double value = (double) timeHours / 1000 / 60 / 60;//时
        double day = value / 24;
        Logger.debug(TAG + "  cacheEndDate cacheEndDate= " + appVipEndDate + " day=" + day + " timeHours=" + value + " %=" + day);
        return day;
    }
}
