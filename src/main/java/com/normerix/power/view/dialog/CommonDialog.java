/*
 * Builds and shows a generic two-button confirmation dialog from the dialog_common layout, and
 * returns it so the caller can dismiss it later. Each button reports to the optional listener
 * before closing the dialog. A back press also closes it, and neither listener method is called in
 * that case.
 */
package com.normerix.power.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normerix.power.R;

public class CommonDialog {
    public static Dialog show(Context context, String tip, String okButtonName,
                              String cancleButtonName, boolean isCenter, final CommonDialogListener listener){
        final Dialog dialog = new Dialog(context, R.style.commondialog);
        View contentView= LayoutInflater.from(context).inflate(R.layout.dialog_common,null);
        TextView tipFeild=((TextView)contentView.findViewById(R.id.commondialog_tipmsg));
        // When isCenter is true the tip is centered. When it is false the tip aligns to the start
        // edge, which follows the layout direction in right-to-left locales.
        if(isCenter)
            tipFeild.setGravity(Gravity.CENTER);
        else
            tipFeild.setGravity(Gravity.START);

        tipFeild.setText(tip);
        /**确定*/
        Button setButton=((Button)contentView.findViewById(R.id.commondialog_ok));
        setButton.setText(okButtonName);
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; dismiss() runs either way, so both buttons always
                // close the dialog.
                if(listener!=null) {
                    listener.onConfirm();
                }
                dialog.dismiss();
            }
        });
        /**取消*/
        Button cancleButton=((Button)contentView.findViewById(R.id.commondialog_cancel));
        cancleButton.setText(cancleButtonName);
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onCancel();
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /**
     * Only the two button handlers above call these methods. A back-press dismissal triggers
     * neither.
     */
    public interface CommonDialogListener{
        void onConfirm();
        void onCancel();
    }
}
