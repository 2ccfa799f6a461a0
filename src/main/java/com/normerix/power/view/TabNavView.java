/*
 * Horizontally scrolling row of tab labels, each a TextView chained to the right of the previous
 * one inside an inner RelativeLayout. setLabels rebuilds the tabs and selects the first one; a
 * click scrolls the tapped tab toward the middle and selects it. setItemSelected recolors every
 * tab, swaps its background, records selectedIndex and notifies the listener, so it depends on
 * setLabels having built the tab list.
 */
package com.normerix.power.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.R;

import java.util.ArrayList;
import java.util.List;

public class TabNavView extends HorizontalScrollView {
    private static final String TAG = "TabNavView";
    private List<String> labels;

    private Context context;
    private List<TextView> textViews;
    public OnTabSelectListener listener;
    public int selectedIndex;

    RelativeLayout layout;

    public TabNavView(Context context) {
        super(context);
        init(context);
    }

    public TabNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The scroll view holds this single layout, and setLabels puts every tab into it.
     */
    private void init(Context context) {
        this.context = context;
        layout = new RelativeLayout(context);
        layout.setGravity(RelativeLayout.CENTER_HORIZONTAL);
        addView(layout);
    }

    public void setLabels(List<String> labels, OnTabSelectListener listener) {
        // An empty or null list returns early and keeps the current tabs and listener.
        if (CollectionUtil.isEmpty(labels))
            return;


        this.labels = labels;
        this.listener = listener;

        layout.removeAllViews();
        textViews = new ArrayList<>();
        int height = (int)context.getResources().getDimension(R.dimen.d40);
        for (int i = 0; i < labels.size(); i++) {
            String title = labels.get(i);
            int textW = 0;
            // Labels longer than four characters get a width proportional to their length; shorter
            // ones get a fixed four-character width plus 10 px. With d18 at 18 px, a six-character
            // label is 108 px and a three-character one is 82 px.
            if (title.length() > 4){
                textW = title.length() * (int)context.getResources().getDimension(R.dimen.d18);
            }else {
                textW = 4 * (int)context.getResources().getDimension(R.dimen.d18) + 10;
            }

            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(resolveColor(R.color.text_selected));
            // Ids from 10000 upward let each tab name its left neighbour in the RIGHT_OF and
            // ALIGN_TOP rules.
            textView.setId(10000 + i);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(textW, height);
            if (i != 0) {
                params.addRule(RelativeLayout.RIGHT_OF, textViews.get(i - 1).getId());
                params.addRule(RelativeLayout.ALIGN_TOP, textViews.get(i - 1).getId());
                params.leftMargin = ScreenUtil.dp2px(context, 0);
            }
            textView.setLayoutParams(params);
            textView.setText(labels.get(i));

            final int index = i;
            textView.setOnClickListener(v -> onItemClick(index, v));
            layout.addView(textView);
            textViews.add(textView);
        }
        // Selecting tab 0 here also calls the new listener once with the first label.
        setItemSelected(0);
    }

    private void onItemClick(int index, View v) {
        // Before layout the view width is 0, so the screen width is used instead.
        int viewWidth = getWidth() > 0 ? getWidth() : ScreenUtil.getScreenWidth(context);
        // center the clicked tab in the scroll view
        int offset = (int) v.getX() + v.getWidth() / 2 - viewWidth / 2;
        scrollTo(offset, 0);
        setItemSelected(index);
    }

    public void setItemSelected(int index) {
        // Any out-of-range index falls back to the first tab.
        if (index < 0 || index >= textViews.size())
            index = 0;
        selectedIndex = index;
        int size = textViews.size();
        int itemSelectedIndex = index;
        for (int i = 0; i < textViews.size(); i++) {
            boolean isSelected = itemSelectedIndex == i;
            textViews.get(i).setTextColor(resolveColor(isSelected ? R.color.white : R.color.task_nav_select));
            // The first tab takes the left background, the last takes the right one and all others
            // take the centre one; a single tab is treated as the first.
            if (i == 0)
                textViews.get(i).setBackgroundResource(isSelected ? R.drawable.bg_rank_left_select : R.drawable.bg_rank_left_normal);
            else if(i==size-1)
                textViews.get(i).setBackgroundResource(isSelected ? R.drawable.bg_rank_right_select : R.drawable.bg_rank_right_normal);
            else
                textViews.get(i).setBackgroundResource(isSelected ? R.drawable.bg_rank_center_select : R.drawable.bg_rank_center_normal);
        }
        if (listener != null)
            listener.onSelected(labels.get(index), index);
    }

    public String getSelectText() {
        StringBuilder text = new StringBuilder();
        // Returns an empty string when no tabs exist.
        if (CollectionUtil.isEmpty(textViews))
            return text.toString();
        for (int i = 0; i < textViews.size(); i++) {
            if (i == selectedIndex){
                text.append(textViews.get(i).getText().toString());
                break;
            }
        }

        return text.toString();
    }

    protected int resolveColor(int res) {
        return getResources().getColor(res);
    }

    public interface OnTabSelectListener {
        void onSelected(String label, int index);
    }

}
