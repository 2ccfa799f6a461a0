/*
 * Shows a tip dialog whose look is driven by static fields shared by every call (size ratios,
 * title and button texts, backgrounds, text colours, checkbox drawable), so changing one affects
 * every later dialog. Callers reach it through a lazily created singleton, and each show method
 * narrows down to showTipCustom, which inflates the layout into TipDialogViews, applies those
 * fields, wires the buttons and shows the dialog. A TipDialogListener receives submit with the
 * checkbox state, or cancel. showTipNoConfirm also records the checkbox result through
 * ConfirmPreferences before forwarding the click.
 */
package com.brinotia.base.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.brinotia.base.R;
import com.brinotia.base.util.style.ButtonStyleUtils;
import com.brinotia.base.util.prefs.ConfirmPreferences;

/***
 * 提示框
 */
public class TipDialog
{
    private static TipDialog instance;

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from creating two.
     */
    public static TipDialog getInstance()
    {
        if (instance == null)
        {
            synchronized (TipDialog.class)
            {
                if (instance == null)
                {
                    instance = new TipDialog();
                }
            }
        }
        return instance;
    }

    private TipDialog()
    {
    }

    /***
     * 宽度百分比
     */
    public static float widthRatio = 0.85f;
    /***
     * 高度百分比：如果不设置，使用默认值：窗口高度的45%
     */
    public static float heightRatio = 0.45f;
    /***
     * 标题高度百分比
     */
    public static float titleHeightPercent = 0.00f;
    /***
     * 标题
     */
    public static String titleText = "";
    /***
     * 提交按钮文本
     */
    public static String submitText = "";
    /***
     * 取消按钮文本
     */
    public static String cancelText = "";
    /***
     * 窗口背景资源
     */
    public static int backgroundRes = 0;
    /***
     * 提交按钮背景
     */
    public static int submitBackgroundRes = R.drawable.bshape_selbtn_blue_squar;
    /***
     * 取消按钮背景
     */
    public static int cancelBackgroundRes = R.drawable.bshape_selbtn_graylight_squar;
    /***
     * 选择框自定义样式
     */
    public static int checkBoxDrawable = 0;
    /***
     * 标题文字颜色
     */
    public static int titleColor = 0;
    /***
     * 内容文字颜色
     */
    public static int detailColor = 0;
    /***
     * 多选文字颜色
     */
    public static int checkColor = 0;
    /***
     * 提交文字颜色
     */
    public static int submitColor = 0;
    /***
     * 取消文字颜色
     */
    public static int cancelColor = 0;
    /***
     * 使用另一种风格的按钮
     */
    public static boolean useAltButtonStyle = false;

    /***
     * 显示提示信息(默认85%宽度，45%高度，Gravity为居中)
     * @param activity 上下文
     * @param msg 提示信息
     */
    public TipDialogViews showTip(Activity activity, String msg, TipDialogListener listener)
    {
        // No remind-again checkbox, default checkbox text, and the dialog closes after either
        // click.
        return showTipWithOptions(activity, msg, false, true, listener);
    }

    /***
     * 显示提示信息(默认85%宽度，45%高度，Gravity为居中)，可以在界面配置选择是否使用再提醒来不再弹出本确认框
     * @param activity 上下文
     * @param msg 提示信息
     */
    public TipDialogViews showTipNoConfirm(Activity activity, String msg, TipDialogListener listener)
    {
        // Checkbox shown with its own label and dismiss-on-click on; the wrapper listener runs
        // first and then passes the same arguments to the caller's listener.
        TipDialogViews dialog = TipDialog.getInstance().showTipCustom(activity, msg, true, "以后直接扣除不再确认", true, new TipDialogListener()
        {

            // On submit the negated checkbox state is saved for the activity before the caller
            // hears of it, e.g. a ticked box saves false; cancel saves nothing.
            @Override
            public void onSubmit(DialogResult result, boolean checkStatus)
            {

                //保存是否继续确认
                ConfirmPreferences.saveNoConfirm(activity, !checkStatus);
                if (listener != null)
                {
                    listener.onSubmit(result, checkStatus);
                }
            }

            @Override
            public void onCancel(DialogResult result)
            {
                if (listener != null)
                {
                    listener.onCancel(result);
                }
            }
        });

        return dialog;
    }

    /***
     * 显示提示信息(默认85%宽度，45%高度，Gravity为居中)
     * @param activity 上下文
     * @param msg 提示信息
     * @param showAgainCheck 显示再提醒选项
     */
    public TipDialogViews showTipWithOptions(Activity activity, String msg, boolean showAgainCheck, boolean dismissOnClick, TipDialogListener listener)
    {
        // A null checkbox text keeps whatever label the layout gives the checkbox.
        return showTipCustom(activity, msg, showAgainCheck, null, dismissOnClick, listener);
    }

    /***
     * 显示提示信息(默认85%宽度，45%高度，Gravity为居中)
     * @param activity 上下文
     * @param msg 提示信息
     * @param showAgainCheck 显示再提醒选项
     * @param dismissOnClick 点击后自动关闭
     * @param listener 结果监听器
     */
    public TipDialogViews showTipCustom(Activity activity, String msg, boolean showAgainCheck, String showAgainText, boolean dismissOnClick, TipDialogListener listener)
    {

        // Uses a style without a window background; setContentView binds the view fields, and
        // setDetail then fills message, title and button texts from the static fields.
        final TipDialogViews dialog = new TipDialogViews(activity, R.style.baseDialogWithoutBG);
        LayoutInflater inflater = LayoutInflater.from(activity);

        int layoutId = R.layout.base_dialog_tipalert;
        View dialogView = inflater.inflate(layoutId, null);
        dialog.setContentView(dialogView);
        //设置信息
        dialog.setDetail(msg);
        WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        Display disp = windowManager.getDefaultDisplay();
        int windowWidth = disp.getWidth();
        int windowHeight = disp.getHeight();

        // Size comes from the static ratios, truncated to int, e.g. a 1080 x 1920 display gives
        // 918 x 864 with the defaults.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        //计算控件
        lp.width = (int)(windowWidth * widthRatio);
        lp.height = (int)(windowHeight * heightRatio);

        dialog.getWindow().setAttributes(lp);
        //标题区域
        if (titleHeightPercent > 0)
        {
            // Only a positive percent overrides the title height; the cast assumes the title sits
            // in a PercentRelativeLayout.
            PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams)dialog.titleView.getLayoutParams();
            params.getPercentLayoutInfo().heightPercent = titleHeightPercent;
            dialog.titleView.setLayoutParams(params);
        }
        //背景自定义
        if (backgroundRes > 0)
        {
            // A custom background image is shown behind the whole dialog, so the title and scroll
            // area are made transparent to let it through.
            dialog.backgroundView.setBackgroundResource(backgroundRes);
            dialog.titleView.setBackgroundColor(Color.TRANSPARENT);
            dialog.contentScroll.setBackgroundColor(Color.TRANSPARENT);
        }
        //按钮背景
        dialog.submitButton.setBackgroundResource(submitBackgroundRes <= 0 ? R.drawable.bshape_selbtn_blue_squar : submitBackgroundRes);
        // A background of 0 or below falls back to the default drawable here, yet a negative value
        // also hides the button further down, while 0 keeps it visible.
        dialog.cancelButton.setBackgroundResource(cancelBackgroundRes <= 0 ? R.drawable.bshape_selbtn_graylight_squar : cancelBackgroundRes);
        //修改按钮文字样式
        if (useAltButtonStyle)
        {
            // Styling covers both buttons and both text views; the colour fields below then
            // override parts of it.
            ButtonStyleUtils.applyAltStyle(dialog.cancelButton, dialog.submitButton, dialog.titleView, dialog.detailView);
        }
        else
        {
            ButtonStyleUtils.applyStyle(dialog.cancelButton, dialog.submitButton, dialog.titleView, dialog.detailView);
        }
        //填充文字属性
        if (titleColor != 0)
        {
            // A colour of 0 means unset, so fully transparent black cannot be chosen through these
            // fields.
            dialog.titleView.setTextColor(titleColor);
        }
        if (detailColor != 0)
        {
            dialog.detailView.setTextColor(detailColor);
        }
        if (submitColor != 0)
        {
            dialog.submitButton.setTextColor(submitColor);
        }
        if (cancelColor != 0)
        {
            dialog.cancelButton.setTextColor(cancelColor);
        }
        if (checkColor != 0)
        {
            dialog.checkBox.setTextColor(checkColor);
        }
        //多选按钮
        if (showAgainCheck)
        {
            // The checkbox appears only on request; when hidden, submit always reports false.
            dialog.checkBox.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog.checkBox.setVisibility(View.GONE);
        }
        //填充多选按钮
        if (checkBoxDrawable > 0)
        {
            // A drawable id of 0 or below keeps the layout's checkbox image.
            dialog.checkBox.setButtonDrawable(checkBoxDrawable);
        }
        if (!TextUtils.isEmpty(showAgainText))
        {
            dialog.checkBox.setText(showAgainText);
        }
        // A button shows only when its text is non-null and its background id is not negative,
        // e.g. submitText null or submitBackgroundRes -1 hides submit.
        if (submitText != null && submitBackgroundRes >= 0)
        {
            dialog.submitButton.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog.submitButton.setVisibility(View.GONE);
        }
        if (cancelText != null && cancelBackgroundRes >= 0)
        {
            dialog.cancelButton.setVisibility(View.VISIBLE);
        }
        else
        {
            // With cancel hidden, a visible submit button loses its left margin percent so it
            // starts at the left edge of the button row.
            dialog.cancelButton.setVisibility(View.GONE);
            //调整按钮区域
            if (dialog.submitButton.getVisibility() == View.VISIBLE)
            {
                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams)dialog.submitButton.getLayoutParams();
                params.getPercentLayoutInfo().leftMarginPercent = 0.0f;
                dialog.submitButton.setLayoutParams(params);
            }
        }
        //提交按钮
        dialog.submitButton.setOnClickListener((v) -> {
            // The check state counts only when the checkbox is visible.
            boolean checkStatus = dialog.checkBox.getVisibility() == View.VISIBLE ? dialog.checkBox.isChecked() : false;
            if (listener != null)
            {
                // The listener runs before the optional dismiss, so it can still use the dialog
                // through the result.
                listener.onSubmit(new DialogResult(dialog), checkStatus);
            }
            if (dismissOnClick)
            {
                dialog.dismiss();
            }
        });
        dialog.cancelButton.setOnClickListener((v) -> {

            if (listener != null)
            {
                // Cancel mirrors submit without a checkbox value.
                listener.onCancel(new DialogResult(dialog));
            }
            if (dismissOnClick)
            {
                dialog.dismiss();
            }
        });
        try
        {
            // Errors from show are printed only; the dialog is returned whether or not it
            // appeared.
            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * againCheck is the checkbox state at submit time, false whenever the checkbox is hidden.
     */
    public interface TipDialogListener
    {
        public void onSubmit(DialogResult result, boolean againCheck);

        public void onCancel(DialogResult result);
    }

    /***
     * 提示框视图
     */
    public class TipDialogViews extends Dialog
    {
        /***
         * 提交按钮
         */
        public Button submitButton;
        /***
         * 取消按钮
         */
        public Button cancelButton;
        /***
         * 内容
         */
        public TextView detailView;
        /***
         * 标题
         */
        public TextView titleView;
        /***
         * 按钮面板
         */
        public RelativeLayout buttonsLayout;
        /***
         * 再提醒
         */
        public CheckBox checkBox;
        /***
         * 主体背景
         */
        public ImageView backgroundView;
        /***
         * 内容滚动面板
         */
        public ScrollView contentScroll;

        /**
         * An inner class, so each instance is tied to a TipDialog; theme is a style resource id.
         */
        public TipDialogViews(Context context, int theme)
        {
            super(context, theme);
        }

        /**
         * Binds every public view field after the layout is attached; ids missing from the layout
         * leave fields null.
         */
        @Override
        public void setContentView(View view)
        {
            super.setContentView(view);
            submitButton = (Button)findViewById(R.id.btn_submit);
            cancelButton = (Button)findViewById(R.id.btn_cancel);
            detailView = (TextView)findViewById(R.id.tv_detail);
            titleView = (TextView)findViewById(R.id.tv_dialog_title);
            buttonsLayout = (RelativeLayout)findViewById(R.id.rl_btns);
            checkBox = (CheckBox)findViewById(R.id.check_isagain);
            backgroundView = (ImageView)findViewById(R.id.bg_dialog);
            contentScroll = (ScrollView)findViewById(R.id.sv_content);
        }

        /**
         * Besides the message, copies the static title text and any non-null static button texts
         * into the views, so it must follow setContentView.
         */
        public void setDetail(String msg)
        {
            detailView.setText(msg);
            titleView.setText(TipDialog.titleText);
            if (submitText != null)
            {
                submitButton.setText(submitText);
            }
            if (cancelText != null)
            {
                cancelButton.setText(cancelText);
            }
        }

    }
}
