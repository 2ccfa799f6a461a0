/*
 * Wraps XXPermissions runtime permission requests in explanation dialogs. The first method
 * explains first and then asks. The second explains a denial, and on a permanent denial it offers
 * the app's system settings page.
 */
package com.normerix.power.util.appstore;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.view.dialog.DialogResult;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.normerix.power.view.dialog.AlertDialogUtil;

import java.util.Collections;
import java.util.List;

/**
 * 运行时权限：先说明用途再申请；被拒后说明原因，被永久拒绝时可跳到系统设置页开启。
 */
public class AppStorePermissions {

    /**
     * Receives the outcome of a permission request, or the cancellation of the explanation dialog
     * that came before it.
     */
    public interface PermissionResultListener {
        /** alway：申请的权限全部授予 */
        void onGranted(List<String> permissions, boolean alway);

        /** alway：被永久拒绝（不再询问） */
        void onDenied(List<String> permissions, boolean alway);

        /** 说明用途的弹窗被取消，没有申请 */
        void onDialogCancel(DialogResult dialogResult);
    }

    /**
     * 读取相册图片的权限。已授予时直接 onGranted，否则先弹窗说明用途 reason，确定后才申请。
     */
    public static void requestImageStoragePermission(Activity activity, String reason, PermissionResultListener listener) {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (XXPermissions.isGranted(activity, permission)) {
            // An already granted permission skips the dialog and is reported as fully granted.
            listener.onGranted(Collections.singletonList(permission), true);
            return;
        }
        AlertDialogUtil.showAlertDialog(activity, new AlertDialogUtil.AlertParams("需要读取相册图片的权限，用于" + reason,
                "去授权", "取消", true, new DialogCallback() {
            @Override
            public void onSubmit(DialogResult result) {
                // The system request starts only after the user confirms the explanation dialog.
                XXPermissions.with(activity).permission(permission).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The library's result is passed on unchanged; its "all" and "never" flags
                        // become the listener's alway argument.
                        listener.onGranted(permissions, all);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        listener.onDenied(permissions, never);
                    }
                });
            }

            @Override
            public void onCancel(DialogResult result) {
                listener.onDialogCancel(result);
            }
        }));
    }

    /**
     * 权限被拒后的说明：一般拒绝只提示 deniedMsg；永久拒绝（alway）提示 neverAskMsg，“查看授权”打开本应用的系统设置页。
     */
    public static void requestPermissionsWithRationale(Activity activity, boolean alway, List<String> permissions,
                                                       String deniedMsg, String neverAskMsg) {
        if (!alway) {
            // For an ordinary denial, only a simple notice is shown.
            AlertDialogUtil.showSimpleAlert(activity, deniedMsg);
            return;
        }
        AlertDialogUtil.showAlertDialog(activity, new AlertDialogUtil.AlertParams(neverAskMsg, "查看授权", "取消", true,
                new DialogCallback() {
            @Override
            public void onSubmit(DialogResult result) {
                // Opens this package's app details screen in system settings, where the permission
                // can be turned on.
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
            }

            @Override
            public void onCancel(DialogResult result) {
            }
        }));
    }
}
