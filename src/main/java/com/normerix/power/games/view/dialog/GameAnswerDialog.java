/*
 * Builds and shows simple themed message dialogs from the dialog_special_tip layout, with either
 * one confirm button or a cancel and ensure pair. Each builder sets the title and body text and
 * wires each button to call the listener and then dismiss. It returns the already shown Dialog so
 * callers can close it themselves.
 */
package com.normerix.power.games.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.normerix.power.R;

public class GameAnswerDialog {

    public static Dialog show(Context context, String text, String content, GameAnswerDialogListener listener) {
        // The short form is cancelable by default.
        return show(context, text, content, true, listener);
    }

    public static Dialog show(Context context, String text, String content, boolean cancel, GameAnswerDialogListener listener) {
        final Dialog dialog = new Dialog(context, R.style.special_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_special_tip, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        // In the one-button form, the tv_cancel view serves as the only button and is relabelled
        // with a fixed confirm text.
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        tvTitle.setText(text);
        tvContent.setText(content);
        tvCancel.setText("确 定");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before the dialog is dismissed. A null listener still
                // lets the button close it.
                if (listener != null) {
                    listener.onConfirm();
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView);
        // When cancel is false, the back key cannot close the dialog, so the button is the only
        // way out. When cancel is true, a back-key dismissal calls no listener method.
        dialog.setCancelable(cancel);
        dialog.show();
        return dialog;
    }

    public static Dialog show(Context context, String text, String content, GameAnswerDialogTwoButtonListener listener) {
        final Dialog dialog = new Dialog(context, R.style.special_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_special_tip, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tvEnsure = (TextView) contentView.findViewById(R.id.tv_ensure);

        // The second button is made visible only in this two-button form, and tv_cancel keeps the
        // layout's own text here.
        tvEnsure.setVisibility(View.VISIBLE);

        tvTitle.setText(text);
        tvContent.setText(content);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dialog.dismiss();
            }
        });

        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEnsure();
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView);
        // Always cancelable. Closing by back key calls neither onCancel nor onEnsure, which fire
        // only from their buttons.
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    public interface GameAnswerDialogListener {

        void onConfirm();
    }

    public interface GameAnswerDialogTwoButtonListener {

        void onEnsure();

        void onCancel();
    }
}
