/*
 * Shows toasts through Toast.makeText; each method skips the call when the context is null, and
 * showShort and showLong only forward to the short and long variants.
 */
package com.brinotia.base.util.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /**
     * duration goes straight to Toast.makeText.
     */
    public static void showToast(Context _ctx, String info, int duration) {
        if (_ctx != null)
            Toast.makeText(_ctx, info, duration).show();
    }

    public static void showShortToast(Context _ctx, String info) {
        if (_ctx != null)
            Toast.makeText(_ctx, info, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context _ctx, String info) {
        if (_ctx != null)
            Toast.makeText(_ctx, info, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context _ctx, String info) {
        showShortToast(_ctx, info);
    }

    public static void showLong(Context _ctx, String info) {
        showLongToast(_ctx, info);
    }
}
