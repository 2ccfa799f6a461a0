package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Stand-in for the ImageWatcher library (com.github.ielse.imagewatcher, not served by Maven
 * Central): the loader contract through which the app fills the full-screen viewer of
 * {@link ImageWatcherHelper}.
 */
public class ImageWatcher {

    /** Loads the image at uri and hands it to the callback (on the main thread). */
    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }
}
