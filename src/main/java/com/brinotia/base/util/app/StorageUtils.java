/*
 * Answers storage permission questions: the all-files mode is off, so read plus write access is
 * what counts.
 */
package com.brinotia.base.util.app;

import android.content.Context;

/**
 * 存储权限的判断
 */
public class StorageUtils {

    /**
     * 是否改用“所有文件访问”（MANAGE_EXTERNAL_STORAGE）来判断存储权限。
     * 本应用的清单只申请读写存储权限，所以不用。
     */
    public static boolean useStorageManager() {
        return false;
    }

    /** 读、写外部存储都已获准 */
    public static boolean hasStoragePermission(Context context) {
        return StoragePermission.canReadSdCard(context) && StoragePermission.canWriteSdCard(context);
    }
}
