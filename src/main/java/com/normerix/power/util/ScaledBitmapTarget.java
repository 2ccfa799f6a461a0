/*
 * Glide target that shows the loaded bitmap and resizes its ImageView to full width, with a height
 * that keeps the bitmap's aspect ratio.
 */
package com.normerix.power.util;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.target.ImageViewTarget;

public class ScaledBitmapTarget extends ImageViewTarget<Bitmap> {
    private ImageView imageView;

    public ScaledBitmapTarget(ImageView imageView) {
        super(imageView);
        this.imageView = imageView;
    }

    @Override
    protected void setResource(Bitmap bitmap) {
        view.setImageBitmap(bitmap);
        if (bitmap != null) {
            float imageWidth = bitmap.getWidth();
            float imageHeight = bitmap.getHeight();
            int viewWidth = imageView.getWidth();
            // scale the height so the image fills the view width
            float ratio = (float) (viewWidth * 0.1) / (float) (imageWidth * 0.1);
            int viewHeight = (int) (imageHeight * ratio);
            // New RelativeLayout params replace any earlier ones, keeping only a 10 px bottom
            // margin.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, viewHeight);
            lp.bottomMargin = 10;
            imageView.setLayoutParams(lp);
        }
    }
}
