/*
 * Builds a centered, cancelable dialog listing the level-three categories under a level-two
 * category id, and opens MCatIdiomListActivity when one is tapped. showCat3Dialog sets the content
 * view first, and the Cat3Dialog override uses it to look up the title bar, back button and grid.
 * That order matters: loadCat3List reads gridView when it fetches the categories from IdiomDao,
 * builds an IdiomCat3ListAdapter sized from the dialog width and wires the item click. Errors from
 * show are printed, and the dialog is returned anyway.
 */
package com.normerix.power.function.moreidiom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.view.widget.BaseExpGridView;
import com.normerix.power.R;
import com.normerix.power.function.moreidiom.activity.MCatIdiomListActivity;
import com.normerix.power.function.moreidiom.adapter.IdiomCat3ListAdapter;
import com.normerix.power.function.moreidiom.data.IdiomDao;
import com.normerix.power.function.moreidiom.model.MIdiomCat3;

import java.util.List;

public class Cat3Dialogs {

    /**
     * 显示分类详情
     */
    public static Dialog showCat3Dialog(final Activity activity, int cat2Id) {
        // A null activity yields a null dialog, so callers have to handle null.
        if (activity == null) {
            return null;
        }

        Cat3Dialog dialog = new Cat3Dialog(activity, R.style.baseMydialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.midialog_idiom_cat3list, null);
        dialog.setContentView(contentView);

        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // The dialog takes 85% of the screen width using integer math, so 1080 gives 918; the
        // height wraps the content.
        params.width = ScreenUtil.getScreenWidth(activity) * 85 / 100;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Loading runs after the window width is fixed, so the grid cells are sized from the
        // actual dialog width.
        dialog.loadCat3List(cat2Id, params.width);

        try {
            // Any exception from show is printed and swallowed, so the returned dialog may not be
            // on screen.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * 列表dialog
     */
    public static class Cat3Dialog extends Dialog {
        public Activity activity;
        public RelativeLayout titleBar;
        public Button backButton;
        public BaseExpGridView gridView;
        public IdiomCat3ListAdapter adapter;

        public int cat2Id;
        List<MIdiomCat3> cat3List;

        public Cat3Dialog(Activity activity, int theme) {
            super(activity, theme);
            this.activity = activity;
        }

        /**
         * Binding the views inside setContentView means they exist as soon as the content is set,
         * which loadCat3List depends on.
         */
        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            this.titleBar = (RelativeLayout) this.findViewById(R.id.rl_title);
            this.backButton = (Button) this.findViewById(R.id.btn_back);
            this.backButton.setOnClickListener((v) -> onBackClick(v));
            this.gridView = (BaseExpGridView) this.findViewById(R.id.gv_cat3_list);
        }

        private void onBackClick(View view) {
            Cat3Dialog.this.dismiss();
        }

        public void loadCat3List(int cat2Id, int dialogWidth) {
            this.cat2Id = cat2Id;
            this.cat3List = IdiomDao.getInstance(activity).getCat3List(cat2Id);
            // The adapter receives the dialog width plus 20 pixels, so a 918-pixel dialog yields
            // cells 196 wide and 68 tall.
            this.adapter = new IdiomCat3ListAdapter(activity, dialogWidth + 20, cat3List);
            this.gridView.setAdapter(adapter);
            this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click position indexes cat3List directly, the same list instance the
                    // adapter displays.
                    openIdiomList(cat3List.get(position).getId(), cat3List.get(position).getName());
                }
            });
        }

        /**
         * 打开分类成语列表
         */
        private void openIdiomList(int cat3Id, String name) {
            Intent intent = new Intent(activity, MCatIdiomListActivity.class);
            // The tapped category's id and name travel as intent extras under these fixed string
            // keys.
            intent.putExtra("intent_key_cat3_id", cat3Id);
            intent.putExtra("intent_key_cat3_name", name);
            activity.startActivity(intent);
        }
    }
}
