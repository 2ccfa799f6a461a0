/*
 * Saves a Bitmap through FileUtils.saveBitmap into a folder named after the package, under the
 * public Pictures directory. It then asks the media scanner to index the file so galleries list
 * it. Failures come back as strings beginning with "error", not as exceptions.
 */
package com.brinotia.base.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.brinotia.base.util.common.FileUtils;

import java.io.File;

/**
 * 图片保存到相册目录
 */
public class ImageUtil {

    /**
     * 把图片存为 PNG，放在公共图片目录下以应用包名命名的目录里，并通知媒体库
     *
     * @param fileName 文件名，为空时按当前时间命名
     * @return 保存后的路径；失败时以 "error" 开头
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return "error_bitmap_null";
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getPackageName());
        if (fileName == null || fileName.isEmpty()) {
            // A missing name falls back to the current millisecond timestamp with a .png suffix.
            fileName = "IMG_" + System.currentTimeMillis() + ".png";
        }
        File file = FileUtils.saveBitmap(bitmap, new File(dir, fileName).getAbsolutePath());
        // A null from FileUtils.saveBitmap is the only failure signal checked.
        if (file == null) {
            return "error_save_failed";
        }
        // The scan request needs no callback; the path is returned without waiting for indexing.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }
}
