/*
 * Builds and shows the dialog that appears when the user leaves the home screen. Depending on the
 * app passed in, it either promotes that app or shows an exit message. The OK button calls onSee
 * and the cancel button calls onExist; both then dismiss the dialog. A quick second back press
 * inside the dialog exits through MainActivity. A link, shown only when recommendations are
 * enabled, opens OtherAppActivity.
 */
package com.normerix.power.function.otherapp.exit;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.StatsAgent;
import com.brinotia.base.util.style.ButtonStyleUtils;
import com.normerix.power.R;
import com.normerix.power.activity.MainActivity;
import com.normerix.power.function.otherapp.activity.OtherAppActivity;
import com.normerix.power.function.otherapp.model.OtherApp;
import com.normerix.power.util.appstore.AppStoreUtil;

public class ExitDialog {

    /**
     * Both methods are optional for the caller: a null callback just means the buttons only close
     * the dialog.
     */
    public interface ExitCallback {
        void onSee();
        void onExist();
    }

    /**
     * The dialog is already showing when this returns. The returned reference lets the caller
     * dismiss it later.
     */
    public static Dialog createExitDialog(final Activity activity, final OtherApp app, final ExitCallback callback) {
        final Dialog dialog = new Dialog(activity, R.style.baseMydialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View root = inflater.inflate(R.layout.oa_dialog_exist, null);
        Button okButton = (Button) root.findViewById(R.id.commondialog_ok);
        Button cancelButton = (Button) root.findViewById(R.id.commondialog_cancel);
        RelativeLayout viewApp = (RelativeLayout) root.findViewById(R.id.rl_appmessage);
        ImageView iconView = (ImageView) root.findViewById(R.id.iv_app_icon);
        TextView recommendText = (TextView) root.findViewById(R.id.commondialog_tipmsg);
        TextView existTitle = (TextView) root.findViewById(R.id.tv_exist);
        TextView moreApp = (TextView) root.findViewById(R.id.tv_more_app);
        RelativeLayout existLayout = (RelativeLayout) root.findViewById(R.id.rl_exist);
        ButtonStyleUtils.styleTexts(recommendText, existTitle);
        ButtonStyleUtils.styleButtons(new Button[]{okButton, cancelButton});

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // A back press within two seconds of the previous one exits the app
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    long currentSystem = System.currentTimeMillis();
                    // The home screen (MainActivity) opens this dialog. Returning false leaves the
                    // key to the default handling, which cancels the dialog because it is cancelable.
                    if (currentSystem - ((MainActivity) activity).currentTime > 2000) {
                        return false;
                    } else {
                        ((MainActivity) activity).doExist();
                        return true;
                    }
                }
                return false;
            }
        });

        // Three modes are chosen here. An app with a different package than this one is promoted
        // with its icon and text. A null app shows the oa_exist message. An app whose package
        // matches this one shows the oa_recommend message.
        if (app != null && !app.packageName.equals(activity.getPackageName())) {
            existLayout.setVisibility(View.GONE);
            viewApp.setVisibility(View.VISIBLE);
            iconView.setImageResource(app.iconRes);
            recommendText.setText(app.recommendText);
            cancelButton.setText("继续退出");
            okButton.setText("去看看");
        } else {
            existLayout.setVisibility(View.VISIBLE);
            viewApp.setVisibility(View.GONE);
            cancelButton.setText("继续退出");
            if (app == null) {
                existTitle.setText(activity.getResources().getString(R.string.oa_exist));
                okButton.setText("再陪陪你");
            } else {
                okButton.setText("给好评");
                existTitle.setText(activity.getResources().getString(R.string.oa_recommend));
            }
        }

        // The underline is drawn through the text's Paint flags. Tapping the link starts
        // OtherAppActivity but leaves the dialog open.
        moreApp.setVisibility(AppStoreUtil.isShowRecomApp2() ? View.VISIBLE : View.GONE);
        moreApp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        moreApp.getPaint().setAntiAlias(true);
        moreApp.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OtherAppActivity.class);
                activity.startActivity(intent);
                StatsAgent.onEvent(activity, "ourapp_click_fromexist");
            }
        });

        // The callback runs before the dismiss, so it sees the dialog while it is still showing.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.onSee();
                }
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.onExist();
                }
                dialog.dismiss();

            }
        });
        dialog.setContentView(root);
        dialog.setCancelable(true);
        // The content view and cancelable flag are set before show, so the dialog appears already
        // complete.
        dialog.show();
        return dialog;
    }

}
