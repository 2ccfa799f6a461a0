/*
 * Builds and shows dialogs. The showAlert helpers fill an AlertParams with screen-relative sizes
 * and pass it to showAlertDialog. showAlertDialog inflates the dialog_normalalert layout into a
 * NormalAlertDialog, sizes its window, sets the buttons, title, subtitle and message from the
 * params, wires clicks to an optional DialogCallback and shows it. NormalAlertDialog binds its
 * child views inside setContentView, so that call must come before any of its fields are read. Two
 * more helpers build plain platform AlertDialogs with fixed confirm and cancel labels instead of
 * the custom layout.
 */
package com.normerix.power.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.util.style.ButtonStyleUtils;
import com.brinotia.base.view.dialog.DialogResult;
import com.normerix.power.R;

public class AlertDialogUtil {
    /**
     * Shows a dialog with only the message and a visible submit button. A ratio of 0 falls outside
     * the accepted range, so the 35% default height applies.
     */
    public static void showSimpleAlert(Activity activity, String message) {
        showAlertWithTitle(activity, null, message, 0f);
    }

    /**
     * The five-argument AlertParams constructor used here stores title as the subtitle, so it
     * appears in the subtitle view and the title bar keeps the layout's own text. A null
     * cancelText hides the cancel button, while the default empty submitText keeps the submit
     * button visible with its layout label. Ratio applies only in (0, 1]: on a 2000 px screen,
     * ratio 0.5 gives 1000 px, while ratio 0 or 1.5 gives 2000 * 35 / 100 = 700 px. Width stays 0,
     * so showAlertDialog falls back to 76% of the display width.
     */
    public static void showAlertWithTitle(Activity activity, String title, String message, float ratio) {
        AlertParams alertParams = new AlertParams(title, message, true, true, null);
        alertParams.cancelText = null;
        alertParams.dismissOnButton = true;
        alertParams.showTitleBar = true;
        int ah = ScreenUtil.getScreenHeight(activity);//屏幕高度
        if (ratio > 0 && ratio <= 1) {
            alertParams.height = (int) (ah * ratio);
        } else {
            alertParams.height = ah * 35 / 100;
        }
        showAlertDialog(activity, alertParams);
    }

    /**
     * Passes an empty title, which showAlertDialog does not apply, so the title bar keeps its
     * layout text.
     */
    public static void showAlertWithCallback(Activity activity, String message, DialogCallback callback) {
        showTitledAlertWithCallback(activity, "", message, 0f, callback);
    }

    public static void showTitledAlertWithCallback(Activity activity, String title, String message, float ratio, DialogCallback callback) {
        // This constructor leaves submitText and cancelText at their empty defaults, so both
        // buttons are shown with their layout labels and both report to the callback.
        AlertParams alertParams = new AlertParams(message, true, true, callback);
        alertParams.dismissOnButton = true;
        alertParams.showTitleBar = true;
        // Integer math truncates: a 1080 px wide screen gives 1080 * 90 / 100 = 972 px.
        alertParams.width = ScreenUtil.getScreenWidth(activity) * 90 / 100;
        alertParams.gravity = Gravity.CENTER;
        alertParams.title = title;
        int ah = ScreenUtil.getScreenHeight(activity);//屏幕高度
        // Same ratio rule as showAlertWithTitle but with a 45% fallback, e.g. 2000 * 45 / 100 =
        // 900 px.
        if (ratio > 0 && ratio <= 1) {
            alertParams.height = (int) (ah * ratio);
        } else {
            alertParams.height = ah * 45 / 100;
        }
        showAlertDialog(activity, alertParams);
    }

    /**
     * Returns null only when context is null. Otherwise it returns the dialog even if showing it
     * failed or autoShow is false, so callers can show it later.
     */
    public static Dialog showAlertDialog(Context context, AlertParams param) {
        if (context == null) {
            return null;
        }
        final NormalAlertDialog dialog = new NormalAlertDialog(context, R.style.baseMydialog);
        if (param == null) {
            // A null param falls back to all AlertParams defaults: empty texts, both buttons
            // visible, cancelable false.
            param = new AlertParams();
        }
        View row = LayoutInflater.from(context).inflate(R.layout.dialog_normalalert, null);
        // Must run before any view field is read, since NormalAlertDialog looks up its children in
        // its setContentView override.
        dialog.setContentView(row);

        // If the layout lacks the title container, titleLayout is null, and the resulting
        // exception is printed instead of stopping the build.
        try {
            //从shape文件对titlelayout读取,并设置圆角
            dialog.titleLayout.setBackgroundResource(R.drawable.shape_bg_dialog_title);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = manager.getDefaultDisplay();
        // Display sizes are used only as fallbacks when the params leave height or width at 0 or
        // below.
        int width = d.getWidth();
        int height = d.getHeight();

        wlp.gravity = Gravity.CENTER;

        if (param.height > 0) {
            wlp.height = param.height;
        } else {
            // Example: a 2000 px tall display gives 2000 * 41 / 100 = 820 px.
            wlp.height = height * 41 / 100;
        }

        if (param.width > 0) {
            wlp.width = param.width;
        } else {
            // Example: a 1080 px wide display gives 1080 * 76 / 100 = 820 px.
            wlp.width = width * 76 / 100;
        }


        // A button is shown when its text is non-null and its background id is not negative. Empty
        // text keeps the layout label and background. Non-empty text replaces both the label and
        // the background, using the default selector. A positive background id then overrides that
        // selector.
        if ((param.submitText != null && param.submitBackgroundRes >= 0)) {
            dialog.submitButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(param.submitText)) {
                dialog.submitButton.setText(param.submitText);
                dialog.submitButton.setBackgroundResource(R.drawable.selector_btn_ensure_empty);
            }
            if (param.submitBackgroundRes > 0) {
                dialog.submitButton.setBackgroundResource(param.submitBackgroundRes);
            }
        } else {
            dialog.submitButton.setVisibility(View.GONE);
        }

        // Same rules as the submit button, using the cancel text, the cancel selector and the
        // cancel background id.
        if ((param.cancelText != null && param.cancelBackgroundRes >= 0)) {
            dialog.cancelButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(param.cancelText)) {
                dialog.cancelButton.setText(param.cancelText);
                dialog.cancelButton.setBackgroundResource(R.drawable.selector_btn_cancel_empty);
            }
            if (param.cancelBackgroundRes > 0) {
                dialog.cancelButton.setBackgroundResource(param.cancelBackgroundRes);
            }
        } else {
            dialog.cancelButton.setVisibility(View.GONE);
        }

        // Values are copied into finals at build time, so changing the params after this call does
        // not affect the click handlers.
        final DialogCallback callback = param.callback;
        final boolean dismissOnSubmit = param.dismissOnButton;
        // Both flags come from the single dismissOnButton setting.
        final boolean dismissOnCancel = param.dismissOnButton;

        dialog.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, a click always closes the dialog. With a callback, the
                // dialog stays open unless dismissOnButton is set, so the callback can close it
                // through the DialogResult.
                if (callback != null) {
                    callback.onSubmit(new DialogResult(dialog));
                } else {
                    dialog.dismiss();
                }
                if (dismissOnSubmit) {
                    dialog.dismiss();
                }
            }
        });

        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the submit handler but calls onCancel.
                if (callback != null) {
                    callback.onCancel(new DialogResult(dialog));
                } else {
                    dialog.dismiss();
                }
                if (dismissOnCancel) {
                    dialog.dismiss();
                }
            }
        });
        if (param.messageHighlight) {
            ButtonStyleUtils.applyStyle(dialog.messageView);
        }
        // The title bar is hidden only when showTitleBar is false. An empty title leaves the
        // layout's title text in place.
        if (!param.showTitleBar) {
            dialog.titleLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(param.title)) {
            dialog.titleView.setText(param.title);
        }
        dialog.messageView.setGravity(param.gravity);
        dialog.messageView.setText(param.message);
        // The size is in dp; 0 or less keeps the layout's size.
        if (param.messageTextSize > 0) {
            dialog.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, param.messageTextSize);
        }

        // The subtitle view is collapsed unless a non-empty subtitle is given.
        if (!TextUtils.isEmpty(param.subtitle)) {
            dialog.subtitleView.setText(param.subtitle);
            dialog.subtitleView.setVisibility(View.VISIBLE);
        } else {
            dialog.subtitleView.setVisibility(View.GONE);
        }

        dialog.submitButton.requestFocus();

        // Applies the gravity, width and height computed above, so it must come after they are set
        // on wlp.
        dialog.getWindow().setAttributes(wlp);
        dialog.setCancelable(param.cancelable);
        // Runs after setCancelable. On the platform Dialog, enabling outside-touch cancelling also
        // makes the dialog cancelable, so the default params end up closable by the back button as
        // well.
        dialog.setCanceledOnTouchOutside(param.canceledOnTouchOutside);

        // The platform allows system-alert windows only for apps granted the overlay permission.
        if (param.systemAlert) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // Showing is guarded, so a failure is printed and the dialog is still returned.
        try {
            if (param.autoShow) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * Uses the platform AlertDialog rather than the custom layout. Its buttons close the dialog
     * after the listener runs, so the callback only reports the choice. With a null callback, both
     * buttons simply close it.
     */
    public static Dialog showConfirmDialog(Context context, String title,
                                           String msg, final DialogCallback callback) {

        final Dialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        if (callback != null) {
                            callback.onSubmit(new DialogResult(dialog1));
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        if (callback != null) {
                            callback.onCancel(new DialogResult(dialog1));
                        }
                    }
                }).create();
        dialog.show();

        return dialog;
    }

    /**
     * Same as showConfirmDialog but with only the confirm button. Closing it with the back button
     * does not call the callback.
     */
    public static Dialog showSingleButtonDialog(Context context, String title,
                                                String msg, final DialogCallback callback) {
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogB, int which) {
                        if (callback != null) {
                            callback.onSubmit(new DialogResult(dialogB));
                        }
                    }
                }).create();
        dialog.show();
        return dialog;
    }

    /**
     * The view fields are public so showAlertDialog can set them directly. They stay null until
     * setContentView(View) has run.
     */
    public static class NormalAlertDialog extends Dialog {
        RelativeLayout titleLayout;

        public TextView titleView;

        public TextView messageView;

        public TextView subtitleView;

        public Button submitButton;

        public Button cancelButton;
        public RelativeLayout buttonLayout;

        public NormalAlertDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        /**
         * Requires setContentView to have run first, or messageView is still null.
         */
        public void setMessage2(String message) {
            this.messageView.setText(message);
        }

        /**
         * Binds the view fields by id right after the content is set. The other setContentView
         * overloads are not overridden and do not bind them.
         */
        @Override
        public void setContentView(View view) {
            super.setContentView(view);

            titleLayout = (RelativeLayout) findViewById(R.id.rl_dialog_title);
            submitButton = (Button) findViewById(R.id.btn_submit);
            cancelButton = (Button) findViewById(R.id.btn_cancel);
            messageView = (TextView) findViewById(R.id.tv_detail);
            subtitleView = (TextView) findViewById(R.id.tv_title);
            titleView = (TextView) findViewById(R.id.tv_dialog_title);
            buttonLayout = (RelativeLayout) findViewById(R.id.rl_btns);
        }

    }

    /**
     * A plain holder that showAlertDialog reads once. The button texts decide visibility: an empty
     * string shows the button with its layout label, and null hides it.
     */
    public static class AlertParams {
        public String title = "";
        public String subtitle = null;
        public String message = "";
        /**
         * 0 keeps the layout's text size; any other value is read as dp.
         */
        public int messageTextSize = 0;
        public String submitText = "";//确定按钮的文字
        public String cancelText = "";//取消按钮的文字
        public DialogCallback callback;
        public boolean cancelable = false;
        public boolean canceledOnTouchOutside = true;
        public boolean systemAlert = false;
        public boolean autoShow = true;
        public int gravity = Gravity.CENTER;
        public boolean messageHighlight = false;
        public boolean showTitleBar = true;

        /**
         * A value of 0 or less makes showAlertDialog use 41% of the display height and 76% of the
         * display width.
         */
        public int height, width;
        public boolean dismissOnButton = true;
        /**
         * Background ids: a negative value hides the button, 0 keeps the default, and a positive
         * value replaces it.
         */
        public int submitBackgroundRes;
        public int cancelBackgroundRes;

        public AlertParams() {
        }

        public AlertParams(String message, DialogCallback callback) {
            this.message = message;
            this.callback = callback;
        }

        public AlertParams(String message, String submitText, String cancelText, boolean cancelable, DialogCallback callback) {
            this.message = message;
            this.submitText = submitText;
            this.cancelText = cancelText;
            this.cancelable = cancelable;
            this.callback = callback;
        }

        public AlertParams(String message, String submitText, String cancelText, boolean cancelable, boolean canceledOnTouchOutside, DialogCallback callback) {
            this.message = message;
            this.submitText = submitText;
            this.cancelText = cancelText;
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            this.callback = callback;
        }

        /**
         * Two strings followed by booleans select this overload, which sets the subtitle rather
         * than the submit text. The title stays empty.
         */
        public AlertParams(String subtitle, String message, boolean cancelable, boolean canceledOnTouchOutside, DialogCallback callback) {
            this.subtitle = subtitle;
            this.message = message;
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            this.callback = callback;
        }

        public AlertParams(String message, boolean cancelable, boolean canceledOnTouchOutside, DialogCallback callback) {
            this.message = message;
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            this.callback = callback;
        }

        public AlertParams(String message, boolean cancelable, boolean canceledOnTouchOutside, boolean showTitleBar, boolean dismissOnButton, DialogCallback callback) {
            this.message = message;
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            this.showTitleBar = showTitleBar;
            this.dismissOnButton = dismissOnButton;
            this.callback = callback;
        }

        public AlertParams(String message, String submitText, String cancelText, boolean cancelable, boolean showTitleBar, boolean dismissOnButton, DialogCallback callback) {
            this.message = message;
            this.cancelable = cancelable;
            this.submitText = submitText;
            this.cancelText = cancelText;
            this.showTitleBar = showTitleBar;
            this.dismissOnButton = dismissOnButton;
            this.callback = callback;
        }
    }
}
