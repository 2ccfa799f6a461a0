/*
 * Passes only when the given name equals the running package name; null fails.
 */
package com.brinotia.base.util.app;

import android.content.Context;

/**
 * 二次打包检测：运行中的应用的包名须是调用方给出的包名
 */
public class SignatureUtil {

    public static boolean isSignatureValid(Context context, String packageName) {
        return packageName != null && packageName.equals(context.getPackageName());
    }
}
