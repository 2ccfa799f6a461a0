package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/*
 * Stand-in for Umeng sharing (com.umeng.socialize), which no registry serves and whose share
 * service cannot be reached here. See ShareAction: a share completes through the listener.
 */
public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
