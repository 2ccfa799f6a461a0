/*
 * Shows a centered, fixed-size dialog with details of one idiom: a title, the idiom's characters
 * spaced apart, its pronunciation, and explanation and provenance text, with a collect button
 * bound to the idiom. showIdiomDetail sets the content view first, and the IdiomDetailDialog
 * override uses it to find its views. It then sizes the window and calls loadIdiom, which queries
 * IdiomDao and fills the views, before showing the dialog. When no record is found, a placeholder
 * message replaces the detail text.
 */
package com.normerix.power.function.moreidiom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinotia.base.util.common.StringUtil;
import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.R;
import com.normerix.power.function.moreidiom.data.IdiomDao;
import com.normerix.power.function.moreidiom.model.IdiomInfo;
import com.normerix.power.function.moreidiom.view.MIBtnCollect;

import java.util.List;

/**
 * 成语详情
 */

public class IdiomDetailDialogs {

    /**
     * 显示词条解析
     */
    public static Dialog showIdiomDetail(Context context, String content) {
        // A null context or empty idiom text returns null without building a dialog.
        if (context == null || TextUtils.isEmpty(content)) {
            return null;
        }
        IdiomDetailDialog dialog = new IdiomDetailDialog(context, R.style.baseMydialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dia_idiom_detail, null);
        dialog.setContentView(contentView);

        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ScreenUtil.getScreenWidth(context) * 85 / 100;
        // The size is 85% of the screen width by 45% of its height, using integer math: a 1080 by
        // 2340 screen gives 918 by 1053.
        params.height = ScreenUtil.getScreenHeight(context) * 45 / 100;
        dialog.getWindow().setAttributes(params);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.loadIdiom(content);
        try {
            // Exceptions from show are only printed; the dialog is still returned.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * 词条解析dialog
     */
    public static class IdiomDetailDialog extends Dialog {
        public Context context;
        public TextView titleView;
        public TextView idiomView;
        public TextView pinyinView;
        public TextView contentView;
        public MIBtnCollect collectButton;

        public IdiomInfo info;

        public IdiomDetailDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            this.titleView = (TextView) this.findViewById(R.id.tv_title);
            this.pinyinView = (TextView) this.findViewById(R.id.tv_pinyin);
            this.contentView = (TextView) this.findViewById(R.id.tv_content);
            this.idiomView = (TextView) this.findViewById(R.id.tv_idiom);

            this.collectButton = (MIBtnCollect) this.findViewById(R.id.btn_idiom_collect);

            // The back button is wired straight from the layout and no field keeps it.
            this.findViewById(R.id.btn_back).setOnClickListener((v) -> onBackClick(v));
        }

        private void onBackClick(View view) {
            IdiomDetailDialog.this.dismiss();
        }

        @SuppressWarnings("deprecation")
        public void loadIdiom(String idiom) {
            // The lookup result is kept in info. A null result, or one with an empty idiom field,
            // counts as no record.
            this.info = IdiomDao.getInstance(context).getIdiomInfo(idiom);
            this.titleView.setText(idiom);
            this.collectButton.bindIdiom(idiom);
            // The text starts with two spaces, and each element returned by splitChars is followed
            // by two more, spreading the idiom across the line.
            String idiomEx = "  ";
            List<String> idioms = StringUtil.splitChars(idiom);
            for (String item : idioms) {
                idiomEx += item + "  ";
            }
            this.idiomView.setText(idiomEx);

            if (this.info == null || TextUtils.isEmpty(this.info.getIdiom())) {
                this.pinyinView.setText("");
                this.contentView.setText("暂未收集该成语");
            } else {
                // A missing pronunciation becomes an empty string so the pinyin view is cleared
                // rather than left stale.
                String pinyinEx = TextUtils.isEmpty(this.info.getPronounce()) ? "" : this.info.getPronounce();
                this.pinyinView.setText(pinyinEx);

                // The explanation label is always present. Provenance is added on its own line
                // only when non-empty, and two trailing newlines end the text.
                String content = "【解释】" + this.info.getExplain();
                content += TextUtils.isEmpty(this.info.getProvenance()) ? "" : "\n【出处】" + this.info.getProvenance();
                content += "\n";
                content += "\n";
                this.contentView.setText(content);
            }
        }
    }
}
