/*
 * Pages the home tabs in a ViewPager using framework Fragments. instantiateItem and destroyItem
 * record add, attach and detach into one shared FragmentTransaction that is opened lazily, and
 * finishUpdate commits it and runs it at once. Each fragment is tagged by container id and
 * position, so a page that comes back is reattached rather than added again. setPrimaryItem moves
 * menu visibility and the user-visible hint to the shown page and keeps every other page hidden.
 */
package com.normerix.power.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.normerix.power.activity.fragment.BaseTabFragment;
import com.viewpagerindicator.IconTabPageIndicator;

import java.util.List;

/**
 * 首页各个标签页的适配器：页面是 android.app.Fragment，由 FragmentManager 添加、挂上和摘下
 */
public class TabFragmentAdapter extends PagerAdapter implements IconTabPageIndicator.IconTabAdapter {
    private final List<BaseTabFragment> fragments;
    private final FragmentManager fragmentManager;
    /**
     * Open from the first instantiateItem or destroyItem call of an update until finishUpdate, and
     * null otherwise, so each update batch shares one transaction.
     */
    private FragmentTransaction transaction;
    /**
     * The page last made primary; instantiateItem compares against it so that a newly created page
     * other than this one starts hidden.
     */
    private Fragment currentFragment;

    public TabFragmentAdapter(List<BaseTabFragment> fragments, FragmentManager fragmentManager) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }

    /** 标签图标：选中用 iconSelect，未选中用 iconNormal */
    @Override
    public int getIconResId(int index, boolean selected) {
        BaseTabFragment fragment = fragments.get(index);
        return selected ? fragment.iconSelect : fragment.iconNormal;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // The tag repeats for the same container and position, so findFragmentByTag can find a
        // detached page again; for example, container 7 and page 2 give tab:7:2.
        String tag = "tab:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = fragments.get(position);
            transaction.add(container.getId(), fragment, tag);
        }
        if (fragment != currentFragment) {
            // Only the primary page may show its menu or count as visible; setPrimaryItem turns
            // these on later.
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // commitAllowingStateLoss lets the commit go ahead even after the activity state is saved.
        // executePendingTransactions then runs it right away, so fragment views exist before the
        // pager calls isViewFromObject.
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
