/*
 * Builds and shows the privacy consent dialog and records the user's answer. showPrivacyDialog
 * fills the dialog's text through buildPrivacyContent and wires three title views and three inline
 * links to PrivacyPageLauncher. Agreeing does not close the dialog at once. It opens
 * MinorPrivacyDialog, and only that dialog's confirmation stores agreement, calls
 * setPrivacyDialogShowed, notifies onAgree and dismisses. Disagreeing stores refusal, calls
 * setPrivacyDialogShowed and notifies onDisagree, but leaves this dialog on screen, so what
 * follows is up to the listener.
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
import com.brinotia.base.view.ViewUtils;
import com.normerix.power.MyApplication;
import com.normerix.power.R;

/**
 * 隐私政策、儿童隐私政策、用户协议
 */
public class PrivacyDialogUtil {
    private static final String TAG = "d";

    /***
     * 构建隐私协议提示的内容
     * @return 拼接后的提示文本
     */
    public static String buildPrivacyContent(final Activity activity, TextView contentView) {
        // The app name comes from the string resource when MyApplication has a context, otherwise
        // from a fixed fallback; it appears twice in the opening sentence.
        String appName;
        if (MyApplication.getAppContext()==null){
            appName = "初中数学助手";
        }else {
            appName = MyApplication.getAppContext().getResources().getString(R.string.app_name);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("　　欢迎使用"+appName+"，我们非常重视您的个人信息和隐私保护，在您使用"+appName+"服务之前，请您务必审慎阅读");
        // Each title's start and end are read from sb.length() just before and after it is
        // appended, so the span ranges fit the text whatever the app name's length. The three
        // ranges are 6, 10 and 6 characters long and are separated by one character each ("、" and
        // "和").
        int fistPrivacyIndex = sb.length();
        sb.append("《隐私政策》");
        int endPrivacyIndex = sb.length();
        sb.append("、");
        int fistChildPrivacyIndex = sb.length();
        sb.append("《儿童用户隐私政策》");
        int endChildPrivacyIndex = sb.length();
        sb.append("和");
        int fistUserAgreementIndex = sb.length();
        sb.append("《用户协议》");
        int endUserAgreementIndex = sb.length();
        sb.append("，并充分理解协议条款内容，我们将严格按照您同意的各项条款使用您的个人信息，以便为您提供更好的服务。");
        int color = Color.parseColor("#299ded");

        //文本设置
        SpannableStringBuilder spannableString = new SpannableStringBuilder(sb.toString());
        //设置文字颜色
        spannableString.setSpan(new ForegroundColorSpan(color), fistPrivacyIndex, endPrivacyIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), fistChildPrivacyIndex, endChildPrivacyIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), fistUserAgreementIndex, endUserAgreementIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The TextView delivers taps to the three ClickableSpans below only with
        // LinkMovementMethod.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());//添加链接3个

        // Each ClickableSpan opens the matching PrivacyPageLauncher page and draws its range in
        // the same blue with an underline.
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        PrivacyPageLauncher.showPrivacyPage(activity, PrivacyPageLauncher.TYPE_PRIVACY_POLICY);
                                    }//隐私政策

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setColor(color);  // 这里直接设置链接的颜色
                                        ds.setUnderlineText(true);  // 显示下划线
                                    }
                                },
                fistPrivacyIndex, endPrivacyIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        PrivacyPageLauncher.showPrivacyPage(activity, PrivacyPageLauncher.TYPE_CHILD_PRIVACY_POLICY);
                                    }//儿童隐私政策

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setColor(color);  // 这里直接设置链接的颜色
                                        ds.setUnderlineText(true);  // 显示下划线
                                    }
                                }
                , fistChildPrivacyIndex, endChildPrivacyIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        PrivacyPageLauncher.showPrivacyPage(activity, PrivacyPageLauncher.TYPE_USER_AGREEMENT);
                                    }//用户协议

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setColor(color);  // 这里直接设置链接的颜色
                                        ds.setUnderlineText(true);  // 显示下划线
                                    }
                                }
                , fistUserAgreementIndex, endUserAgreementIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置富文本到 contentView
        contentView.setText(spannableString);
        // Returns the plain text without spans; the linked version exists only inside contentView,
        // and showPrivacyDialog ignores this return value.
        return sb.toString();
    }


    /***
     * 显示隐私协议提示弹窗
     */
    public static Dialog showPrivacyDialog(final Activity activity, final PrivacyDialogListener mListener) {
        final Dialog dialog = new Dialog(activity, R.style.style_privacy_dialog);

        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_policy, null);
        TextView contentView = (TextView) v.findViewById(R.id.tv_content);
        TextView agreeView = (TextView) v.findViewById(R.id.tv_agree);//同意
        TextView disagreeView = (TextView) v.findViewById(R.id.tv_disagree);//拒绝

        TextView yonghuxieyiView = (TextView) v.findViewById(R.id.tv_yonghuxieyi);
        TextView yinsizhengceView = (TextView) v.findViewById(R.id.tv_yinsizhengce);
        TextView childYinsizhengceView = (TextView) v.findViewById(R.id.tv_yinsizhengce_child);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);

        // The child-policy and user-agreement views get their text here, while the privacy-policy
        // view keeps the text from the layout.
        ViewUtils.setUnderline(yinsizhengceView);
        ViewUtils.setUnderline(childYinsizhengceView);
        ViewUtils.setUnderline(yonghuxieyiView);

        yonghuxieyiView.setText("用户协议");
        childYinsizhengceView.setText("儿童用户隐私政策");

        // Fills contentView with the linked text before the dialog is shown.
        buildPrivacyContent(activity, contentView);// 构建隐私弹窗内容

        //儿童用户隐私政策
        childYinsizhengceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyPageLauncher.showPrivacyPage(activity, PrivacyPageLauncher.TYPE_CHILD_PRIVACY_POLICY);
            }
        });
        //隐私政策协议
        yinsizhengceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyPageLauncher.showPrivacyPage(activity, PrivacyPageLauncher.TYPE_PRIVACY_POLICY);
            }
        });
        //用户协议
        yonghuxieyiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyPageLauncher.showPrivacyPage(activity, PrivacyPageLauncher.TYPE_USER_AGREEMENT);
            }
        });
        //同意
        agreeView.setOnClickListener(view -> onAgreeClick(activity, mListener, dialog, view));

        //不同意
        disagreeView.setOnClickListener(view -> onDisagreeClick(mListener, view));

        dialog.setContentView(v);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // 90% of the screen width, e.g. 1080 * 90 / 100 = 972 px.
        lp.width = ScreenUtil.getScreenWidth(activity) * 90 / 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        // Back and outside touches are both disabled. Within this class, the dialog closes only
        // after the age check confirms. After a refusal, it stays up unless the caller dismisses
        // the returned dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Opens the age check on top, while this dialog stays underneath until a confirmation arrives.
     */
    private static void onAgreeClick(Activity activity, PrivacyDialogListener mListener, Dialog dialog, View v) {
        //弹出未成年保护提示框，选择监护人是否同意后，再进行关闭弹窗
        MinorPrivacyDialog minorPrivacyDialog = new MinorPrivacyDialog();

        // The preferences are written before onAgree runs, so the listener already finds agreement
        // stored. A null listener is allowed.
        minorPrivacyDialog.showDialog(activity, new MinorPrivacyCallback() {
            @Override
            public void onConfirm() {
                //更新隐私协议弹窗状态
                PrivacyUtil.setAgreePrivacy(true);
                PrivacyUtil.setPrivacyDialogShowed();
                //调用回调函数
                if (mListener != null) {
                    mListener.onAgree();
                }
                // The age dialog is still showing here; MinorPrivacyDialog dismisses it right
                // after onConfirm returns.
                dialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Refusal makes the same two PrivacyUtil calls with false, before the listener runs, and does
     * not dismiss the dialog. A null listener is allowed.
     */
    private static void onDisagreeClick(PrivacyDialogListener mListener, View v) {
        //1
        PrivacyUtil.setAgreePrivacy(false);
        //2.更新隐私协议弹窗状态
        PrivacyUtil.setPrivacyDialogShowed();
        //3.调用回调函数
        if (mListener != null) {
            mListener.onDisagree();
        }
    }


    /**
     * The caller's hook for the final answer. onAgree fires only after the age check is confirmed;
     * onDisagree fires on the refusal tap itself.
     */
    public interface PrivacyDialogListener {
        void onAgree();

        void onDisagree();
    }


}
