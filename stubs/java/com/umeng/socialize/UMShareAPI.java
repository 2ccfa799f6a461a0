package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/*
 * Stand-in for Umeng sharing (com.umeng.socialize), which no registry serves and whose share
 * service cannot be reached here. See ShareAction: a share completes through the listener.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** The stand-in's shares finish without another app, so no result ever comes back here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
