/*
 * Heuristic checks on Build properties and file paths for a rooted device or an emulator;
 * isRootedOrEmulator returns true if either check matches.
 */
package com.brinotia.base.util.app;

import android.os.Build;

import java.io.File;

/**
 * Root 与模拟器检测
 */
public class RootChecker {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/su/bin/su", "/system/app/Superuser.apk"};

    public static boolean isRootedOrEmulator() {
        return isRooted() || isEmulator();
    }

    public static boolean isRooted() {
        // Builds signed with test keys count as rooted.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // The first existing su binary or Superuser package path ends the scan with true.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmulator() {
        // Any one matching property is enough, e.g. HARDWARE equal to goldfish or ranchu.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk") || Build.MANUFACTURER.contains("Genymotion");
    }
}
