/*
 * Shows one page of level cells as a grid. LevelsViewPager builds each page, then setItemRange
 * fills the inner adapter with consecutive level numbers. The adapter asks the shared
 * PagerCallback for cell views and binds each one. Clicks and single-cell refreshes use
 * startPosition to convert between the grid's page-local positions and level numbers.
 */
package com.normerix.power.view.LevelsPageView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.brinotia.base.util.common.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * description：每一页的视图
 */

public class LevelPageView extends GridView {
    /**
     * Cells per page; LevelsViewPager uses it to count pages and to compute each page's first
     * level.
     */
    public static final int PAGE_SIZE = 30;
    private static final String TAG = "LevelPageView";

    /**
     * First level number shown on this page; grid position 0 maps to it.
     */
    public int startPosition;
    private int itemCount;
    private LevelItemAdapter adapter;
    private Context context;

    public LevelsViewPager.PagerCallback listener;

    public LevelPageView(Context context, int col, int itemWidth, int itemHeight, int space1, int space2, LevelsViewPager.PagerCallback listener) {
        super(context);
        this.context = context;
        this.listener = listener;

        setNumColumns(col);
        setHorizontalSpacing(space1);
        setVerticalSpacing(space2);

        // The adapter starts with no items, so the grid stays empty until setItemRange runs.
        adapter = new LevelItemAdapter(context, null, itemWidth, itemHeight);
        setAdapter(adapter);
        setDescendantFocusability(GridView.FOCUS_BLOCK_DESCENDANTS);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns the grid position into a level number; for example, startPosition 31 and
                // grid position 4 report 35.
                int pos = startPosition + position;
                Logger.debug(TAG + " onItemClick position=" + position + " clickPosition=" + pos);
                if (LevelPageView.this.listener != null)
                    LevelPageView.this.listener.onItemClick(parent, view, pos, id);
            }
        });
    }

    public void setItemRange(int startPosition, int itemCount) {
        this.startPosition = startPosition;
        this.itemCount = itemCount;
        // A count of zero or less leaves the adapter's previous items in place.
        if (itemCount > 0) {
            List<Integer> items = new ArrayList<>();
            for (int i = 0; i < itemCount; i++) {
                items.add(this.startPosition + i);
            }
            adapter.setItems(items);
        }
    }

    /**
     * Expects a level number, not a grid position: with startPosition 31, level 35 and first
     * visible position 0, it picks child 4. A cell that is not currently laid out gives null and
     * is skipped.
     */
    public void refreshItem(int position) {
        Logger.debug(TAG + "更新页面**** " + position + " ");

        BaseLevelItemView childAt = (BaseLevelItemView)getChildAt(position - getFirstVisiblePosition() - startPosition);
        if (null != childAt)
            childAt.refresh();
    }

    public void refresh() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


    public class LevelItemAdapter extends BaseAdapter {
        private Context context;
        private List<Integer> items;
        private int itemWidth;
        private int itemHeight;

        public LevelItemAdapter(Context context, List<Integer> items, int itemWidth, int itemHeight) {
            this.context = context;
            this.items = items;
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        public void setItems(List<Integer> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before setItemRange supplies a list, the grid reports no cells.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are page-local positions, not level numbers.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is created only when the grid has none to recycle; every cell, new or
            // recycled, is bound to this position's level.
            if (convertView == null) {
                convertView = listener.createItemView();
            }

            BaseLevelItemView levelItem = ((BaseLevelItemView) convertView);
            levelItem.bind(items.get(position), itemWidth, itemHeight);
            levelItem.refresh();

            return convertView;
        }
    }
}
