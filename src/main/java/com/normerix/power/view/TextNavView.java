/*
 * Row of text labels laid out left to right inside this RelativeLayout, with the selected label
 * recolored. setLabels rebuilds the labels and selects the first one, and a click selects the
 * tapped label. setItemSelected updates the colours, selectedIndex and the listener; the selection
 * methods rely on setLabels having built the label list.
 */
package com.normerix.power.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.R;

import java.util.ArrayList;
import java.util.List;

public class TextNavView extends RelativeLayout {
    private static final String TAG = "TextNavView";
    private List<String> labels;

    private Context context;
    private List<TextView> textViews;
    public OnTextSelectListener listener;
    public int selectedIndex;

    public TextNavView(Context context) {
        super(context);
        init(context);
    }

    public TextNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    public void setLabels(List<String> labels, OnTextSelectListener listener) {
        // An empty or null list keeps the current labels and listener.
        if (CollectionUtil.isEmpty(labels)) return;

        this.labels = labels;
        this.listener = listener;

        removeAllViews();
        ScreenUtil.getScreenWidth(context);
        textViews = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setTextColor(resolveColor(R.color.task_nav_normal));
            // Ids from 10000 upward let each label be placed to the right of its predecessor and
            // aligned with it, with an 8 dp gap.
            textView.setId(10000 + i);
            // -2 is WRAP_CONTENT, so each label is as wide as its text.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            if (i != 0) {
                params.addRule(RelativeLayout.RIGHT_OF, textViews.get(i - 1).getId());
                params.addRule(RelativeLayout.ALIGN_TOP, textViews.get(i - 1).getId());
                params.leftMargin = ScreenUtil.dp2px(context, 8);
            }
            textView.setLayoutParams(params);
            textView.setText(labels.get(i));

            final int index = i;
            textView.setOnClickListener(v -> onItemClick(index, v));
            addView(textView);
            textViews.add(textView);
        }
        // Selecting the first label here calls the new listener once with it.
        setItemSelected(0);
    }

    private void onItemClick(int index, View v) {
        setItemSelected(index);
    }

    public void setItemSelected(int index) {
        // Any out-of-range index falls back to the first label.
        if (index < 0 || index >= textViews.size())
            index = 0;
        selectedIndex = index;
        // Only the colour marks the selection; backgrounds are left untouched.
        for (int i = 0; i < textViews.size(); i++) {
            boolean isSelected = index == i;
            textViews.get(i).setTextColor(resolveColor(isSelected ? R.color.task_nav_select : R.color.task_nav_normal));
        }
        if (listener != null)
            listener.onSelected(labels.get(index), index);
    }

    public String getSelectText() {
        // Returns the text at selectedIndex, or null if that index matches no label.
        for (int i = 0; i < textViews.size(); i++) {
            if (i == selectedIndex)
                return textViews.get(i).getText().toString();
        }
        return null;
    }

    protected int resolveColor(int res) {
        return getResources().getColor(res);
    }

    public interface OnTextSelectListener {
        void onSelected(String label, int index);
    }

}
