/*
 * Builds one vertical tab, an icon over a title, for each adapter page when setViewPager binds a
 * pager, then keeps selectedIndex, the tab colours and the icons in step with that pager. A tab
 * tap goes through setCurrentItem, and a page change goes through onPageSelected. The three page
 * callbacks are handed on to the listener set by setOnPageChangeListener. Each tab's tag holds its
 * title TextView, which is how setTypeface and select reach the text. setCurrentItem throws until
 * setViewPager has been called.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the IconTabPageIndicator widget the app's main screen uses (it is not part of the
 * ViewPagerIndicator library that Maven Central serves): a row of tabs, one per page of a ViewPager,
 * each with an icon above its title. A tap on a tab selects its page; a page change selects its tab.
 * Titles come from the adapter's getPageTitle, icons from {@link IconTabAdapter} when the adapter
 * implements it.
 */
public class IconTabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /** What an adapter gives each tab: the icon shown while the tab is selected or not. */
    public interface IconTabAdapter {
        int getIconResId(int index, boolean selected);
    }

    private static final int COLOR_NORMAL = Color.GRAY;
    private static final int COLOR_SELECTED = 0xFFD84315;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private Typeface typeface;
    private int selectedIndex;

    public IconTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i).getTag()).setTypeface(typeface);
        }
    }

    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        select(item);
    }

    private void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            addView(newTab(i, adapter.getPageTitle(i)), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        selectedIndex = -1;
        select(viewPager.getCurrentItem());
        requestLayout();
    }

    private View newTab(final int index, CharSequence title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        tab.addView(icon, new LayoutParams((int) dp(24), (int) dp(24)));
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setGravity(Gravity.CENTER);
        text.setText(title);
        if (typeface != null) {
            text.setTypeface(typeface);
        }
        tab.addView(text);
        tab.setTag(text);
        tab.setOnClickListener(v -> setCurrentItem(index));
        return tab;
    }

    private void select(int index) {
        selectedIndex = index;
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == index;
            tab.setSelected(selected);
            ((TextView) tab.getTag()).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            ImageView icon = (ImageView) tab.getChildAt(0);
            if (adapter instanceof IconTabAdapter) {
                icon.setImageResource(((IconTabAdapter) adapter).getIconResId(i, selected));
            }
            icon.setVisibility(icon.getDrawable() == null ? GONE : VISIBLE);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (position != selectedIndex) {
            select(position);
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
