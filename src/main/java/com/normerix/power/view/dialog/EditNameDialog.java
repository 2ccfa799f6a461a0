/*
 * Shows a centered dialog, 80% of the screen wide, for editing the current user's name or
 * introduction, then validates the text and sends the updated profile to the server. show()
 * inflates the layout, and the overridden setContentView binds the views and button handlers.
 * setEditMode then sets the title, hint, length cap and existing text. Submit runs a chain of
 * checks, each of which stops with a toast. The dialog is dismissed and OnSubmitListener notified
 * only when the server returns operationRst true.
 */
package com.normerix.power.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.R;
import com.normerix.power.config.AppConstants;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.model.response.OperateUserInfo;
import com.normerix.power.model.userinfo.UserInfo;
import com.normerix.power.server.myrequst.ServerUtil;
import com.normerix.power.util.sensitive.SensitiveCheckResult;
import com.normerix.power.util.sensitive.SensitiveWordFilter;

public class EditNameDialog {
  private static final String TAG = "c";

  /**
   * 展示编辑名称或简介的对话框
   */
  public static Dialog show(Context context, boolean isNameMode, OnSubmitListener listener) {
    // Without a context the method returns null instead of a dialog, so callers must null-check
    // the result.
    if (context == null) {
      return null;
    }

    EditNameDialogView dialog = new EditNameDialogView(context, R.style.baseMydialog);

    View mAreaView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_username, null);

    // This must run before titleLayout and setEditMode are used, because the overridden
    // setContentView is what assigns those view fields.
    dialog.setContentView(mAreaView);

    dialog.listener = listener;

    try {
      // Guarded so that a missing rl_title view does not stop the dialog from showing.
      dialog.titleLayout.setBackgroundResource(R.drawable.shape_bg_dialog_title);
    } catch (Exception e) {
      e.printStackTrace();
    }

    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    params.gravity = Gravity.CENTER;
    // Example: a screen 1080 pixels wide gives 1080*80/100 = 864 pixels. Multiplying before
    // dividing keeps the integer result exact.
    params.width = ScreenUtil.getScreenWidth(context) * 80 / 100;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

    dialog.getWindow().setAttributes(params);

    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);

    try {
      // setEditMode reads UserInfoManager. Any exception here is printed and the dialog is still
      // returned, possibly without having been shown.
      dialog.setEditMode(isNameMode);
      dialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return dialog;
  }

  public static class EditNameDialogView extends Dialog {

    public Context context;

    RelativeLayout titleLayout;

    public TextView titleView;

    public TextView hintView;

    public EditText contentEdit;

    public Button submitButton;

    public Button cancelButton;

    OnSubmitListener listener;

    boolean isNameMode;

    public EditNameDialogView(Context context, int theme) {
      super(context, theme);
      this.context = context;
    }

    /**
     * Overridden so view lookups run as soon as a layout is attached; every view field stays null
     * until then.
     */
    @Override
    public void setContentView(View view) {
      super.setContentView(view);

      titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
      titleView = (TextView) findViewById(R.id.tv_dialog_title);
      hintView = (TextView) findViewById(R.id.tv_input_name);
      contentEdit = (EditText) findViewById(R.id.edt_name);
      submitButton = (Button) findViewById(R.id.btn_submit);
      cancelButton = (Button) findViewById(R.id.btn_cancel);

      cancelButton.setOnClickListener(v -> onCancelClick(v));
      submitButton.setOnClickListener(v -> onSubmitClick(v));
    }

    private void onCancelClick(View view) {
      dismiss();
    }

    private void onSubmitClick(View view) {
      submit();
    }

    /**
     * Name mode caps input at AppConstants.maxNameLength characters and introduction mode at
     * AppConstants.maxIntroLength; existing text is prefilled with the cursor at its end.
     */
    public void setEditMode(boolean isNameMode) {
      this.isNameMode = isNameMode;

      if (isNameMode) {
        titleView.setText("修改名称");
        hintView.setText("输入新的名称");
        // setFilters replaces any filters declared in the layout, leaving only this length cap.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AppConstants.maxNameLength)});
        String currentName = UserInfoManager.getName();
        if (!TextUtils.isEmpty(currentName)) {
          contentEdit.setText(currentName);
          // Puts the cursor after the prefilled text so that typing continues from the end.
          contentEdit.setSelection(currentName.length());
        }
      } else {
        titleView.setText("修改简介");
        hintView.setText("输入新的简介");
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AppConstants.maxIntroLength)});
        String introduce = UserInfoManager.getUserInfo().getIntroduce();
        if (!TextUtils.isEmpty(introduce)) {
          contentEdit.setText(introduce);
          contentEdit.setSelection(introduce.length());
        }
      }
    }

    /**
     * Each failed check shows a toast and returns, so the dialog stays open. The checks run in a
     * fixed order: login, emptiness, reserved words, unchanged value, literal ****, then sensitive
     * words.
     */
    private void submit() {
      // A user who is not logged in is sent to login before any input is examined.
      if (!UserInfoManager.isInitialized()) {
        UserInfoManager.toLogin(context);
        return;
      }
      // Trimming first makes whitespace-only input count as empty.
      String content = contentEdit.getText().toString().trim();
      if (TextUtils.isEmpty(content)) {
        ToastUtil.showShortToast(context, "输入内容不能为空");
        return;
      } else {
        // trim() does not strip U+2800, so those characters are removed here. Input made only of
        // them becomes empty and is caught by the second emptiness check.
        if (content.contains("\u2800")) {
          content = content.replaceAll("\u2800", "");
        }
        if (isNameMode) {
          // Names must be single-line, so CR and LF are removed; for example "Ann\nLee" becomes
          // "AnnLee". Introductions keep their line breaks.
          content = content.replaceAll("\r|\n", "");
        }
        if (TextUtils.isEmpty(content)) {
          ToastUtil.showShortToast(context, "输入内容不能为空");
          return;
        }
      }
      // Unless the user is the one fixed id or an admin, text containing any of the three reserved
      // words is rejected. The edit box is refilled with those words removed; for example "客服小王"
      // becomes "小王".
      if (!UserInfoManager.getUserId()
          .equals("200710_122544_anfnhp") && !UserInfoManager.isAdmin()) {
        if (content.contains("管理员") || content.contains("客服") || content.contains("助手")) {
          String cont = content.replaceAll("管理员", "").replaceAll("客服", "")
              .replaceAll("助手", "");
          contentEdit.setText(cont);
          ToastUtil.showShortToast(context, "请重新提交，请不要有管理、客服等字样");
          return;
        }
      }


      // The comparison uses the cleaned-up text, so an unchanged value is never sent to the
      // server.
      if (isNameMode && content.equals(UserInfoManager.getName())) {
        ToastUtil.showShortToast(context, "输入名称和当前名称一致，不用修改");
        return;
      } else if (!isNameMode && content
          .equals(UserInfoManager.getUserInfo().getIntroduce())) {
        ToastUtil.showShortToast(context, "输入简介和当前简介一致，不用修改");
        return;
      }
      // A literal **** is refused because the filter below uses the same string as its mask. The
      // user has to turn masked parts back into words first.
      if (content.contains("****")) {
        ToastUtil.showShortToast(context, "请将****修改成文字");
        return;
      }
      // When sensitive words are found, the box is refilled with them masked as **** and
      // submission stops. Resubmitting without editing then fails at the **** check above.
      SensitiveCheckResult result = SensitiveWordFilter.checkAndReplace(content, "****");
      if (result.hasSensitive()) {
        contentEdit.setText(result.replacedContent);
        ToastUtil.showLongToast(context, "请修改****替换的敏感词后再提交");
        return;
      }

      UserInfo info;
      // The fetched user info gets the new name or introduction set on it before the request is
      // sent.
      info = UserInfoManager.getUserInfo();
      if (isNameMode) {
        info.setName(content);
      } else {
        info.setIntroduce(content);
      }
      ServerUtil.updateUserInfoCheck(info, new RequestCallback() {
        @Override
        public void onSuccess(Object object) {
          handleUpdateResult((OperateUserInfo) object);
        }

        public void handleUpdateResult(OperateUserInfo operateUserInfo) {
          //不管成功失败也先把结果状态UserInfo更新了
          if (operateUserInfo != null) {
            UserInfoManager.saveUserInfo(operateUserInfo.getUserInfo());
          }
          // Success means a non-null result with operationRst true: the box is cleared, the
          // listener called and the dialog closed. Any other result keeps the dialog open for
          // another try.
          if (operateUserInfo != null && operateUserInfo.isOperationRst()) {
            ToastUtil.showLongToast(context, "修改成功");
            contentEdit.setText("");
            if (listener != null) {
              listener.OnSubmit();
            }
            dismiss();
          } else {
            ToastUtil.showLongToast(context, "修改失败");
          }
        }

        @Override
        public void onFailed(String errorCode, String errorMsg) {
          // On request failure the dialog stays open and the typed text is kept.
          ToastUtil.showLongToast(context, "修改异常，错误码：" + errorCode + " 错误信息：" + errorMsg);
        }
      });

    }
  }

  /**
   * Called after a successful server update, just before the dialog dismisses.
   */
  public interface OnSubmitListener {

    void OnSubmit();
  }
}
