/*
 * Shows a payment-style confirm dialog sized to the screen, through a lazily created shared
 * manager. The showPayTip overloads fill in defaults and all end in one builder. That builder
 * inflates the layout into PayTipDialog, whose setContentView override looks up the buttons, texts
 * and checkbox and applies the theme colours; bind then sets the two messages. Button clicks go to
 * a GameDialogListener with a GameDialogResult wrapping the dialog. The submit button may also
 * store the checkbox state, inverted, through ConfirmPreferences.setShowAgain.
 */
package com.normerix.power.games.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.util.prefs.ConfirmPreferences;
import com.normerix.power.R;
import com.normerix.power.util.misc.ThemeColor;

public class GameDialogManager {

    private static GameDialogManager instance;

    private GameDialogManager() {
    }

    /**
     * The lock is taken only while no instance exists. The second null check stops two threads
     * that both saw null from creating two managers.
     */
    public static GameDialogManager getInstance() {
        if (instance == null) {
            synchronized (GameDialogManager.class) {
                if (instance == null) {
                    instance = new GameDialogManager();
                }
            }
        }
        return instance;
    }

    public GameDialogManager.PayTipDialog showPayTip(Activity activity, String msg, GameDialogListener listener) {
        // The shorter overloads default to an empty second message, a hidden checkbox and buttons
        // that dismiss.
        return showPayTip(activity, msg, "", true, true, listener);
    }

    public GameDialogManager.PayTipDialog showPayTip(Activity activity, String msg, String msg1, GameDialogListener listener) {
        return showPayTip(activity, msg, msg1, true, true, listener);
    }

    public GameDialogManager.PayTipDialog showPayTip(Activity activity, String msg, boolean visibility, GameDialogListener listener) {
        return showPayTip(activity, msg, "", visibility, true, listener);
    }

    public GameDialogManager.PayTipDialog showPayTip(Activity activity, String msg, String msg1, boolean visibility, GameDialogListener listener) {
        return showPayTip(activity, msg, msg1, visibility, true, listener);
    }

    /**
     * When visibility is true the checkbox is hidden, and when false it is shown. cancelable only
     * decides whether the two buttons dismiss after the listener runs; the dialog's own
     * setCancelable is not changed here.
     */
    public GameDialogManager.PayTipDialog showPayTip(Activity activity, String msg, String msg1, boolean visibility, boolean cancelable, GameDialogListener listener) {
        final GameDialogManager.PayTipDialog dialog = new GameDialogManager.PayTipDialog(activity, R.style.baseMydialog);
        dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.pldialog_alert_paytip, null));
        // bind must come after setContentView, because that is where the text views it uses are
        // looked up.
        dialog.bind(msg, msg1);
        WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        int width = d.getWidth();
        int height = d.getHeight();
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.CENTER;
        // Integer math truncates: on a 1080 by 1920 screen this gives 864 by 729 pixels.
        p.width = width * 80 / 100;  //宽度设置为屏幕的0.8
        p.height = height * 38 / 100;  //高度设置为屏幕的0.38
        dialog.getWindow().setAttributes(p);     //设置生效
        // INVISIBLE keeps the checkbox's space in the layout rather than collapsing it.
        dialog.checkAgain.setVisibility(visibility ? View.INVISIBLE : View.VISIBLE);
        // Without a listener, no click handlers are attached here.
        if (listener != null) {
            dialog.btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preference is written only when the checkbox is shown: a checked box
                    // stores false, and an unchecked one stores true.
                    if (dialog.checkAgain.getVisibility() == View.VISIBLE) {
                        boolean isChecked = dialog.checkAgain.getVisibility() == View.VISIBLE && dialog.checkAgain.isChecked();
                        ConfirmPreferences.setShowAgain(activity, !isChecked);
                    }
                    listener.onSubmit(new GameDialogManager.GameDialogResult(dialog));
                    if (cancelable) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCancel(new GameDialogManager.GameDialogResult(dialog));
                    if (cancelable) {
                        dialog.dismiss();
                    }
                }
            });
        }
        // A failed show is only logged, and the dialog is still returned to the caller.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public interface GameDialogListener {

        public void onSubmit(GameDialogManager.GameDialogResult result);

        public void onCancel(GameDialogManager.GameDialogResult result);
    }

    public class GameDialogResult {

        public DialogInterface dialog;

        public String value;

        public GameDialogResult() {
        }

        public GameDialogResult(DialogInterface dialog) {
            this.dialog = dialog;
        }
    }

    public class PayTipDialog extends Dialog {

        public Button btnSubmit;
        public Button btnCancel;
        public TextView tvContent;
        public TextView tvSecondContent;
        public RelativeLayout rlBtns;
        public CheckBox checkAgain;

        public PayTipDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void setContentView(View view) {
            // Views are looked up right after the content is set, so the public fields stay null
            // until this has run.
            super.setContentView(view);
            // buttons
            btnSubmit = (Button) findViewById(R.id.btn_submit);
            btnCancel = (Button) findViewById(R.id.btn_cancel);
            // text
            tvContent = (TextView) findViewById(R.id.tv_content);
            tvSecondContent = (TextView) findViewById(R.id.tv_second_content);
            // buttons layout
            rlBtns = (RelativeLayout) findViewById(R.id.rl_btns);
            checkAgain = (CheckBox) findViewById(R.id.check_isagain);
            btnSubmit.setBackground(ThemeColor.getThemeDrawable());
            btnCancel.setTextColor(ThemeColor.getCurrentColor());
        }

        public void bind(String msg, String msg1) {
            tvContent.setText(msg);
            tvSecondContent.setText(msg1);
            // An empty second message hides its view instead of leaving a blank line.
            tvSecondContent.setVisibility(TextUtils.isEmpty(msg1) ? View.GONE : View.VISIBLE);
        }
    }


}
