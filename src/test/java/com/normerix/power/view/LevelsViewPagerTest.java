package com.normerix.power.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.normerix.power.view.LevelsPageView.BaseLevelItemView;
import com.normerix.power.view.LevelsPageView.LevelPageView;
import com.normerix.power.view.LevelsPageView.LevelsViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelsViewPagerTest {
    private final List<Integer> pages = new ArrayList<>();
    private final List<Integer> clicked = new ArrayList<>();

    static class Cell extends BaseLevelItemView {
        Cell(Context context) { super(context); }
        @Override public void refresh() { }
        @Override public void bind(int position, int itemWidth, int itemHeight) { }
        @Override public boolean isReady() { return true; }
    }

    private LevelPageView page(LevelsViewPager pager, int start) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            LevelPageView page = (LevelPageView) pager.getChildAt(i);
            if (page.startPosition == start) return page;
        }
        throw new AssertionError("no page starting at " + start);
    }

    @Test
    public void pagesThirtyLevelsAtATimeNumberedFromOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LevelsViewPager pager = new LevelsViewPager(activity);
        activity.setContentView(pager);
        pager.setup(65, 5, 40, 40, 2, 2, new LevelsViewPager.PagerCallback() {
            @Override public void onPageChanged(int position) { pages.add(position); }
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) { clicked.add(position); }
            @Override public BaseLevelItemView createItemView() { return new Cell(activity); }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getPageCount());

        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        LevelPageView second = page(pager, 31);
        assertEquals(30, second.getAdapter().getCount());
        second.performItemClick(null, 2, 2);

        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertEquals(5, page(pager, 61).getAdapter().getCount());
        assertEquals(List.of(1, 2), pages);
        assertEquals(List.of(33), clicked);

        // an exact multiple leaves a full last page
        pager.setTotalCount(60);
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getPageCount());
        assertEquals(30, page(pager, 31).getAdapter().getCount());
    }
}
