package com.normerix.power.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 网络图片：可选内存缓存、磁盘缓存和圆角（dp）。
 */
public class ImageLoader2 {

    public static void loadImage(Context context, String url, ImageView view, boolean cacheInMemory, boolean cacheOnDisk, int radiusDp) {
        int radiusPx = (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .displayer(new RoundedBitmapDisplayer(radiusPx))
                .build();
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
