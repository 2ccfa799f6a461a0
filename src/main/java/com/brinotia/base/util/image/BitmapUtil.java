/*
 * Resizes bitmaps and round-trips them through JPEG. compress shrinks the image with scaleBitmap,
 * encodes it to an in-memory JPEG, then decodes that back into a new Bitmap.
 */
package com.brinotia.base.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片缩放与压缩
 */
public class BitmapUtil {

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 按比例缩小到 maxWidth x maxHeight 以内（不放大），再以 JPEG quality 压缩
     */
    public static Bitmap compress(Bitmap bitmap, int maxWidth, int maxHeight, int quality) {
        // The scale is the smaller fit ratio, capped at 1 so nothing is enlarged: 2000x1000 into
        // 1000x1000 gives 0.5, which yields 1000x500.
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        Bitmap scaled = scale < 1f
                ? scaleBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)))
                : bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        // The result is the decoded JPEG copy, so any alpha is gone.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
