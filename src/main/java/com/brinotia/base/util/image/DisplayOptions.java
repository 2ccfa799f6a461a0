/*
 * Builds Universal-Image-Loader DisplayImageOptions with only the memory and disk cache flags set;
 * every other option keeps the builder's default.
 */
package com.brinotia.base.util.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal-Image-Loader 的显示选项
 */
public class DisplayOptions {

    /**
     * @param cacheInMemory 是否缓存在内存
     * @param cacheOnDisk   是否缓存在磁盘
     */
    public static DisplayImageOptions create(boolean cacheInMemory, boolean cacheOnDisk) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .build();
    }
}
