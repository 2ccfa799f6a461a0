/*
 * Shows a dialog, 85% of the screen wide, for muting a given user: choose a reason category, add
 * free text and enter a duration from 1 to 3. show() inflates the layout, and the overridden
 * setContentView binds all views and buttons. setTarget then stores the target and preselects the
 * "other" option. submitMute validates the input and calls ServerUtil.muteUser. A true result
 * notifies MuteListener, records the action through ErrorReporter and AdminReport, and closes the
 * dialog.
 */
package com.normerix.power.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.util.report.ErrorReporter;
import com.normerix.power.R;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.server.myrequst.ServerUtil;
import com.normerix.power.util.AdminReport;

public class MuteDialog {

  /**
   * 展示禁言的对话框
   */
  public static Dialog show(Context context, String userName, String userId, MuteListener listener) {
    // A null context yields null instead of a dialog.
    if (context == null) {
      return null;
    }

    MuteDialogView dialog = new MuteDialogView(context, R.style.baseMydialog);

    View mAreaView = LayoutInflater.from(context).inflate(R.layout.dialog_mute, null);

    dialog.setContentView(mAreaView);

    dialog.listener = listener;

    try {
      // Guarded so that a missing title layout does not stop the dialog from showing.
      dialog.titleLayout.setBackgroundResource(R.drawable.shape_bg_dialog_title);
    } catch (Exception e) {
      e.printStackTrace();
    }

    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    params.gravity = Gravity.CENTER;
    params.width = ScreenUtil.getScreenWidth(context) * 85 / 100;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

    dialog.getWindow().setAttributes(params);

    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);

    // Must follow setContentView, which binds otherRadio.
    dialog.setTarget(userName, userId);

    try {
      dialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return dialog;
  }

  public static class MuteDialogView extends Dialog {

    public Context context;

    RelativeLayout titleLayout;

    public TextView titleView;

    public Button submitButton;

    public Button cancelButton;

    public RadioButton bullyingRadio;

    public RadioButton adRadio;

    public RadioButton politicalRadio;

    public RadioButton otherRadio;

    public EditText contentEdit;

    public EditText timeEdit;

    MuteListener listener;

    String userId;

    String userName;

    public MuteDialogView(Context context, int theme) {
      super(context, theme);
      this.context = context;
    }

    @Override
    public void setContentView(View view) {
      super.setContentView(view);

      titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
      titleView = (TextView) findViewById(R.id.tv_dialog_title);
      submitButton = (Button) findViewById(R.id.btn_submit);
      cancelButton = (Button) findViewById(R.id.btn_cancel);
      bullyingRadio = (RadioButton) findViewById(R.id.radio_maren);
      adRadio = (RadioButton) findViewById(R.id.radio_guanggao);
      politicalRadio = (RadioButton) findViewById(R.id.radio_shehuang);
      otherRadio = (RadioButton) findViewById(R.id.radio_qita);
      contentEdit = (EditText) findViewById(R.id.edt_content);
      timeEdit = (EditText) findViewById(R.id.edt_time);

      cancelButton.setOnClickListener(v -> onCancelClick(v));
      submitButton.setOnClickListener(v -> onSubmitClick(v));
    }

    private void onCancelClick(View view) {
      dismiss();
    }

    private void onSubmitClick(View view) {
      submitMute();
    }

    public void setTarget(String name, String id) {
      this.userName = name;
      this.userId = id;

      // Preselecting "other" means the reason starts with no category prefix.
      otherRadio.setChecked(true);
    }

    private void submitMute() {
      // The category label is prepended to the free text with no separator; for example 广告 plus
      // "刷屏" gives "广告刷屏". The "other" option adds nothing, so with it the user must type text to
      // pass the emptiness check.
      String prefix = "";
      if (bullyingRadio.isChecked()) {
        prefix = "骂人";
      } else if (adRadio.isChecked()) {
        prefix = "广告";
      } else if (politicalRadio.isChecked()) {
        prefix = "涉黄";
      } else if (otherRadio.isChecked()) {
        prefix = "";
      }
      // The free text is not trimmed, so spaces alone count as a reason.
      String reason = prefix + contentEdit.getText().toString();
      if (TextUtils.isEmpty(reason)) {
        ToastUtil.showShortToast(context, "请输入禁言原因");
        return;
      }
      String timeStr = timeEdit.getText().toString().trim();
      if (TextUtils.isEmpty(timeStr)) {
        ToastUtil.showShortToast(context, "请输入禁言时间");
        return;
      }
      int time;
      try {
        // Non-numeric input such as "2d", or a number beyond int range, throws and shows the
        // digits-only hint.
        time = Integer.parseInt(timeStr);
      } catch (Exception e) {
        e.printStackTrace();
        ToastUtil.showShortToast(context, "该输入框只能输入\'1\'\'2\'\'3\'");
        return;
      }
      // Only 1, 2 or 3 pass. Zero, negatives and 4 or more are rejected, and the toast treats the
      // value as days.
      if (time <= 0 || time > 3) {
        ToastUtil.showShortToast(context, "时间只允许填1或2或3,需要超过3天禁言请联系客服禁言");
        return;
      }

      ServerUtil.muteUser(userId, time, reason, new RequestCallback() {
        @Override
        public void onSuccess(Object object) {
          handleMuteResult((Boolean) object);
        }

        public void handleMuteResult(Boolean isSuccess) {
          // A false result shows a failure toast and leaves the dialog open.
          if (isSuccess) {
            ToastUtil.showLongToast(context, "禁言成功");
            if (listener != null) {
              listener.onMute();
            }
            // Example: operator A muting B with reason 广告刷屏 gives "A——禁言——B——原因：广告刷屏". The
            // ErrorReporter text adds both user ids and the duration.
            String content = UserInfoManager.getName() + "——禁言——" + userName + "——原因：" + reason;
            ErrorReporter.report("禁言", "禁言操作者："
                + UserInfoManager.getName() + "[" + UserInfoManager.getUserId() + "]\n"
                + "被操作者：" + userName + "[" + userId + "]\n"
                + "时间：" + time + "\n"
                + content);
            AdminReport.addAdmin("禁言：被操作者：" + userName + "——时长：" + time + "——原因：" + reason);
            dismiss();
          } else {
            ToastUtil.showLongToast(context, "禁言失败，请联系客服");
          }
        }

        @Override
        public void onFailed(String errorCode, String errorString) {
          // Only the error code is shown; the error string is not displayed.
          ToastUtil.showLongToast(context, "禁言失败，错误码：" + errorCode);
        }
      });
    }
  }

  public interface MuteListener {

    /**
     * Called after the server confirms the mute, before the reports are sent and the dialog
     * closes.
     */
    void onMute();
  }
}
