package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/*
 * Stand-in for the CSJ (Pangle) ad SDK, which no registry serves and whose ad service cannot be
 * reached here: only what the app calls, doing it plainly (see TTAdNative).
 */
public final class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static boolean initialized;
    private static boolean started;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        initialized = context != null && config != null;
    }

    /** Answers on the main thread, as the SDK does: success once init was called, else a failure. */
    public static void start(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initialized) {
                started = true;
                callback.success();
            } else {
                callback.fail(4000, "TTAdSdk.init has not been called");
            }
        });
    }

    public static boolean isInitSuccess() {
        return started;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
