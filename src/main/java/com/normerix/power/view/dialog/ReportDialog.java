/*
 * Shows a dialog, 90% of the screen wide, explaining how to report content, with buttons that open
 * the feedback screen or the about-us screen. show() inflates the layout, and the overridden
 * setContentView binds the views and wires the three buttons. fillContent then sets the fixed
 * instruction text.
 */
package com.normerix.power.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.R;
import com.normerix.power.function.aboutset.activity.AboutUsActivity;
import com.normerix.power.function.aboutset.activity.FeedBackActivity;

/**
 * 举报对话框
 */
public class ReportDialog {

  /**
   * 展示举报的对话框
   */
  public static Dialog show(Activity activity, ReportCallback listener) {
    // The parameter is an Activity rather than a plain Context because the button handlers call
    // startActivity on it.
    if (activity == null) {
      return null;
    }

    ReportDialogView dialog = new ReportDialogView(activity, R.style.baseMydialog);

    View mAreaView = LayoutInflater.from(activity).inflate(R.layout.dia_hw_jubao, null);

    dialog.setContentView(mAreaView);

    dialog.listener = listener;

    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    params.gravity = Gravity.CENTER;
    // Example: a screen 1080 pixels wide gives 1080*90/100 = 972 pixels.
    params.width = ScreenUtil.getScreenWidth(activity) * 90 / 100;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

    dialog.getWindow().setAttributes(params);

    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);

    // Must follow setContentView, which binds contentView.
    dialog.fillContent();

    try {
      dialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return dialog;
  }

  public static class ReportDialogView extends Dialog {

    public Activity activity;

    RelativeLayout titleLayout;

    public TextView contentView;

    public Button feedbackButton;

    public Button aboutUsButton;

    public Button cancelButton;

    public CheckBox agreeCheckBox;

    ReportCallback listener;

    public ReportDialogView(Activity activity, int theme) {
      super(activity, theme);
      this.activity = activity;
    }

    @Override
    public void setContentView(View view) {
      super.setContentView(view);

      titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
      contentView = (TextView) findViewById(R.id.tv_content);
      feedbackButton = (Button) findViewById(R.id.btn_to_feedback);
      aboutUsButton = (Button) findViewById(R.id.btn_to_aboutus);
      cancelButton = (Button) findViewById(R.id.btn_cancel);
      agreeCheckBox = (CheckBox) findViewById(R.id.cb_isagred);

      cancelButton.setOnClickListener(v -> onCancelClick(v));
      feedbackButton.setOnClickListener(v -> onFeedbackClick(v));
      aboutUsButton.setOnClickListener(v -> onAboutUsClick(v));
    }

    private void onCancelClick(View view) {
      dismiss();
    }

    private void onFeedbackClick(View view) {
      // The dialog stays open behind the new screen. Only cancel, back or an outside touch closes
      // it.
      activity.startActivity(new Intent(activity, FeedBackActivity.class));
    }

    private void onAboutUsClick(View view) {
      activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    public void fillContent() {
      // Three numbered lines separated by \n, set as a fixed string in code.
      contentView.setText("1：您可以通过以下方式向我们举报。\n"
          + "2：点击去反馈，可以提交您的意见和建议。\n"
          + "3：点击去联系，进入到关于我们页面后，可以通过联系微信客服、QQ客服、意见反馈群任意方式直接联系我们进行举报");
    }
  }

  public interface ReportCallback {

    void onResult(boolean isAgreed);
  }
}
