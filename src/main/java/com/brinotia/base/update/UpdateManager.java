/*
 * Runs the app update flow: a non-cancelable prompt, then a download on a background thread with a
 * progress dialog, then the installer. Progress updates and the final result are posted to one
 * main-thread Handler, so the dialog is updated and dismissed on the UI thread. A single instance
 * is shared through getInstance. The caller learns the outcome through UpdateCallback when one is
 * given.
 */
package com.brinotia.base.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.brinotia.base.config.BaseConfig;
import com.brinotia.base.listener.UpdateCallback;
import com.brinotia.base.util.app.AppUtils;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示框（强制更新时不能关掉，只能更新或退出），下载安装包到 BaseConfig.DOWNLOAD_DIR 后交给安装器
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";
    private static UpdateManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * 更新完成（安装器已打开）回调 updateOver；取消回调 updateCancel(false)，下载失败回调 updateCancel(true)
     */
    public void showUpdate(final Activity activity, final String version, final boolean force, final String url,
                           String content, final UpdateCallback callback) {
        // setCancelable(false) means the back key cannot dismiss the prompt, so one of the two
        // buttons must be chosen.
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton("立即更新", (dialog, which) -> download(activity, version, url, callback))
                .setNegativeButton(force ? "退出" : "以后再说", (dialog, which) -> {
                    if (callback != null) {
                        callback.updateCancel(false);
                    }
                })
                .show();
    }

    private void download(final Activity activity, String version, final String url, final UpdateCallback callback) {
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setTitle("正在下载新版本");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Progress is a percentage from 0 to 100, fed by save.
        progress.setMax(100);
        // The download cannot be cancelled from the dialog; it closes only when the result is
        // posted.
        progress.setCancelable(false);
        progress.show();
        // The version names the file, e.g. version 2.3.0 gives update_2.3.0.apk in the download
        // directory, so downloading the same version again overwrites it.
        final File apk = new File(BaseConfig.DOWNLOAD_DIR, "update_" + version + ".apk");
        new Thread(() -> {
            boolean ok = save(url, apk, progress);
            // Posted to the same Handler as the progress updates, which run in order, so the
            // dismiss comes after every queued setProgress.
            mainHandler.post(() -> {
                progress.dismiss();
                if (ok) {
                    AppUtils.installApk(activity, apk.getAbsolutePath());
                    if (callback != null) {
                        callback.updateOver();
                    }
                } else {
                    ToastUtil.showLongToast(activity, "下载失败，请稍后重试或去应用市场更新");
                    if (callback != null) {
                        callback.updateCancel(true);
                    }
                }
            });
        }).start();
    }

    private boolean save(String url, File target, ProgressDialog progress) {
        HttpURLConnection conn = null;
        try {
            // Creates the download directory on first use; if mkdirs fails, the error surfaces as
            // an exception when the output file is opened.
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 15 seconds to connect and 30 seconds per read wait, given in milliseconds.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200 fails before the output file is opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // -1 when the server sends no length, in which case no progress is reported.
            long total = conn.getContentLength();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // Multiplying before dividing keeps precision: 4096 of 8192 bytes gives
                        // 4096*100/8192 = 50; done is a long so the product does not overflow for
                        // large files.
                        final int percent = (int) (done * 100 / total);
                        mainHandler.post(() -> progress.setProgress(percent));
                    }
                }
            }
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "download " + url + " " + e);
            // Removes the partly written file so a failed download leaves nothing behind.
            target.delete();
            return false;
        } finally {
            if (conn != null) {
                // Releases the connection on every path, including the early non-200 return.
                conn.disconnect();
            }
        }
    }
}
