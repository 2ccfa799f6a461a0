/*
 * Scales a bitmap by one factor so it fits wholly inside the view, then centres it, by setting the
 * image matrix that the MATRIX scale type applies.
 */
package com.normerix.power.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 用矩阵显示图片的ImageView：fitBitmap 把整张图按比例缩放后居中放进视图
 */
public class MatrixImageView extends ImageView {

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void fitBitmap(final Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        // 视图还没有尺寸时，等布局完成后再计算
        if (getWidth() == 0 || getHeight() == 0) {
            // The posted retry runs once, after layout; if the view still has no size by then,
            // nothing is set and no further retry is queued.
            post(() -> {
                if (getWidth() > 0 && getHeight() > 0) {
                    fitBitmap(bitmap);
                }
            });
            return;
        }
        // The smaller ratio keeps both sides inside: a 540x540 bitmap in a 1080x1920 view gets
        // min(2, 3.56) = 2.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Half the leftover space on each axis centres it: (1080-1080)/2 = 0 across and
        // (1920-1080)/2 = 420 down.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        setImageMatrix(matrix);
    }
}
