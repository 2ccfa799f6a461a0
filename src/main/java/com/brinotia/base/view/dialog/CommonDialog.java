/*
 * Builds dialogs in two ways: showDialog inflates a custom layout into a CommonDialogViews, sizes
 * its window and wires two buttons to a DialogCallback using the settings in a CommonDialogConfig,
 * while the two AlertDialog builders make stock dialogs. The message helpers fill a config with a
 * percentage width and height and hand it to showDialog. CommonDialogViews binds its button and
 * text fields when its content view is set, so showDialog must set the layout before touching any
 * of them. Every button click wraps the dialog in a DialogResult for the callback.
 */
package com.brinotia.base.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.R;
import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.util.style.ButtonStyleUtils;

/***
 * alertdialog相关操作
 */
public class CommonDialog
{
    /***
     * dialog(可自定义文本、宽度、高度、背景)
     * @param context 上下文
     * @param dialogConfig 弹窗配置：标题、内容
     */
    public static Dialog showDialog(final Context context, CommonDialogConfig dialogConfig)
    {
        // The dialog is created first, then its layout inflated; a null config falls back to all
        // defaults, which leaves both buttons visible with empty text.
        final CommonDialogViews dialog = new CommonDialogViews(context, R.style.baseMydialog);
        if (dialogConfig == null)
        {
            dialogConfig = new CommonDialogConfig();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = R.layout.base_dialog_myalalert;
        View dialogView = inflater.inflate(layoutId, null);
        // The overridden setContentView looks up the buttons and text views, so every field access
        // below depends on this call coming first.
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        // lp is edited in place and only applied by setAttributes near the end, after all sizes
        // and texts are set.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        //计算控件
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display disp = windowManager.getDefaultDisplay();
        int screenWidth = disp.getWidth();
        int screenHeight = disp.getHeight();
        lp.gravity = Gravity.CENTER;
        // A positive width wins; otherwise 85% of the screen width is used, e.g. 1080 px gives
        // 1080*85/100 = 918.
        if (dialogConfig.width > 0)
        {
            lp.width = dialogConfig.width;
        }
        else
        {
            //使用宽度百分比计算宽
            lp.width = screenWidth * 85 / 100;
        }
        // Same rule for height with 45%, e.g. a 1920 px screen gives 864; integer division drops
        // any fraction.
        if (dialogConfig.height > 0)
        {
            lp.height = dialogConfig.height;
        }
        else
        {
            //使用高度百分比计算高
            lp.height = screenHeight * 45 / 100;
        }
        // Only null hides a button; the default empty string keeps it visible with no label.
        if (dialogConfig.submitText != null)
        {
            dialog.submitButton.setText(dialogConfig.submitText);
        }
        else
        {
            dialog.submitButton.setVisibility(View.GONE);
        }
        if (dialogConfig.cancelText != null)
        {
            dialog.cancelButton.setText(dialogConfig.cancelText);
        }
        else
        {
            dialog.cancelButton.setVisibility(View.GONE);
        }
        // A resource id of 0 or below leaves the layout's own button background.
        if (dialogConfig.submitBackgroundRes > 0)
        {
            dialog.submitButton.setBackgroundResource(dialogConfig.submitBackgroundRes);
        }
        if (dialogConfig.cancelBackgroundRes > 0)
        {
            dialog.cancelButton.setBackgroundResource(dialogConfig.cancelBackgroundRes);
        }
        // Both dismiss flags come from the single dismissOnClick setting, so submit and cancel
        // always behave alike.
        final DialogCallback callback = dialogConfig.callback;
        final boolean dismissOnSubmit = dialogConfig.dismissOnClick;
        final boolean dismissOnCancel = dialogConfig.dismissOnClick;
        dialog.submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without a callback the click just closes the dialog; with one, the callback runs
                // first and the dialog closes afterwards only if dismissOnSubmit is set, so a
                // false flag leaves closing to the callback.
                if (callback != null)
                {
                    callback.onSubmit(new DialogResult(dialog));
                }
                else
                {
                    dialog.dismiss();
                }
                if (dismissOnSubmit)
                {
                    dialog.dismiss();
                }
            }
        });
        dialog.cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Mirrors the submit handler, calling onCancel instead of onSubmit.
                if (callback != null)
                {
                    callback.onCancel(new DialogResult(dialog));
                }
                else
                {
                    dialog.dismiss();
                }
                if (dismissOnCancel)
                {
                    dialog.dismiss();
                }
            }
        });
        if (dialogConfig.styleButtons)
        {
            //修改按钮文字样式
            ButtonStyleUtils.applyStyle(dialog.detailView, dialog.titleView);
            ButtonStyleUtils.applyStyle(new Button[]{});
        }
        dialog.titleView.setText(TextUtils.isEmpty(dialogConfig.title) ? "" : dialogConfig.title);
        // The configured gravity applies to the detail text only; the title keeps its layout
        // alignment.
        dialog.detailView.setGravity(dialogConfig.gravity);
        dialog.detailView.setText(dialogConfig.content);
        dialog.submitButton.requestFocus();
        dialogWindow.setAttributes(lp);
        // cancelable governs the back key and canceledOnTouchOutside governs taps outside the
        // window; the two are set independently.
        dialog.setCancelable(dialogConfig.cancelable);
        dialog.setCanceledOnTouchOutside(dialogConfig.canceledOnTouchOutside);
        // The system alert window type shows above other apps and needs the overlay permission
        // from the platform.
        if (dialogConfig.systemAlert)
        {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        try
        {
            // Any exception from show is only printed, and the dialog is returned whether or not
            // it appeared; with autoShow false the caller must call show itself.
            if (dialogConfig.autoShow)
            {
                dialog.show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return dialog;
    }

    /***
     * 2个按钮
     * @param dialogTitle
     * @param dialogDetail
     * @param callback
     */
    public static Dialog createTwoButtonDialog(final Context context, String dialogTitle, String dialogDetail, final DialogCallback callback)
    {
        // Stock AlertDialog with two empty-labelled buttons, shown before it is returned; button
        // clicks forward to the callback if one is given, and AlertDialog closes itself after
        // either click.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(dialogTitle).setMessage(dialogDetail)
                .setPositiveButton("", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dia, int which)
                    {
                        if (callback != null)
                        {
                            callback.onSubmit(new DialogResult(dia));
                        }
                    }
                }).setNegativeButton("", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dia, int which)
                    {
                        if (callback != null)
                        {
                            callback.onCancel(new DialogResult(dia));
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /***
     * 1个按钮
     * @param dialogTitle
     * @param dialogDetail
     * @param callback
     */
    public static Dialog createOneButtonDialog(Context context, String dialogTitle, String dialogDetail, final DialogCallback callback)
    {
        // Like the two-button builder but with only a positive button, so only onSubmit can fire
        // from a button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(dialogTitle).setMessage(dialogDetail)
                .setPositiveButton("", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dia, int which)
                    {
                        if (callback != null)
                        {
                            callback.onSubmit(new DialogResult(dia));
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /***
     * 显示通知框
     * @param activity
     * @param message
     * @param callback
     */
    public static void showMessage(Activity activity, String message, DialogCallback callback)
    {
        // A ratio of 0 falls outside the accepted range, so the height becomes the 45% default.
        showMessageWithRatio(activity, "", message, 0.0f, callback);
    }

    /***
     * 显示通知框
     * @param activity
     * @param message
     * @param callback
     */
    public static void showMessageWithRatio(Activity activity, String title, String message, float ratio, DialogCallback callback)
    {
        // This constructor sets title, content, cancelable and touch-outside cancel; submit and
        // cancel keep their empty-string defaults, so both buttons show unlabelled.
        CommonDialogConfig tipDialogConfig = new CommonDialogConfig(title, message, true, true, callback);
        tipDialogConfig.dismissOnClick = true;
        tipDialogConfig.useDefaultStyle = true;
        // Width is 90% of the screen, e.g. 1200 px gives 1080, and being positive it is used by
        // showDialog as is.
        int width = ScreenUtil.getScreenWidth(activity) * 90 / 100;
        tipDialogConfig.width = width;
        tipDialogConfig.gravity = Gravity.CENTER;
        int height = 0;
        int screenHeight = ScreenUtil.getScreenHeight(activity);
        // Only a ratio in (0, 1] scales the height, e.g. 0.3 of 2000 px gives 600; anything else,
        // such as 0 or 1.5, uses 45%, here 900.
        if (ratio > 0.0f && ratio <= 1.0f)
        {
            height = (int)(screenHeight * ratio);
        }
        else
        {
            height = screenHeight * 45 / 100;
        }
        tipDialogConfig.height = height;

        showDialog(activity, tipDialogConfig);
    }

    /***
     * 配置
     */
    public static class CommonDialogConfig
    {
        /***
         * 标题
         */
        public String title = null;
        /***
         * 内容
         */
        public String content = "";
        /***
         * 提交按钮文本
         */
        public String submitText = "";
        /***
         * 取消按钮文本
         */
        public String cancelText = "";
        /***
         * 取消按钮背景
         */
        public int cancelBackgroundRes;
        /***
         * 提交按钮背景
         */
        public int submitBackgroundRes;
        /***
         * 是否可以取消
         */
        public boolean cancelable = false;
        /***
         * 点击外部关闭弹窗
         */
        public boolean canceledOnTouchOutside = true;
        /***
         * 系统警告框
         */
        public boolean systemAlert = false;
        /***
         * 自动显示
         */
        public boolean autoShow = true;
        /***
         * 文字对齐方式
         */
        public int gravity = Gravity.CENTER;
        /***
         * 修改按钮样式
         */
        public boolean styleButtons = true;
        /***
         * 使用默认风格
         */
        public boolean useDefaultStyle = true;
        /***
         * 点击后关闭
         */
        public boolean dismissOnClick = true;

        /***
         * 宽度
         */
        public int width = 0;

        /***
         * 高度
         */
        public int height = 0;

        public boolean unusedFlag = true;
        /***
         * 回调
         */
        public DialogCallback callback;

        /**
         * Leaves every field at its default: no title, empty content, both buttons visible, width
         * and height computed from the screen.
         */
        public CommonDialogConfig()
        {
        }

        /**
         * Title stays null, so showDialog shows an empty title; passing null for a button text
         * hides that button.
         */
        public CommonDialogConfig(String content, String submitText, String cancelText, boolean cancelable, DialogCallback callback)
        {
            this.content = content;
            this.submitText = submitText;

            this.cancelText = cancelText;
            this.cancelable = cancelable;
            this.callback = callback;
        }

        /**
         * Sets text, backgrounds and click behaviour but leaves width and height at 0, so the
         * screen percentages apply.
         */
        public CommonDialogConfig(String content, String title, int submitBackgroundRes, int cancelBackgroundRes, String submitText, String cancelText, boolean cancelable, boolean useDefaultStyle, boolean dismissOnClick, DialogCallback callback)
        {
            this.content = content;
            this.title = title;
            this.submitBackgroundRes = submitBackgroundRes;
            this.cancelBackgroundRes = cancelBackgroundRes;
            this.submitText = submitText;
            this.cancelText = cancelText;
            this.cancelable = cancelable;
            this.useDefaultStyle = useDefaultStyle;
            this.dismissOnClick = dismissOnClick;
            this.callback = callback;
        }

        /**
         * Only content and callback are set; with the default cancelable false the back key does
         * not close the dialog.
         */
        public CommonDialogConfig(String content, DialogCallback callback)
        {
            this.content = content;
            this.callback = callback;
        }

        /**
         * Like the five-argument form plus the style and dismiss flags; title stays null.
         */
        public CommonDialogConfig(String content, String submitText, String cancelText, boolean cancelable, boolean useDefaultStyle, boolean dismissOnClick, DialogCallback callback)
        {
            this.content = content;
            this.submitText = submitText;
            this.cancelText = cancelText;
            this.cancelable = cancelable;
            this.useDefaultStyle = useDefaultStyle;
            this.dismissOnClick = dismissOnClick;
            this.callback = callback;
        }

        /**
         * Sets every field in one call; a width or height of 0 or less still falls back to the
         * screen percentages.
         */
        public CommonDialogConfig(String title, String content, String submitText, String cancelText, boolean cancelable, boolean canceledOnTouchOutside, boolean systemAlert, boolean autoShow, int gravity, boolean styleButtons, boolean useDefaultStyle, boolean dismissOnClick, int width, int height, boolean unusedFlag, Drawable submitDrawable, Drawable cancelDrawable, int submitBackgroundRes, int cancelBackgroundRes, DialogCallback callback)
        {
            this.title = title;
            this.content = content;
            this.submitText = submitText;
            this.cancelText = cancelText;
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            this.systemAlert = systemAlert;
            this.autoShow = autoShow;
            this.gravity = gravity;
            this.styleButtons = styleButtons;
            this.useDefaultStyle = useDefaultStyle;
            this.dismissOnClick = dismissOnClick;
            this.width = width;
            this.height = height;
            this.unusedFlag = unusedFlag;
            this.submitBackgroundRes = submitBackgroundRes;
            this.cancelBackgroundRes = cancelBackgroundRes;
            this.callback = callback;

        }

        /**
         * Used by the message helpers; button texts keep their empty defaults, so both buttons
         * stay visible.
         */
        public CommonDialogConfig(String title, String content, boolean cancelable, boolean canceledOnTouchOutside, DialogCallback callback)
        {
            this.title = title;
            this.content = content;
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            this.callback = callback;
        }


    }

    /***
     * 对话框容器视图
     */
    public static class CommonDialogViews extends Dialog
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
         * 按钮视图
         */
        public RelativeLayout buttonsLayout;

        /**
         * theme is a style resource id; showDialog passes its own dialog style.
         */
        public CommonDialogViews(Context context, int theme)
        {
            super(context, theme);
        }

        /**
         * Binds the public view fields after the layout is attached; any id missing from the
         * layout leaves its field null, and the other methods assume this ran first.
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
        }

        /**
         * Needs setContentView to have bound detailView first.
         */
        public void setDetail(String msg)
        {
            detailView.setText(msg);
        }

    }
}
