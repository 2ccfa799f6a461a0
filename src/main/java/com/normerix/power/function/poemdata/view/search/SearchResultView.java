/*
 * Shows search results for one keyword in four tabs: all, title, original text and author. A
 * ViewPager holds the pages, and a tab indicator sits above it. init inflates the layout, binds
 * the injected views and attaches the inner adapter. setData stores the keyword and loading
 * listener, returns to the first tab and asks the adapter to refresh. The adapter creates one
 * SearchResultPage per search type when the pager first asks for it, keeps it in a map and reuses
 * it after that, so refreshing reloads pages in place.
 */
package com.normerix.power.function.poemdata.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.util.common.Logger;
import com.normerix.power.R;
import com.normerix.power.function.poemdata.model.PoemSearchType;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultView extends RelativeLayout {
    protected static String TAG =  SearchResultView.class.getSimpleName();
    protected Context context;
    @ViewInject(R.id.indicator)
    TabPageIndicator tabIndicator;
    @ViewInject(R.id.view_pager)
    ViewPager viewPager;
    private HotSearchPageAdapter adapter;
    /**
     * Read by the adapter whenever a page is instantiated or refreshed, so it must be set before
     * either happens.
     */
    private String searchKey;
    /**
     * Passed only to pages created after it is set; pages already in the adapter's map keep the
     * listener they were built with.
     */
    private SearchResultPage.OnLoadingListener listener;

    public SearchResultView(Context context) {
        super(context);
        init(context);
    }

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pdsearch_page_hot, this, true);
        // Injection must follow inflation so that tabIndicator and viewPager are non-null for the
        // lines below.
        ViewInjector.inject(this, view);

        adapter = new HotSearchPageAdapter();
        viewPager.setAdapter(adapter);
        // With only four tabs, a limit of 4 on each side keeps every created page attached, so
        // swiping between tabs does not destroy them.
        viewPager.setOffscreenPageLimit(4);//默认只缓存个数
        tabIndicator.setViewPager(viewPager);

        // The indicator takes over the pager's page-change callbacks, so extra listeners are
        // registered on it; this one reacts to nothing.
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override public void onPageSelected(int position) {
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });


    }

    public void setData(String keyword, SearchResultPage.OnLoadingListener listener){
        this.searchKey = keyword;
        this.listener = listener;
        // Each new search starts on position 0, the ALL tab.
        viewPager.setCurrentItem(0);
        adapter.refreshPages();
    }

    public class HotSearchPageAdapter extends PagerAdapter {
        /**
         * The list order fixes the tab positions: 0 ALL, 1 TITLE, 2 YUANWEN, 3 ZUOZHE.
         * getPageTitle and instantiateItem both index into it.
         */
        List<PoemSearchType> types = new ArrayList<>();
        /**
         * Holds at most one page per type and outlives destroyItem, which only detaches the view.
         */
        private Map<PoemSearchType, SearchResultPage> pages = new HashMap<>();
        public HotSearchPageAdapter() {
            types.add(PoemSearchType.ALL);
            types.add(PoemSearchType.TITLE);
            types.add(PoemSearchType.YUANWEN);
            types.add(PoemSearchType.ZUOZHE);
        }

        /**
         * Before the pager has created any page the map is empty, and pages get the keyword later
         * in instantiateItem. Otherwise every cached page is cleared and then reloaded with
         * searchKey.
         */
        public void refreshPages() {
            for (SearchResultPage page : pages.values()){
                page.clearData();
            }
            if (pages.get(PoemSearchType.ALL) != null) {
                pages.get(PoemSearchType.ALL).setData(searchKey, PoemSearchType.ALL);
                pages.get(PoemSearchType.TITLE).setData(searchKey, PoemSearchType.TITLE);
                pages.get(PoemSearchType.ZUOZHE).setData(searchKey, PoemSearchType.ZUOZHE);
                pages.get(PoemSearchType.YUANWEN).setData(searchKey, PoemSearchType.YUANWEN);
            }
            // Because getItemPosition keeps the default POSITION_UNCHANGED, this leaves existing
            // page objects in place rather than re-instantiating them.
            notifyDataSetChanged();
        }

        @Override public int getCount() {
            return types.size();
        }

        @Override public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are chosen by type rather than by position, so reordering types keeps each
            // label on its page. A type outside the four gets the fallback label.
            PoemSearchType type = types.get(position);
            if (type == PoemSearchType.ALL) {
                return "所有";
            } else if (type == PoemSearchType.TITLE) {
                return "标题";
            } else if (type == PoemSearchType.ZUOZHE) {
                return "作者";
            } else if (type == PoemSearchType.YUANWEN) {
                return "诗句";
            }
            return "异常";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.log(TAG + " instantiateItem  position=" + position);
            PoemSearchType type = types.get(position);

            SearchResultPage pageView = pages.get(type);
            if (pageView == null) {
                pageView = new SearchResultPage(context, listener);
                pages.put(type, pageView);
            }
            // Called on every instantiation, so a page that was detached and is shown again picks
            // up the current keyword.
            pageView.setData(searchKey, type);

            // A cached page may still be attached to this container, and adding a child that
            // already has a parent would throw.
            if (pageView.getParent() != container) {
                container.addView(pageView);
            }
            return pageView;

        }
    }

}
