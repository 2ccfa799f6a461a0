/*
 * Shows a dialog pinned to the top of the screen with a caller-supplied message and a close
 * button, and returns it once shown. Pressing close hands the dialog to the optional
 * OnCloseListener first and then dismisses it, so the listener runs while the dialog is still
 * showing. Back does not close it, but a touch outside does, and that path does not call the
 * listener.
 */
package com.normerix.power.function.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.R;

/***
 * 顶部提示弹窗，带关闭按钮
 */
public class LoadingDialog {
    private static final String TAG = "g";

    public static Dialog showDialog(final Activity activity, final String msg, final OnCloseListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.style_privacy_dialog);

        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_promiss_synctips, null);
        TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
        Button btn_close = (Button) v.findViewById(R.id.btn_close);
        tv_content.setText(msg);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClose(dialog);
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(v);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.TOP;
        // 95% of the screen width, e.g. 1080 * 95 / 100 = 1026 px.
        lp.width = ScreenUtil.getScreenWidth(activity) * 95 / 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        dialog.setCancelable(false);
        // An outside touch closes the dialog without going through the button, so onClose is
        // skipped in that case.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * Hook for the close button; it receives the dialog before it is dismissed and may be null.
     */
    public interface OnCloseListener {
        void onClose(Dialog dialog);
    }
}
