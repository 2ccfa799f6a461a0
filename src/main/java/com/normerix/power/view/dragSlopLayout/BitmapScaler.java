package com.normerix.power.view.dragSlopLayout;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Width and height are scaled independently, so the aspect ratio is not kept. For example, 200×100
 * to 100×100 uses factors 0.5 and 1.0.
 */
public final class BitmapScaler {

    /**
     * Throwing here stops instantiation even through reflection.
     */
    private BitmapScaler() {
        throw new Error("Do not need instantiate!");
    }

    /**
     * 指定目标图片大小对图片进行缩放变换
     *
     * @param bitmap 原图
     * @param width  目标宽度
     * @param height 目标高度
     * @return 缩放后的位图
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        /* 返回的位图 */
        Bitmap returnValue;
        /* 获取位图的宽度 */
        int bitmapWidth = bitmap.getWidth();
        /* 获取位图的高度 */
        int bitmapHeight = bitmap.getHeight();
        /* 构造一个用于图片变换的矩阵 */
        Matrix matrix = new Matrix();
        /* 通过矩阵设置宽度和高度 */
        matrix.postScale(((float) width / bitmapWidth), ((float) height / bitmapHeight));
        /* 创建新的变换后的位图 */
        returnValue = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

        // The filter flag passed as true smooths the scaled pixels.
        return returnValue;
    }
}
