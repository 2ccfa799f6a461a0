/*
 * Shows a paged grid of levels. Subclasses supply the level data, item views, click handling and
 * the passed and total counts. loadPages opens the page that holds the furthest passed level,
 * assuming 30 levels per page. The prev/next buttons, swipes through the pager callback, and
 * onActivityResult all update currentPage and the button visibility. On each resume after the
 * first, changed user data is uploaded.
 */
package com.normerix.power.games.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.util.style.ButtonStyleUtils;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.function.service.UserInfoService;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.view.LevelsPageView.BaseLevelItemView;
import com.normerix.power.view.LevelsPageView.LevelPageView;
import com.normerix.power.view.LevelsPageView.LevelsViewPager;

/**
 * 游戏通用关卡 Activity
 */
public abstract class BaseLevelActivity extends AppBaseActivity implements View.OnClickListener {

    public static final int RESULT_LEVEL_OK = 100;
    public static final int REQUEST_LEVEL_DETAIL = 101;
    /**
     * 当前页数
     */
    public int currentPage;

    public TextView titleView;
    @ViewInject(id = R.id.tv_curpage)
    public TextView pageIndicatorView;//页码指示
    @ViewInject(id = R.id.tv_rank)
    public TextView rankView;//排名
    @ViewInject(id = R.id.iv_rank)
    public ImageView rankIcon;//排名图标

    /**
     * Refreshed from getPassedCount on every resume.
     */
    public int passedCount = 1;//通过且已经解锁的关卡数量

    private Button prevButton;
    private Button nextButton; // 下一页按钮
    private LevelsViewPager viewPager;
    private RelativeLayout adLayout;
    /**
     * Lets onResume skip the upload on the resume that follows creation.
     */
    private boolean firstResume = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstResume = true;
        initViews();
        // Subclass data is loaded before setupPager, because loadPages reads getPassedCount and
        // getTotalLevelCount.
        loadLevelData();
        setupPager();
    }

    private void initViews() {
        prevButton = (Button) findView(R.id.btn_prepage);
        nextButton = (Button) findView(R.id.btn_nextpage);
        adLayout = (RelativeLayout) findView(R.id.rl_ad);
        titleView = (TextView) findView(R.id.tv_title);
        ButtonStyleUtils.apply(titleView);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        viewPager = (LevelsViewPager) findView(R.id.levels_viewpager);
        int screenW = ScreenUtil.getScreenWidth(activity);
        int screenH = ScreenUtil.getScreenHeight(activity);
        // Item size and spacing scale with the screen. On a 1080x1920 screen, items are 151 px
        // square, the horizontal gap is 32 px, and the vertical gap is 42 px.
        int itemWidth = (int) (screenW * .14);
        int itemHeight = itemWidth;
        int horSpace = (int) (screenW * 0.03);
        int verSpace = (int) (screenH * 0.022);
        Logger.debug(TAG + " screenW=" + screenW + " itemWidth=" + itemWidth + " itemHeight=" + itemHeight + " horSpace=" + horSpace
                + " verSpace=" + verSpace);
        viewPager.setup(0, 5, itemWidth, itemHeight, horSpace, verSpace, pagerListener);

        rankIcon.setVisibility(View.GONE);
        rankView.setVisibility(View.GONE);

    }

    private void setupPager() {
        // Set here and then recomputed by loadPages from the selected page.
        prevButton.setVisibility(View.INVISIBLE);
        loadPages();
    }

    /**
     * Forwards pager events to this activity and creates items through the subclass's
     * createItemView.
     */
    private LevelsViewPager.PagerCallback pagerListener = new LevelsViewPager.PagerCallback() {
        @Override
        public void onPageChanged(int page) {
            onPageSelected(page);
        }

        @Override
        public BaseLevelItemView createItemView() {
            return BaseLevelActivity.this.createItemView();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onLevelItemClicked(parent, view, position, id);
        }
    };

    private void loadPages() {
        int passedMaxCount = getPassedCount();
        int totalLevelCount = getTotalLevelCount();
        int pageCount;
        int selectedPage;
        // This is a page index, not a page count. A level that is an exact multiple of 30 stays on
        // its own page. For example, 60 passed gives 2, then 1, the second page; 61 gives page 2;
        // and 0 gives page 0.
        pageCount = passedMaxCount / 30;
        // 构建当前页(避免最后一个恰好是第N*30关时跳到30*（N+1）关)
        selectedPage = ((passedMaxCount % 30 == 0) && (pageCount > 0)) ? (pageCount - 1) : pageCount;
        // 当在第一页时隐藏上页按钮
        this.currentPage = selectedPage;
        prevButton.setVisibility((currentPage == 0) ? View.INVISIBLE : View.VISIBLE);

        // The total must be set before getPageCount is read for the next-button check.
        viewPager.setTotalCount(totalLevelCount);
        viewPager.setCurrentItem(this.currentPage);// 设置需要显示的页
        nextButton.setVisibility((currentPage >= (viewPager.getPageCount() - 1)) ? View.INVISIBLE : View.VISIBLE);
        updatePageIndicator();
        setupLevelViews();
    }


    /**
     * 当页面被选择时的动作
     *
     * @param page page index
     */
    private void onPageSelected(int page) {
        // Keeps currentPage and the buttons in step when the user swipes, not only when the
        // buttons are tapped.
        this.currentPage = page;
        prevButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        if (currentPage <= 0) {
            // 如果是在第一页，那么隐藏上一页
            prevButton.setVisibility(View.INVISIBLE);
        }

        int pageCount = viewPager.getPageCount();
        if (currentPage >= (pageCount - 1)) {
            // 如果已经是最后一页，那么不显示下一页
            nextButton.setVisibility(View.INVISIBLE);
        }
        updatePageIndicator();
    }

    protected void updatePageIndicator() {
        // Shows 1-based page numbers. For example, currentPage 0 of 3 pages displays "(1/3)".
        pageIndicatorView.setText("(" + (currentPage + 1) + "/" + viewPager.getPageCount() + ")");
    }

    @Override
    protected void onResume() {
        super.onResume();
        passedCount = getPassedCount();
        Logger.debug("updateUserInfo isOnCreate=" + firstResume + "  " + UserInfoService.isDataChanged());
        if (firstResume) {
            firstResume = false;
        } else {
            // The first resume after onCreate never uploads. Later resumes upload only when
            // UserInfoService reports a change.
            if (UserInfoService.isDataChanged()) {
                UserInfoManager.uploadUserInfo(UserInfoManager.getUserInfo(), null);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nextpage:
                // 如果不在最后一页
                if ((currentPage < (viewPager.getPageCount() - 1)) && (currentPage >= 0)) {
                    // 将当前页面变为下一页
                    currentPage += 1;
                    viewPager.setCurrentItem(currentPage);
                }
                break;
            case R.id.btn_prepage:
                // 如果当前页码大于0
                if (currentPage > 0) {
                    // 将当前页面变量减一
                    currentPage -= 1;
                    viewPager.setCurrentItem(currentPage);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(TAG + "onActivityResult : requestCode -> " + requestCode + " resultCode -> " + resultCode);
        // Any returning activity triggers a full reload, whatever the request or result code, so
        // newly passed levels appear. The child at currentPage is then refreshed if it exists.
        loadPages();
        LevelPageView view = (LevelPageView) viewPager.getChildAt(currentPage);
        if (view != null) {
            view.refresh();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.pl_level_baseactivity;
    }

    protected abstract void loadLevelData();

    protected abstract void onLevelItemClicked(AdapterView<?> parent, View view, int position, long id);

    /**
     * 刷新 ViewPager 数据
     */
    protected abstract void setupLevelViews();

    protected abstract BaseLevelItemView createItemView();

    /**
     * 返回通关并解锁的关卡数
     *
     * @return 返回通关并解锁的关卡数
     */
    protected abstract int getPassedCount();

    /**
     * 返回总关数
     *
     * @return 返回总关数
     */
    protected abstract int getTotalLevelCount();
}
