/*
 * Builds the directory path used to cache poem audio, creating the directory on first use, and
 * returns that path as a string.
 */
package com.normerix.power.function.poemdata.play;

import android.content.Context;

import com.brinotia.base.util.common.Logger;
import com.normerix.power.util.CommonUtil;

import java.io.File;

/**
 * <p>
 * Description: 诗朗读音频缓存路径
 * </p>
 */
public class AudioCacheUtil {
    public static String getAudioCachePath(Context mContext) {
        // The path is the app cache directory followed by ".nomedia" and then "audio", joined with
        // the platform separator.
        String cacheDir = CommonUtil.getCacheDirPath(mContext) + File.separator + ".nomedia" + File.separator + "audio";

        File file = new File(cacheDir);
        // mkdirs also creates any missing parent directories. Its result is not checked, so the
        // path is returned whether or not creation succeeded.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        Logger.logDebug("getMySetAudioCachePath path=" + cacheDir);
        return cacheDir;
    }
}
