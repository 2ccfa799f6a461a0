/*
 * Shows a network image in a centered dialog that is 95% of the screen wide and 75% tall, inside a
 * MatrixImageView. show() delegates with no background color. showWithBackground inflates the
 * layout, and the overridden setContentView binds imageView. It then starts an asynchronous
 * Universal Image Loader request and shows the dialog, so the bitmap appears whenever loading
 * completes.
 */
package com.normerix.power.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.R;
import com.normerix.power.view.MatrixImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MatrixImageDialog {


  /**
   * 展示网络图片的对话框
   *
   * @param context 上下文
   * @param url 图片链接
   * @return 对话框
   */
  public static Dialog show(Context context, String url) {

    // Passing 0 means no background color is applied.
    return showWithBackground(context, url, 0);
  }

  /**
   * 展示网络图片的对话框
   *
   * @param context 上下文
   * @param url 图片链接
   * @param bgColor 图片背景颜色，0 表示不设置
   * @return 对话框
   */
  public static Dialog showWithBackground(Context context, String url, int bgColor) {
    if (context == null) {
      return null;
    }

    MatrixImageDialogView dialog = new MatrixImageDialogView(context, R.style.baseMydialog);

    View mAreaView = LayoutInflater.from(context).inflate(R.layout.dialog_matrix_image, null);

    dialog.setContentView(mAreaView);

    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    params.gravity = Gravity.CENTER;
    params.width = ScreenUtil.getScreenWidth(context) * 95 / 100;
    // Example: a 1080x1920 screen gives 1080*95/100 = 1026 by 1920*75/100 = 1440 pixels.
    params.height = ScreenUtil.getScreenHeight(context) * 75 / 100;

    dialog.getWindow().setAttributes(params);

    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);

    // Runs before show(). The load is asynchronous, so the dialog can be visible and empty until
    // the bitmap arrives.
    dialog.loadImage2(url, bgColor);

    try {
      dialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return dialog;
  }

  public static class MatrixImageDialogView extends Dialog {

    public Context context;

    public MatrixImageView imageView;

    public MatrixImageDialogView(Context context, int theme) {
      super(context, theme);
      this.context = context;
    }

    @Override
    public void setContentView(View view) {
      super.setContentView(view);

      imageView = (MatrixImageView) findViewById(R.id.matrix_image_view);
    }

    public void loadImage2(String url, int bgColor) {

      // 0 means no background, so fully transparent black (value 0) cannot be set as a background
      // color through this parameter.
      if (bgColor != 0) {
        imageView.setBackgroundColor(bgColor);
      }

      // loadImage does not bind the result to a view, so the bitmap is set by hand in
      // onLoadingComplete. A failed or cancelled load leaves the view empty.
      ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
          if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            imageView.fitBitmap(bitmap);
          }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
        }
      });
    }
  }
}
