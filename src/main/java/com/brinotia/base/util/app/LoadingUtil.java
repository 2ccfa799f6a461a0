/*
 * Keeps a single app-wide loading dialog tied to the activity that opened it. Showing it from
 * another activity first closes the previous one, and hiding only acts for the owner.
 */
package com.brinotia.base.util.app;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 加载中对话框（返回键可以取消）
 */
public class LoadingUtil {

    private static ProgressDialog loadingDialog;

    public static void showLoading(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Skips recreating for the same owner while visible; after the user cancels with back,
        // isShowing is false and a new dialog replaces it.
        if (loadingDialog != null && loadingDialog.getOwnerActivity() == activity && loadingDialog.isShowing()) {
            return;
        }
        if (loadingDialog != null) {
            hideLoading(loadingDialog.getOwnerActivity());
        }
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setOwnerActivity(activity);
        loadingDialog.setMessage("加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /** 只关闭该界面打开的加载框 */
    public static void hideLoading(Activity activity) {
        if (loadingDialog != null && loadingDialog.getOwnerActivity() == activity) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Clearing the reference lets the next showLoading start fresh.
            loadingDialog = null;
        }
    }
}
