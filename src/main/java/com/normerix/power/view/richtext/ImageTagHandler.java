/*
 * Turns image tags in HTML text into clickable spans. When an img tag is handled, it takes the
 * image span on the last character of the output and cleans its source URL. It then maps the asset
 * pic prefix to the URL_ZHILIAO_IMG base and adds an ImageUrlSpan over that same character.
 * Tapping the span opens MatrixImageDialog with the final URL and the handler's watch mode.
 */
package com.normerix.power.view.richtext;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.brinotia.base.util.common.Logger;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.normerix.power.server.myrequst.HttpUrlConfig;
import com.normerix.power.util.image.PreviewImageLoader;
import com.normerix.power.view.dialog.MatrixImageDialog;

import java.util.Locale;

import org.xml.sax.XMLReader;

public class ImageTagHandler implements Html.TagHandler {
    private Activity activity;
    private ImageWatcherHelper imageWatcher;
    /**
     * Passed through to MatrixImageDialog; the one-argument constructor keeps 0.
     */
    private int watchMode = 0;

    public ImageTagHandler(Activity activity, int watchMode) {
        this.activity = activity;
        this.watchMode = watchMode;
        this.imageWatcher = ImageWatcherHelper.with(activity, new PreviewImageLoader());
    }

    public ImageTagHandler(Activity activity) {
        this.activity = activity;
        this.imageWatcher = ImageWatcherHelper.with(activity, new PreviewImageLoader());
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        // The opening flag is not checked, so this runs for both the opening and the closing event
        // of the tag. It reads an ImageSpan covering the last character of the output.
        if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
            int len = output.length();
            int lastPos = len - 1;
            ImageSpan[] images = output.getSpans(lastPos, len,
                    ImageSpan.class);
            // 获取图片 url
            String imgURL = images[0].getSource();
            Logger.log("handleTag handleTag= imgURL=" + imgURL);
            // Removes every match of this pattern from the source before the prefix check.
            String imgUrl2 = imgURL.replaceAll("\\\\\uff02", "");
            // Only a source starting with the asset pic prefix is rewritten to the URL_ZHILIAO_IMG
            // base; other sources pass through unchanged.
            if (imgUrl2.startsWith("file:///android_asset/pic")) {
                imgUrl2 = imgUrl2.replace("file:///android_asset/pic", HttpUrlConfig.URL_ZHILIAO_IMG);
            }
            // Exclusive flags keep the span from growing when text is inserted at its edges. It
            // covers the same single character as the image.
            output.setSpan(new ImageUrlSpan(activity, imgUrl2), lastPos, len,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * An inner class, so onClick can use the outer activity and watchMode.
     */
    private class ImageUrlSpan extends ClickableSpan {
        private Context context;
        private String url;

        public ImageUrlSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Logger.log("handleTag onClick= url=" + url);
            MatrixImageDialog.showWithBackground(activity, url, watchMode);
        }
    }
}
