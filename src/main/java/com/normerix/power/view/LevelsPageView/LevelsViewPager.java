/*
 * Pages through all levels, PAGE_SIZE at a time, creating one LevelPageView per page. setup stores
 * the grid layout values and callback, installs the adapter and forwards page selection to the
 * callback; it has to run before pages can be built or counts changed. The page count and each
 * page's range come from totalCount. setTotalCount rebuilds every page because getItemPosition
 * reports each page as gone.
 */
package com.normerix.power.view.LevelsPageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brinotia.base.util.common.Logger;

public class LevelsViewPager extends ViewPager {
    private Context context;
    public int totalCount;
    public int itemWidth, itemHeight;
    public ViewPagerAdapter adapter;
    PagerCallback listener;
    public int columns, horizontalSpacing, verticalSpacing;

    public LevelsViewPager(Context context) {
        super(context);
        this.context = context;
    }

    public LevelsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setup(int totalCount, int columns, int itemWidth, int itemHeight, int horizontalSpacing, int verticalSpacing, PagerCallback listener) {
        this.totalCount = totalCount;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.listener = listener;
        this.columns = columns;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        adapter = new ViewPagerAdapter();
        setAdapter(adapter);
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (LevelsViewPager.this.listener != null)
                    LevelsViewPager.this.listener.onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Before setup no adapter exists, so only the stored count changes.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Gives 0 until setup has installed the adapter.
     */
    public int getPageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }


    public class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Rounds up so a partial last page still counts; for example, totalCount 65 gives
            // ceil(65 / 30) = 3 pages, and 0 gives none.
            int count = (int) Math.ceil(totalCount / (double) LevelPageView.PAGE_SIZE);
            Logger.debug("ViewPagerAdapter count ==" + count);
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            Logger.debug("ViewPagerAdapter  getItemPosition object=" + object);
            // recreate pages whenever the data set changes
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each call builds a fresh page that shares the pager's layout values and callback, so
            // a new page has no parent and is always added to the container.
            LevelPageView view = new LevelPageView(context, columns, itemWidth, itemHeight, horizontalSpacing, verticalSpacing, listener);
            view.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
            if (view.getParent() != container)
                container.addView(view);
            // Levels are numbered from 1, so page 0 starts at 1 and page 1 at 31.
            int startPos = position * LevelPageView.PAGE_SIZE + 1;
            Logger.debug("getView position=" + position + " startPos=" + startPos + " pageItemSize=" + pageSize(position));
            view.setItemRange(startPos, pageSize(position));
            return view;
        }

        private int pageSize(int position) {
            // Only the last page can be short: with totalCount 65, the last page (position 2)
            // holds 65 - 60 = 5 cells and the others hold 30. An exact multiple such as 60 leaves
            // a full last page.
            return (getCount() - 1) == position ? (totalCount - position * LevelPageView.PAGE_SIZE) : LevelPageView.PAGE_SIZE;
        }
    }

    public interface PagerCallback {
        void onPageChanged(int position);

        void onItemClick(AdapterView<?> parent, View view, int position, long id);

        /**
         * Called by each page's adapter whenever its grid has no recycled cell; the returned view
         * is cast to BaseLevelItemView, so it has to be a subclass of it.
         */
        BaseLevelItemView createItemView();
    }
}
