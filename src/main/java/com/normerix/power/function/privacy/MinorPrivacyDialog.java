/*
 * Runs a two-step age check inside one modal dialog. The dialog opens in the over-14 step with the
 * general notice. The disagree button moves it to the under-14 step, which relabels both buttons
 * and swaps in a guardian notice whose two policy titles are links to PrivacyPageLauncher pages.
 * In either step, the agree button calls the callback's onConfirm and then dismisses. In the
 * under-14 step, the disagree button dismisses, finishes the activity and exits the app. The step
 * lives in a static field that showDialog resets, and showDialog fills the view fields, so the
 * update methods work only after it has run.
 */
package com.normerix.power.function.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.R;
import com.normerix.power.util.appstore.AppExit;

public class MinorPrivacyDialog {
    private static final String TAG = "a";

    public static final String minorTitle = "青少年防护";
    public static final String minorBodyText = "我们非常重视未成年的个人信息防护，请确认您的年龄，便于平台基于个人信息防护政策为您提供更加有效的保护措施";
    //14岁以下的提示
    public static final String minorNoticeText = "由于您未满14岁，请先确认已获得监护人同意，再使用App内的功能。请认真阅读";

    /**
     * Left at the int default of 0, so the two states are 0 and 1; updateButtons, updateContent
     * and the click handlers do nothing for any other value.
     */
    private static int STATE_OVER_14;
    private static int STATE_UNDER_14 = 1;

    /**
     * Static, so every instance shares it; showDialog sets it back to the over-14 step each time
     * it runs.
     */
    private static int currentState = STATE_OVER_14;

    /**
     * These fields are set by showDialog and read by the click handlers, so they stay null until
     * showDialog has run.
     */
    Dialog dialog;

    TextView contentView;
    TextView agreeView;
    TextView disagreeView;

    MinorPrivacyCallback listener;
    Activity activity;


    /***
     * 显示青少年防护对话框
     */
    public Dialog showDialog(Activity activity, MinorPrivacyCallback mListener) {
        this.activity = activity;
        this.listener = mListener;
        dialog = new Dialog(activity, R.style.style_privacy_dialog);
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_child, null);
        contentView = (TextView) v.findViewById(R.id.tv_content);
        agreeView = (TextView) v.findViewById(R.id.tv_agree);
        disagreeView = (TextView) v.findViewById(R.id.tv_disagree);

        // The reset must come before updateButtons and updateContent, so the first labels and text
        // match the over-14 step even if an earlier dialog left the shared state at under-14.
        currentState = STATE_OVER_14; //初始state

        agreeView.setOnClickListener(view -> onAgreeClick(view));
        disagreeView.setOnClickListener(view -> onDisagreeClick(view));

        updateButtons();
        updateContent();

        dialog.setContentView(v);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // 83% of the screen width, e.g. 1080 * 83 / 100 = 896 px.
        lp.width = ScreenUtil.getScreenWidth(activity) * 83 / 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    private void onAgreeClick(View v) {
        confirmAgree();
    }

    private void onDisagreeClick(View v) {
        handleDisagree();
    }
    /**
     * 根据当前状态更新按钮的文本
     */
    private void updateButtons() {
        if (currentState == STATE_OVER_14) {
            agreeView.setText("已满14岁");
            disagreeView.setText("未满14岁");
        } else if (currentState == STATE_UNDER_14) {
            agreeView.setText("监护人已同意");
            disagreeView.setText("退出APP");
        }
    }

    /**
     * 当用户点击同意按钮时，根据状态进行处理
     */
    private void confirmAgree() {
        // Both steps end the same way: onConfirm runs before dismiss, so the callback sees the
        // dialog still showing. The callback is called without a null check, so showDialog must be
        // given one.
        if (currentState == STATE_OVER_14) {
            //调用回调函数
            listener.onConfirm();
            dialog.dismiss();
        } else if (currentState == STATE_UNDER_14) {
            //调用回调函数
            listener.onConfirm();
            dialog.dismiss();
        }
    }

    /**
     * 当用户点击“不同意”按钮时，根据状态进行处理
     */
    private void handleDisagree() {
        // The first press switches to the under-14 step and redraws in place without closing. A
        // second press in that step closes the dialog and exits the app, so leaving takes two
        // presses.
        if (currentState == STATE_OVER_14) {
            //如果当前状态是初始状态，则切换到 STATE_UNDER_14
            currentState = STATE_UNDER_14;
            updateButtons();
            updateContent();

        } else if (currentState == STATE_UNDER_14) {
            //如果当前状态是 STATE_UNDER_14，则关闭弹窗并退出应用
            dialog.dismiss();
            activity.finish();
            AppExit.exitApp();

        }
    }


    /**
     * 根据当前状态更新弹窗的内容文本
     */
    private void updateContent() {
        // The over-14 step shows plain text. The under-14 step replaces it with a spanned copy, so
        // moving from plain to linked text happens only through handleDisagree.
        if (currentState == STATE_OVER_14) {
            //展示初始文本
            contentView.setText(minorBodyText);
        } else if (currentState == STATE_UNDER_14) {
            // 更改为 14 岁以下的提示文本
            contentView.setText(minorNoticeText+"《隐私政策》和《儿童用户隐私政策》");
            // 获取限制提醒文本
            String text = minorNoticeText+ "《隐私政策》" + "和" + "《儿童用户隐私政策》";

            // 设置不同文本部分的颜色
            int color = Color.parseColor("#299ded");

            //文本设置
            int startIndex1 = text.indexOf("《隐私政策》");
            // Offsets come from the first indexOf match, and minorNoticeText contains neither
            // title. With N = minorNoticeText.length(), the first link covers [N, N+6), and after
            // the one-character "和" the second covers [N+7, N+17). If a title were added to the
            // notice, the link would move onto it.
            int endIndex1 = startIndex1 + "《隐私政策》".length();
            int startIndex2 = text.indexOf("《儿童用户隐私政策》");
            int endIndex2 = startIndex2 + "《儿童用户隐私政策》".length();
            //设置文字颜色
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            spannableString.setSpan(new ForegroundColorSpan(color), startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(color), startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The TextView passes taps to ClickableSpans only with LinkMovementMethod; without it,
            // the coloured titles would not respond.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());//添加链接
            // Each ClickableSpan opens its policy page without closing this dialog. Its
            // updateDrawState draws the range in the same blue with an underline, in place of the
            // TextView's default link colour.
            spannableString.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            PrivacyPageLauncher.showPrivacyPage(activity, PrivacyPageLauncher.TYPE_PRIVACY_POLICY);
                                        }

                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            ds.setColor(color);  // 这里直接设置链接的颜色
                                            ds.setUnderlineText(true);  // 显示下划线
                                        }
                                    },
                    startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            PrivacyPageLauncher.showPrivacyPage(activity, PrivacyPageLauncher.TYPE_CHILD_PRIVACY_POLICY);
                                        }

                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            ds.setColor(color);  // 这里直接设置链接的颜色
                                            ds.setUnderlineText(true);  // 显示下划线
                                        }
                                    }
                    , startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置富文本到 contentView
            contentView.setText(spannableString);


        }
    }
}
