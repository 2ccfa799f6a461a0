/*
 * Shows a centred modal notice carrying NETWORK_TIP with two buttons, and returns the dialog once
 * it is already on screen. The agree button only closes the notice and leaves the caller's screen
 * as it was. The disagree button closes it, finishes the given activity and then asks AppExit to
 * end the app. Back and touches outside are both disabled, so the two buttons are the only way
 * out.
 */
package com.normerix.power.function.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.R;
import com.normerix.power.util.appstore.AppExit;

public class AppExitHelper {
    //拒绝隐私协议后的提示文案
    public static final String NETWORK_TIP = "因APP需要请求网络数据的网络报文需要获取ip等隐私规则限制，您需要同意隐私相关协议我们才能继续为您服务。";
    private static final String TAG = "e";

    /***
     * 显示拒绝隐私协议后的提示弹窗，仍不同意则退出App
     */
    public static Dialog showRefuseDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.style_privacy_dialog);

        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_refuse, null);
        TextView contentView = (TextView) v.findViewById(R.id.tv_content);
        TextView agreeView = (TextView) v.findViewById(R.id.tv_agree);//同意
        TextView disagreeView = (TextView) v.findViewById(R.id.tv_disagree);//拒绝

        contentView.setText(NETWORK_TIP);

        //同意
        agreeView.setOnClickListener(view -> dismissDialog(dialog, view));

        //不同意
        disagreeView.setOnClickListener(view -> closeAndExit(dialog, activity, view));

        dialog.setContentView(v);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is 78% of the screen width in whole pixels, e.g. 1080 * 78 / 100 = 842;
        // multiplying before dividing keeps integer division from truncating the fraction to zero.
        lp.width = ScreenUtil.getScreenWidth(activity) * 78 / 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        // With both flags off, the dialog can only be closed by its own buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The dialog is dismissed before its owning activity finishes, so it is not left attached to a
     * window that is going away.
     */
    private static void closeAndExit(Dialog dialog, Activity activity, View view) {
        //关闭提示框
        dialog.dismiss();
        //需要退出App
        activity.finish();
        AppExit.exitApp();
    }

}
