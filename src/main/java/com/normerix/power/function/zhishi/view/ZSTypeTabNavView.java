/*
 * Builds a horizontally scrolling tab strip. setTabData makes one RelativeLayout item per name,
 * holding a text view and an underline indicator, and chains the items left to right inside a
 * wrap_content container. setSelectIndex records the index, notifies the registered
 * OnTabSelectListener, and restyles every item so that only the selected one shows white text, the
 * selected background and the indicator. Item clicks go through onTabItemClick to setSelectIndex.
 * setTabData ends by selecting index 0, so a listener must be registered before setTabData for
 * that first selection to be reported.
 */
package com.normerix.power.function.zhishi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brinotia.base.view.ViewUtils;
import com.normerix.power.R;

import java.util.List;

/** type1 顶部tab */
public class ZSTypeTabNavView extends HorizontalScrollView {
    private RelativeLayout tabContainer;
    private List<String> tabNames;
    /**
     * Stays -1 until setTabData runs; after that, setTabData and the range check in setSelectIndex
     * keep it a valid index into tabNames.
     */
    private int selectedIndex = -1; // 当前选中的索引
    private OnTabSelectListener tabSelectListener; // 监听事件

    public ZSTypeTabNavView(Context context) {
        super(context);
        initView(context);
    }

    public ZSTypeTabNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /** 点击tab事件监听 */
    public interface OnTabSelectListener {
        /**
         * Called from setSelectIndex for clicks and for programmatic selections alike, including
         * when the index is already selected.
         */
        void onTabClick(int index, String tabName);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    private void initView(Context context) {
        // 禁用滚动条显示
        setHorizontalScrollBarEnabled(false);
        // 禁用填满父容器
        setFillViewport(false);

        tabContainer = new RelativeLayout(context);
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The container is the scroll view's single child; every tab item goes inside it.
        addView(tabContainer, containerParams);
    }

    /**
     * 设置Tab数据
     *
     * @param tabNames 列表
     */
    public void setTabData(List<String> tabNames) {
        // Null or empty input returns early, leaving the previous tabs and selection untouched.
        if (tabNames == null || tabNames.isEmpty()) return;

        this.tabNames = tabNames;
        // The strip is rebuilt from scratch, so a second call replaces all tab items.
        tabContainer.removeAllViews();
        selectedIndex = 0;

        // 层级关系
        // tabContainer
        //   - tabItem(RelativeLayout)
        //       - textView(文字部分)
        //       - indicator(下划线部分)

        int marginHorizontal = dpToPx(getContext(), 12); // tab项之间的水平间距
        int previousTabItemId = -1; // 上一个Tab项的ID

        for (int i = 0; i < this.tabNames.size(); i++) {
            // RelativeLayout tabItem
            //   - 包含 textView 和 indicator（上下结构）
            //   - indicator 和 textView的颜色需要进行选择和不选择的变化

            // RelativeLayout包含文字和下划线
            RelativeLayout tabItem = new RelativeLayout(getContext());
            // Generated ids let the RIGHT_OF rule on the next item and the BELOW rule on the
            // indicator refer to these views.
            tabItem.setId(View.generateViewId());

            // 文字部分（TextView）
            TextView textView = new TextView(getContext());
            textView.setId(View.generateViewId());
            textView.setText(this.tabNames.get(i));
            ViewUtils.setTextSizeDip(textView, 16);
            textView.setGravity(Gravity.CENTER);

            // 文字内部边距
            int textPaddingHorizontal = dpToPx(getContext(), 16);
            int textPaddingVertical = dpToPx(getContext(), 4);
            textView.setPadding(
                    textPaddingHorizontal, textPaddingVertical,
                    textPaddingHorizontal, textPaddingVertical);
            // 设置文字居中对齐
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textView.setLayoutParams(textParams);

            // 下划线部分（indicator）
            View indicator = new View(getContext());
            indicator.setId(View.generateViewId());
            indicator.setBackgroundResource(R.drawable.zsshape_tab_item_bottom_line);

            int indicatorWidth = dpToPx(getContext(), 40);
            int indicatorHeight = dpToPx(getContext(), 4);
            RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(indicatorWidth, indicatorHeight);
            indicatorParams.addRule(RelativeLayout.BELOW, textView.getId());
            indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            indicatorParams.topMargin = dpToPx(getContext(), 6); // 文字与指示器间距
            indicator.setLayoutParams(indicatorParams);

            // 添加文字和下划线到tabItem
            tabItem.addView(textView);
            // The order matters: setSelectIndex reads child 0 as the text and child 1 as the
            // indicator.
            tabItem.addView(indicator);

            // 设置tabItem的宽度和高度
            RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            // 如果是第一个Tab，则从父布局左侧对齐
            if (i == 0) {
                itemParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                // 不是第一个Tab，则放在上一个Tab右侧
                itemParams.addRule(RelativeLayout.RIGHT_OF, previousTabItemId);
                // 添加Tab项间距
                itemParams.leftMargin = marginHorizontal;
            }

            // 将tabItem添加到父布局
            tabContainer.addView(tabItem, itemParams);

            // 点击事件
            final int position = i;
            tabItem.setOnClickListener(v -> {
                // 刷新 更新 展示效果
                onTabItemClick(position, v);
            });

            // 更新上一个Tab ID，为下一个Tab做准备
            previousTabItemId = tabItem.getId();
        }

        // 默认选中第一个Tab
        setSelectIndex(0);
    }

    /** 点击单个Tab */
    private void onTabItemClick(int index, View v) {
        setSelectIndex(index);
    }

    /** 刷新 更新 tabItem的展示效果 */
    public void setSelectIndex(int index) {
        // No data or an out-of-range index is ignored, with no callback and no restyling.
        if (tabNames == null || index < 0 || index >= tabNames.size()) {
            return;
        }

        selectedIndex = index;
        if (tabSelectListener != null) {
            // The listener runs before the items are restyled.
            tabSelectListener.onTabClick(selectedIndex, tabNames.get(selectedIndex));
        }

        //  遍历父容器中的所有子View（即所有tabItem）
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            // Child i is the item for tab i, because setTabData adds the items in list order.
            RelativeLayout tabItem = (RelativeLayout) tabContainer.getChildAt(i);
            TextView textView = (TextView) tabItem.getChildAt(0); // 获取第一个子View（文字）
            View indicator = tabItem.getChildAt(1);               // 获取第二个子View（指示器）

            if (i == selectedIndex) {
                // 选中状态
                textView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
                textView.setBackgroundResource(R.drawable.zsshape_tab_item_bg_selected);
                // 选中才展示
                indicator.setVisibility(VISIBLE);
            } else {
                // 未选中状态
                textView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
                textView.setBackgroundResource(R.drawable.zsshape_tab_item_bg_normal);
                indicator.setVisibility(View.GONE);
            }
        }

    }

    public int getCurrentSelectIndex(){
        return selectedIndex;
    }
    
    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.625, 6 dp is
        // 15.75 and becomes 16 px.
        return (int) (dp * density + 0.5f);
    }
}
