/*
 * Shows a cancelable dialog with a grid of theme colors and a submit button. ThemeColorsDialog
 * loads the colors and the current color from ThemeColor when its content is set. StudyListAdapter
 * tracks the tapped color and highlights it. Submitting stores a non-zero selection as the current
 * color, closes the dialog and then notifies the OnSubmitListener, so the listener runs after the
 * new color is saved.
 */
package com.normerix.power.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.R;
import com.normerix.power.util.misc.ThemeColor;

import java.util.List;

public class ThemeColorsDialogUtil {

    /**
     * Returns null only for a null context. A failure while showing is printed, and the dialog is
     * still returned.
     */
    public static Dialog showThemeColorsDialog(Context context, OnSubmitListener listener) {
        if (context == null) {
            return null;
        }
        final ThemeColorsDialog dialog = new ThemeColorsDialog(context, R.style.baseMydialog);
        View row = LayoutInflater.from(context).inflate(R.layout.dialog_select_themcolor, null);
        // Must come before the title background is set, because the custom setContentView binds
        // the views and builds the adapter.
        dialog.setContentView(row);
        dialog.listener = listener;

        try {
            //从shape文件对titlelayout读取,并设置圆角
            dialog.titleLayout.setBackgroundResource(R.drawable.shape_bg_dialog_title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Width is 76% of the screen (a 1080 px screen gives 820 px), and the height follows the
        // content.
        wlp.width = ScreenUtil.getScreenWidth(context) * 76 / 100;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wlp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.init();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    public interface OnSubmitListener {
        void OnSubmit();
    }

    /**
     * The grid's choice lives in the adapter until submit copies it to ThemeColor.
     */
    public static class ThemeColorsDialog extends Dialog {
        RelativeLayout titleLayout;

        public GridView colorGrid;

        public Button submitButton;

        private Context context;
        public OnSubmitListener listener;
        private List<Integer> colors;
        private StudyListAdapter adapter;

        public ThemeColorsDialog(Context context, int themeResId) {
            super(context, themeResId);
            this.context = context;
        }

        public void init() {
        }

        /**
         * Binds the views and fills the grid each time content is set. The adapter starts with the
         * current theme color selected, so submitting without a tap stores that same color again.
         */
        @Override
        public void setContentView(View view) {
            super.setContentView(view);

            titleLayout = (RelativeLayout) findViewById(R.id.rl_dialog_title);
            colorGrid = (GridView) view.findViewById(R.id.gv_colors);
            submitButton = (Button) view.findViewById(R.id.btn_submit);

            colors = ThemeColor.getThemeColors();
            adapter = new StudyListAdapter(context, colors);
            adapter.setSelectedColor(ThemeColor.getCurrentColor());
            colorGrid.setAdapter(adapter);
            colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                    // Only moves the adapter's highlight; nothing is saved until submit.
                    adapter.setSelectedColor(colors.get(index));
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSubmitClicked(view);
                }
            });
        }

        private void onSubmitClicked(View view) {
            submit();
        }

        private void submit() {
            // A selectedColor of 0 counts as no choice, and the stored color is left as it is. A
            // color whose int value is 0 therefore cannot be stored through this dialog.
            if (adapter.selectedColor != 0) {
                ThemeColor.setCurrentColor(adapter.selectedColor);
            }
            // Dismiss runs before the callback, so the listener is notified with the dialog
            // already closing.
            dismiss();
            if (listener != null) {
                listener.OnSubmit();
            }
        }
    }

    public static class StudyListAdapter extends BaseAdapter {
        /**
         * 0 means no choice yet; getView then highlights the current theme color instead.
         */
        public int selectedColor = 0;

        private Context context;

        private List<Integer> colors;

        public StudyListAdapter(Context context, List<Integer> colors) {
            this.context = context;
            this.colors = colors;
        }

        public void setColors(List<Integer> colors) {
            this.colors = colors;
            notifyDataSetChanged();
        }

        /**
         * Each call redraws the whole grid, which clears the previous highlight.
         */
        public void setSelectedColor(int color) {
            selectedColor = color;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (colors == null) ? 0 : colors.size();
        }

        @Override
        public Object getItem(int position) {
            return (colors == null) ? null : colors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Reuses recycled cells and keeps their child views in a ViewHolder tag, so
            // findViewById runs only for new cells.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_theme_color, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.colorLayout = (RelativeLayout) convertView.findViewById(R.id.rl_color);
                viewHolder.colorImage = (ImageView) convertView.findViewById(R.id.iv_color);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Integer model = colors.get(position);
            // Example: with selectedColor 0, the cell matching the current theme color is
            // highlighted. Once a color is tapped, only cells equal to that tapped color are
            // highlighted.
            boolean selection = selectedColor != 0 ? (model == selectedColor) : (model == ThemeColor.getCurrentColor());
            if (selection) {
                viewHolder.colorLayout.setBackgroundResource(R.drawable.bg_theme_color);
            } else {
                // Resource id 0 clears the background. This is needed because a recycled cell may
                // still carry an earlier highlight.
                viewHolder.colorLayout.setBackgroundResource(0);
            }
            ColorDrawable gd = new ColorDrawable(model);
            viewHolder.colorImage.setImageDrawable(gd);

            return convertView;
        }

        class ViewHolder {
            RelativeLayout colorLayout;
            ImageView colorImage;
        }
    }
}
