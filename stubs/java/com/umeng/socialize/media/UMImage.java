package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/*
 * Stand-in for Umeng sharing (com.umeng.socialize), which no registry serves and whose share
 * service cannot be reached here. See ShareAction: a share completes through the listener.
 */
public class UMImage {
    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, int resId) {
    }
}
