/*
 * Reports connectivity from ConnectivityManager's active network. isNetworkAvailable and its two
 * aliases answer whether that network is connected, and getNetworkType maps it to a
 * BaseNetTypeEnum value. Both go through activeInfo, which queries the system on every call, so
 * nothing is cached.
 */
package com.brinotia.base.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public class NetworkUtil {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as having no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 当前是否有可用（已连接）的网络 */
    public static boolean isNetworkAvailable(Context context) {
        try {
            NetworkInfo info = activeInfo(context);
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // Reading the active network needs the ACCESS_NETWORK_STATE permission; without it the
            // result reads as offline.
            return false;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** 当前网络的类型 */
    public static BaseNetTypeEnum getNetworkType(Context context) {
        NetworkInfo info;
        try {
            info = activeInfo(context);
        } catch (SecurityException e) {
            return BaseNetTypeEnum.NOPERMISSION;
        } catch (RuntimeException e) {
            return BaseNetTypeEnum.ERROR;
        }
        // This matches isNetworkAvailable: whenever that returns false, the type is DISCONNECT.
        if (info == null || !info.isConnected()) {
            return BaseNetTypeEnum.DISCONNECT;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return BaseNetTypeEnum.WIFI;
        }
        // Connected networks that are neither Wi-Fi nor mobile, such as ethernet or Bluetooth,
        // report UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return BaseNetTypeEnum.UNKNOWN;
        }
        // Mobile subtypes are grouped by generation: EDGE gives NET2G, HSPAP gives NET3G and LTE
        // gives NET4G. Any unlisted subtype, including NETWORK_TYPE_NR, falls to UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return BaseNetTypeEnum.NET2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return BaseNetTypeEnum.NET3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return BaseNetTypeEnum.NET4G;
            default:
                return BaseNetTypeEnum.UNKNOWN;
        }
    }
}
