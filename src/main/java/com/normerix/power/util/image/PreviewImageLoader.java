/*
 * Connects the Universal Image Loader to ImageWatcher's loader interface, so the large-image
 * preview loads pictures through the shared ImageLoader instance. load turns the Uri into a string
 * and starts an asynchronous load. The listener then forwards the start, success and failure
 * events to the given callback.
 */
package com.normerix.power.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import com.github.ielse.imagewatcher.ImageWatcher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 大图预览用的图片加载。
 */
public class PreviewImageLoader implements ImageWatcher.Loader {

    @Override
    public void load(final Context context, Uri uri, final ImageWatcher.LoadCallback lc) {
        ImageLoader.getInstance().loadImage(uri.toString(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                lc.onLoadStarted(null);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The bitmap is wrapped using the context's resources, so the drawable takes its
                // display density from them.
                lc.onResourceReady(new BitmapDrawable(context.getResources(), loadedImage));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                lc.onLoadFailed(null);
            }
        });
    }
}
