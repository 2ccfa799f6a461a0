/*
 * Measures and empties the internal and external cache directories together, keeping the two
 * directories themselves.
 */
package com.normerix.power.util.cache;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存目录（内部与外部）的大小与清理。
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public String getCacheSize(Context context) {
        // A missing external cache directory counts as 0 bytes.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // One decimal place. For example, 1536 bytes gives "1.5KB", and 3145728 bytes gives
            // "3.0MB".
            return String.format(Locale.CHINA, "%.1fKB", size / 1024f);
        }
        return String.format(Locale.CHINA, "%.1fMB", size / 1024f / 1024f);
    }

    public void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles may return null, for example when a directory cannot be read; in that case the
        // directory counts as 0.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied before being deleted, since File.delete cannot remove a
            // non-empty directory.
            deleteContents(child);
            child.delete();
        }
    }
}
