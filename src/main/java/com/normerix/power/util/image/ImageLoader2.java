/*
 * Displays an image through Universal Image Loader with the chosen memory and disk caching and
 * rounded corners, converting a WebView-style asset URL to UIL's assets scheme first.
 */
package com.normerix.power.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 网络图片：可选内存缓存、磁盘缓存和圆角（dp）。file:///android_asset/ 地址按 UIL 的 assets:// 读取。
 */
public class ImageLoader2 {

    private static final String ANDROID_ASSET = "file:///android_asset/";

    public static void loadImage(Context context, String url, ImageView view, boolean cacheInMemory, boolean cacheOnDisk, int radiusDp) {
        if (url != null && url.startsWith(ANDROID_ASSET)) {
            url = ImageDownloader.Scheme.ASSETS.wrap(url.substring(ANDROID_ASSET.length()));
        }
        // Converts dp to pixels and rounds to the nearest pixel. For example, 8 dp at a density of
        // 2.75 gives 22.
        int radiusPx = (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .displayer(new RoundedBitmapDisplayer(radiusPx))
                .build();
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
