package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/*
 * Stand-in for Umeng sharing (com.umeng.socialize), which no registry serves and whose share
 * service cannot be reached here. open() shows the share board (a list of the platforms); picking
 * one hands the page on at once: the listener hears onStart, then onResult for that platform.
 * Closing the board shares nothing and tells the listener nothing.
 */
public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        if (platforms != null && platforms.length > 0) {
            this.platforms = platforms;
        }
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String[] labels = new String[platforms.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = platforms[i].getLabel();
        }
        new AlertDialog.Builder(activity)
                .setTitle(web != null && web.getTitle() != null ? web.getTitle() : "分享到")
                .setItems(labels, (dialog, which) -> share(platforms[which]))
                .show();
    }

    private void share(final SHARE_MEDIA platform) {
        if (listener == null) {
            return;
        }
        final UMShareListener l = listener;
        l.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> l.onResult(platform));
    }
}
