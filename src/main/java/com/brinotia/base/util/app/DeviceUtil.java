/*
 * Reports device model, brand and OS release from Build, and a per-install device id kept in the
 * default preferences file. The id is generated once as a random UUID and reused on later calls;
 * getUserId returns that same id. The wlan0 hardware address is read from the network interfaces
 * when available.
 */
package com.brinotia.base.util.app;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.brinotia.base.prefs.PrefsHelper;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息：型号、品牌、系统版本、设备 id（存在默认偏好文件的 key_deviceid 下，注销时被清空后重新生成）
 */
public class DeviceUtil {

    public static final String KEY_DEVICE_ID = "key_deviceid";

    public static String getDeviceId(Context context) {
        return getDeviceId(context, true);
    }

    /**
     * @param create 还没有设备 id 时是否生成一个并保存；为 false 时返回空串
     */
    public static String getDeviceId(Context context, boolean create) {
        String id = PrefsHelper.getString(context, KEY_DEVICE_ID, "");
        // An empty stored id is treated like a missing one; with create false the empty string is
        // returned as is.
        if (TextUtils.isEmpty(id) && create) {
            // A random UUID without hyphens, 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // Saved with apply, so the write finishes asynchronously while this call returns the
            // new id at once.
            PrefsHelper.putString(context, KEY_DEVICE_ID, id);
        }
        return id;
    }

    /** 广告请求里的用户 id：本机的设备 id */
    public static String getUserId(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getDeviceBrand(Context context) {
        return Build.BRAND;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion(Context context) {
        return getOsVersion(context);
    }

    /** wlan0 的硬件地址，取不到时返回空串 */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only the interface named wlan0 is used, and only when it exposes a hardware
                // address.
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02X prints each byte as two uppercase hex digits, treating negatives as
                    // unsigned, e.g. bytes 0x02 and 0xAB join to 02:AB.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // 没有权限或没有网卡
        }
        return "";
    }
}
