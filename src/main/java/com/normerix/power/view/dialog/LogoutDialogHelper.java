/*
 * Builds and shows a centred account-deletion dialog that keeps its confirm button locked for a
 * ten-second countdown. After that, the user must tick the agreement checkbox before their data is
 * wiped. showLogoutDialog inflates the layout, and the setContentView override binds the views and
 * click handlers; the window is then sized and startCountdown runs before the dialog is shown. A
 * Handler ticks the countdown once per second and relabels the confirm button, while the click
 * handler reads the same countdown field. A confirmed logout clears the stored device id, zeroes
 * experience on the server, blanks and saves the cached user record, clears the DAO copy, reports
 * to the listener and dismisses.
 */
package com.normerix.power.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.prefs.PrefsHelper;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.MyApplication;
import com.normerix.power.R;
import com.normerix.power.dao.UserInfoDao;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.model.userinfo.UserInfo;
import com.normerix.power.server.myrequst.ServerUtil;

/**
 * Description： 注销弹框,倒计时10s，期间必须勾选同意和声明（单选框）才能注销账号
 */
public class LogoutDialogHelper {

    public static interface LogoutListener {
        //注销结果返回
        public void onLogoutResult(boolean isSuccess);
    }

    /**
     * Returns null without creating anything when activity is null; otherwise the dialog is
     * returned even if show() threw.
     */
    public static Dialog showLogoutDialog(Activity activity, LogoutListener listener) {
        if (activity == null) {
            return null;
        }

        LogoutDialog dialog = new LogoutDialog(activity, R.style.baseMydialog);

        View layout = LayoutInflater.from(activity).inflate(R.layout.dia_zhuxiao, null);
        // Must run before startCountdown and before any click, because the overridden
        // setContentView is what looks up contentView, confirmButton and agreeCheckBox.
        dialog.setContentView(layout);

        dialog.listener = listener;

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Integer arithmetic multiplies before dividing, so a 1080-pixel-wide screen gives an
        // 810-pixel-wide dialog.
        params.width = ScreenUtil.getScreenWidth(activity) * 3 / 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.startCountdown();

        // show() can throw, for example when the activity's window is no longer valid; the
        // exception is only logged.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * Description： 自定义注销的弹框
     */
    public static class LogoutDialog extends Dialog {

        public Activity activity;

        //确定、取消按钮
        public Button confirmButton, cancelButton;
        //弹框内容
        public TextView contentView;
        //是否同意
        public CheckBox agreeCheckBox;
        //弹框背景
        RelativeLayout titleLayout;

        LogoutListener listener;

        public LogoutDialog(Activity activity, int theme) {
            super(activity, theme);
            this.activity = activity;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
            //内容
            contentView = (TextView) findViewById(R.id.tv_content);
            //确认
            confirmButton = (Button) findViewById(R.id.btn_submit);
            //取消
            cancelButton = (Button) findViewById(R.id.btn_cancel);
            //是否同意
            agreeCheckBox = (CheckBox) findViewById(R.id.cb_isagred);

            cancelButton.setOnClickListener(v -> onCancelClick(v));

            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // countdown reaches 0 only after ten handler ticks, so taps during the first
                    // ten seconds only show a toast with the remaining seconds.
                    if(countdown>0){
                        ToastUtil.showShortToast(activity, "请仔细阅读注意事项" + countdown + "秒后再提交");
                        return;
                    }

                    if(agreeCheckBox.isChecked()){
                        logout();
                    }else{
                        ToastUtil.showShortToast(activity, "请勾选同意注意事项");
                    }
                }
            });
        }

        private void onCancelClick(View v) {
            dismiss();
        }

        /**
         * Read by the confirm click handler and decremented only by countdownHandler;
         * startCountdown resets it to 10.
         */
        private int countdown = 10;

        /* 每秒刷新一次确定按钮上的倒计时 */
        Handler countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Each message with code 101 decrements once and schedules the next tick; at 0 it
                // stops rescheduling and restores the plain label. Trace: starting from 10, the
                // first tick after one second shows 9s, the tick that reaches 0 shows 0s, and one
                // second later the label returns to the plain text.
                if (msg.what == 101) {
                    if (countdown > 0) {
                        countdown--;

                        countdownHandler.sendEmptyMessageDelayed(101, (long) 1000);
                        confirmButton.setText("确定 " + countdown + "s");
                    } else {
                        confirmButton.setText("确定");
                    }
                }
            }
        };

        /**
         * 开始倒计时
         */
        public void startCountdown() {
            contentView.setText("注意：您正在进行注销操作，注销后您的数据将会被清空，请慎重操作。\n注销后数据不能还原，您确定要注销吗？。");
            agreeCheckBox.setVisibility(View.VISIBLE);

            countdown = 10;
            countdownHandler.sendEmptyMessageDelayed(101, (long) 1000);

            // Matches what the first tick will show, since that tick decrements 10 to 9 before it
            // sets the text.
            confirmButton.setText("确定 9s");
        }

        /**
         * 注销方法
         */
        private void logout() {
            //清空设备id
            PrefsHelper.putString(MyApplication.getAppContext(), "key_deviceid", "");
            //将积分清零
            ServerUtil.addExp(-UserInfoManager.getUserInfo().getExp(), null);

            //将用户信息置空
            UserInfo userInfo = UserInfoManager.getUserInfo();
            // Experience was already sent to the server as the negative of its current value,
            // bringing it to zero there, and the local exp is zeroed below to match. The cached
            // UserInfo object itself is mutated and then persisted, and the name is replaced with
            // a fixed marker rather than emptied.
            userInfo.setGameInfos("");
            userInfo.setGold(0);
            userInfo.setOtherInfos("");
            userInfo.setName("已注销");
            userInfo.setIntroduce("");
            userInfo.setExp(0);

            //保存用户信息
            UserInfoManager.saveUserInfo(userInfo);

            onLogoutComplete();
        }

        private void onLogoutComplete() {
            //清空用户信息
            UserInfoDao dao = new UserInfoDao(activity);
            // Clears the stored user info through the DAO after the cached record was saved above.
            dao.clearUserInfo();

            // The listener is optional and is only ever told true; no path in this class reports a
            // failed logout.
            if (listener != null) {
                listener.onLogoutResult(true);
            }

            dismiss();
        }
    }
}
