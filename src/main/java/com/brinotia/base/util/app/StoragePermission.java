/*
 * Answers storage-permission questions with a version split: below API 23 there are no runtime
 * permissions, so canWriteSdCard, canReadSdCard, isStorageReady and hasPermission return true and
 * requestStoragePermission does nothing. From API 23, the read and write checks ask
 * StorageUtils.useStorageManager() whether to use all-files access through
 * Environment.isExternalStorageManager or the matching READ/WRITE_EXTERNAL_STORAGE grant checked
 * by XXPermissions. hasStorageAccess, and isStorageReady from API 23, delegate to
 * StorageUtils.hasStoragePermission.
 */
package com.brinotia.base.util.app;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.brinotia.base.util.common.Logger;
import com.hjq.permissions.XXPermissions;

//存储权限的判断
public class StoragePermission {
    private static final String TAG = "b";

    //判断存储权限是否可用
    public static boolean hasStorageAccess(Context context) {
        // Has no version check of its own; the result depends entirely on StorageUtils.
        return StorageUtils.hasStoragePermission(context);
    }


    /**
     * Android M 之后判断是否有读写权限的方法
     * <p>
     * 获取内存卡权限
     */
    @TargetApi(23)
    public static boolean canWriteSdCard(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger.info(TAG + " 权限：系统版本低于23，不用授权 ");
            return true;
        }
        boolean hasWritePermission;
        // Environment.isExternalStorageManager exists only from API 30, so this branch needs
        // useStorageManager() to be false on lower versions.
        if (StorageUtils.useStorageManager()) {
            hasWritePermission = Environment.isExternalStorageManager();
        } else {
            hasWritePermission = XXPermissions.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Logger.info(TAG + " isSdCardCanWrite：  hasWritePermission=" + hasWritePermission);
        return hasWritePermission;
    }

    //Android M 之后判断是否有读写权限的方法
    @TargetApi(23)
    public static boolean canReadSdCard(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger.info(TAG + " 权限：系统版本低于23，不用授权 ");
            return true;
        }
        boolean hasRead;
        if (StorageUtils.useStorageManager()) {
            hasRead = Environment.isExternalStorageManager();
        } else {
            hasRead = XXPermissions.isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        Logger.info(TAG + " isSdCardCanRead：  hasRead=" + hasRead);
        return hasRead;
    }

    // 判断存储是否可用
    @TargetApi(23)
    public static boolean isStorageReady(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger.info(TAG + " 权限：系统版本低于23，不用授权 ");
            return true;
        }
        return hasStorageAccess(context);
    }

    //请求内存卡权限 不处理 storageManager权限
    @TargetApi(23)
    public static void requestStoragePermission(Activity activity, int code, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger.info(TAG + " 权限：系统版本低于23，无法处理 requestSdCardPermission ");
            return;
        }
        // Calls the platform directly rather than XXPermissions. The answer arrives in the
        // activity's onRequestPermissionsResult with code.
        activity.requestPermissions(permissions, code);
    }

    //判断某个权限是否已授予
    @TargetApi(23)
    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger.info(TAG + " 权限：系统版本低于23，无法处理 hasPermission ");
            return true;
        }
        boolean granted;
        // permission must be non-null. MANAGE_EXTERNAL_STORAGE is answered by
        // isExternalStorageManager from API 30 and counted as granted below that. Every other
        // permission goes through checkSelfPermission.
        if (permission.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                || permission.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                granted = Environment.isExternalStorageManager();
            } else {
                granted = true;
            }
        } else {
            granted = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }
}
