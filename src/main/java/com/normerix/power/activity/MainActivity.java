/*
 * Hosts the four bottom tabs in a ViewPager driven by an IconTabPageIndicator, and runs app-wide
 * work on entry and exit. onCreate builds the tabs, sets display flags, posts a message that
 * starts UserInfoService, and applies user awards. Each onResume starts the stats SDK after
 * privacy consent, sends stored privacy-dialog counters, and checks whether this version code is
 * on the server's must-update list. The back key first returns to the home tab, then needs a
 * second press within two seconds to exit, with ad resources released before AppExit.exitApp.
 */
package com.normerix.power.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.brinotia.base.StatsAgent;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.util.app.AppUtils;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.display.DisplayConfig;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.util.style.ButtonStyleUtils;
import com.brinotia.base.view.dialog.DialogResult;
import com.brinotia.base.config.BaseConfig;
import com.brinotia.base.channel.ChannelUtil;
import com.normerix.power.MyApplication;
import com.normerix.power.R;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.gold.StartDataCenter;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.activity.fragment.BaseTabFragment;
import com.normerix.power.activity.fragment.MainFragment;
import com.normerix.power.activity.fragment.MineFragment;
import com.normerix.power.activity.fragment.MoreFragment;
import com.normerix.power.activity.presenter.MainActivityPresenter;
import com.normerix.power.activity.presenter.base.PresenterBaseActivity;
import com.normerix.power.activity.presenter.interfaces.IMainActivityView;
import com.normerix.power.ad.AdManager;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.adapter.TabFragmentAdapter;
import com.normerix.power.config.AppConstants;
import com.normerix.power.function.privacy.PrivacyUtil;
import com.normerix.power.function.otherapp.exit.ExitDialog;
import com.normerix.power.function.otherapp.model.OtherApp;
import com.normerix.power.function.otherapp.util.RecommendAppUtil;
import com.normerix.power.function.poemdata.activity.MainPoemFragment;
import com.normerix.power.function.service.UserInfoService;
import com.normerix.power.function.zhishi.activity.ZhiShiFragment;
import com.normerix.power.util.appstore.AppExit;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.util.aumeng.UmengFunctionStatsReporter;
import com.normerix.power.util.misc.AwardProcessor;
import com.normerix.power.view.dialog.AlertDialogUtil;
import com.normerix.power.view.dialog.AlertDialogUtil.AlertParams;
import com.viewpagerindicator.IconTabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends PresenterBaseActivity<IMainActivityView, MainActivityPresenter> implements View.OnClickListener, IMainActivityView {

    public static final String KEY_DEFAULT_PAGE = "key_default_page";// 该常量表示activity启动后出现的页面，值是fragments的index
    private static final int START_SYNCINFO_SERVICE = 2002;
    public static final int INDEX_MAIN = 0;
    public static final int INDEX_MORE = 1;
    public static final int INDEX_MINE = 2;
    public static final int INDEX_VIDEO = 3;
    public static final int INDEX_ARTICLE = 4;
    @ViewInject(R.id.indicator)
    IconTabPageIndicator indicator;
    @ViewInject(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Time of the last first back press on the home tab, reset to 0 after an exit press;
     * checkExist compares against it.
     */
    public long currentTime = 0;
    BaseTabFragment mainFragment;
    BaseTabFragment writingFragment;
    BaseTabFragment poemDataFragment;
    BaseTabFragment mineFragment;
    List<BaseTabFragment> fragments;
    /**
     * Static cache of this app's version code, read from the package on first need and kept for
     * the process.
     */
    public static int myVersion;

    private MainActivityPresenter presenter;
    /**
     * Set when the must-update dialog is first shown, so later resumes of this instance do not
     * open another one on top.
     */
    private boolean mustUpdDialogShown = false;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_SYNCINFO_SERVICE:
                    // Exceptions from startService are printed and swallowed, so a refused start
                    // (for example while the app is in the background) does not crash the
                    // activity.
                    try {
                        //同步用户信息数据
                        startService(new Intent(MyApplication.getAppContext(), UserInfoService.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeActivity = this;
        // initView must come first: it builds fragments and binds indicator to viewPager, and
        // initData's page listener uses both.
        initView();
        initData();
        // The sync service is started through the handler, so it runs after onCreate returns
        // rather than inside it.
        handler.sendEmptyMessage(START_SYNCINFO_SERVICE);
        AwardProcessor.applyUserAwards(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setDayOrNight();
        // Secondary stats init here needs consent and ads turned off; the next block can also run
        // it when the store rule allows the SDK.
        if (PrivacyUtil.isAgreePrivacy() && !AdManager.isShowADView() && !StatsAgent.secondaryInitialized) {
            StatsAgent.initSecondary(context, "YOUR_STATS_APP_ID");
        }
        if (PrivacyUtil.isAgreePrivacy() && AppStoreUtil.isCanUseDenSDK()) {
            if (!StatsAgent.initialized) {
                StatsAgent.init(context, AppConstants.appKey);
            }
            if (!StatsAgent.secondaryInitialized) {
                StatsAgent.initSecondary(context, "YOUR_STATS_APP_ID");
            }
            // Pending privacy-dialog stats are sent and then cleared. A non-zero unposted count
            // triggers a report of the total show count and resets the unposted count to 0, and a
            // stored max show time is reported and reset to empty. Both are sent only while this
            // block's conditions hold.
            int privacyShownUnpost = SharedPrefs.getInt("key_unpost_privacydia_show_count", 0);
            if (privacyShownUnpost > 0) {
                int privacyShownCount = SharedPrefs.getInt("key_privacydia_show_count", 0);
                UmengFunctionStatsReporter.reportFunctionUse("cs_ysdia_num", "" + privacyShownCount, false);
                SharedPrefs.put("key_unpost_privacydia_show_count", 0);
            }
            String privacyShownMaxTime = SharedPrefs.getString("key_unpost_privacydia_max_showtime", "");
            if (!TextUtils.isEmpty(privacyShownMaxTime)) {
                UmengFunctionStatsReporter.reportFunctionUse("cs_ysdia_time", privacyShownMaxTime, false);
                SharedPrefs.put("key_unpost_privacydia_max_showtime", "");
            }
        }
        // Checked on every resume; the blocking dialog is shown once and stays open after coming
        // back from the app market.
        isVersionIsCanUse();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    protected MainActivityPresenter createPresenter() {
        // Created once per activity instance and reused on later calls.
        if (presenter == null) {
            presenter = new MainActivityPresenter();
        }
        return presenter;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    protected void initView() {
        initFragments();
        TabFragmentAdapter adapter = new TabFragmentAdapter(fragments, this.getFragmentManager());
        // A custom font from assets is applied to the tab labels only when the system button style
        // is off.
        final boolean isStyle = ButtonStyleUtils.isSystemStyle();
        if (!isStyle) {
            Typeface typeface = Typeface.createFromAsset(this.getAssets(), BaseConfig.FONT_PATH);
            indicator.setTypeface(typeface);
        }
        // With four tabs, a limit of 4 keeps every tab page alive once created, so switching tabs
        // does not rebuild fragments.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        int index = this.getIntent().getIntExtra(KEY_DEFAULT_PAGE, 0);
        // Start tab requested through the intent. Values at or beyond the tab count fall back to
        // 0, so for example 5 opens the home tab.
        indicator.setCurrentItem(index >= fragments.size() ? 0 : index);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private List<BaseTabFragment> initFragments() {
        // The list is rebuilt on each call, and its order fixes the tab positions: home 0,
        // knowledge base 1, poem or more 2, mine 3.
        fragments = new ArrayList<>();

        //首页、知识库、古诗或更多、我的
        mainFragment = new MainFragment();
        mainFragment.setTitle("首页");
        mainFragment.iconNormal = R.drawable.tabbar_home_normal;
        mainFragment.iconSelect = R.drawable.tabbar_home_pressed;
        fragments.add(mainFragment);
        ZhiShiFragment zsFragment = new ZhiShiFragment();
        zsFragment.setTitle("知识库");
        zsFragment.iconNormal = R.drawable.tabbar_zhishi_normal;
        zsFragment.iconSelect = R.drawable.tabbar_zhishi_press;
        fragments.add(zsFragment);
        //不展示广告且满足条件时展示古诗栏目，否则展示更多
        if (!AdManager.isShowADView() && AppStoreUtil.isPoemTabAllowed()) {
            MainPoemFragment mainPoemFragment = new MainPoemFragment();
            mainPoemFragment.setTitle("古诗");
            mainPoemFragment.iconNormal = R.drawable.tabbar_zhishi_normal;
            mainPoemFragment.iconSelect = R.drawable.tabbar_zhishi_press;
            fragments.add(mainPoemFragment);
        } else {
            MoreFragment moreFragment = new MoreFragment();
            moreFragment.setTitle("更多");
            moreFragment.iconNormal = R.drawable.tabbar_circle_normal;
            moreFragment.iconSelect = R.drawable.tabbar_circle_pressed;
            fragments.add(moreFragment);
        }
        mineFragment = new MineFragment();
        mineFragment.setTitle("我的");
        mineFragment.iconNormal = R.drawable.tabbar_mine_normal;
        mineFragment.iconSelect = R.drawable.tabbar_mine_pressed;
        fragments.add(mineFragment);
        return fragments;
    }

    protected void initData() {
        //华为渠道且不展示广告时打开标记
        if (ChannelUtil.getChannel().equals("huawei") && !AdManager.isShowADView()) {
            // These are static display flags, and the else branch clears both, so every
            // MainActivity start sets them afresh.
            DisplayConfig.fullScreen = true;
            DisplayConfig.transparentBar = true;
        } else {
            DisplayConfig.fullScreen = false;
            DisplayConfig.transparentBar = false;
        }

        // onViewShow is called on every scroll callback for position, so it can run many times
        // during one swipe.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.i(TAG, "onPageScrolled position = " + position);
                // ViewPager reports the left page of the visible area as position, so during a
                // swipe toward the next tab the page being left receives onViewShow until the
                // swipe settles.
                fragments.get(position).onViewShow();
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void setCurrentItem(int position) {
        // Out-of-range positions from callers go to the home tab; for example, 4 with four tabs
        // opens index 0.
        indicator.setCurrentItem(position >= fragments.size() ? 0 : position);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // On the home tab, back leads to checkExist. On other tabs it first returns home,
            // except at the INDEX_ARTICLE position where it is only consumed. A back key-down is
            // consumed in every case.
            int currentIndex = viewPager.getCurrentItem();
            if (currentIndex == MainActivity.INDEX_ARTICLE) {//拦截返回键
                return true;
            } else if (currentIndex != MainActivity.INDEX_MAIN) {
                //不在首页时先切回首页
                setCurrentItem(MainActivity.INDEX_MAIN);
                return true;
            }
            checkExist();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void checkExist() {
        // Two-second double-press rule. With currentTime at 10000, a press at 11500 (1500 ms
        // later) exits. A press at 12500 (2500 ms later) counts as a new first press: it uploads
        // user info if UserInfoService reports changes, shows the exit dialog and toast again, and
        // restarts the timer.
        if (System.currentTimeMillis() - currentTime > 2000) {
            if (UserInfoService.isDataChanged()) {
                UserInfoManager.uploadUserInfo(UserInfoManager.getUserInfo(), null);
            }
            showExitDialog();
            showShortToast("连续点击两次退出");
            currentTime = System.currentTimeMillis();
        } else {
            doExist();
            currentTime = 0;
        }
    }

    public void  doExist() {
        // Ad views and video ads are released before finishing and exiting the process.
        AdManager.getInstance().destroyNativeExpressView(activity);
        VideoAdManager.getInstance().destroy();
        finish();
        AppExit.exitApp();
    }

    private void showExitDialog() {
        // The dialog appears only if a recommended app exists and this placement allows it;
        // otherwise a first back press shows only the toast.
        final OtherApp otherApp = RecommendAppUtil.getNextApp(activity);
        final boolean isShowAPP = RecommendAppUtil.shouldShowRecommend(activity, RecommendAppUtil.showPlace.APPEXIST);
        if (otherApp != null && isShowAPP) {
            ExitDialog.createExitDialog(activity, isShowAPP ? otherApp : null, new ExitDialog.ExitCallback() {
                @Override
                public void onExist() {
                    AdManager.getInstance().destroyNativeExpressView(activity);
                    VideoAdManager.getInstance().destroy();
                    finish();
                    AppExit.exitApp();
                }

                @Override
                public void onSee() {
                    if (otherApp != null && isShowAPP) {
                        String pkgName = otherApp.packageName;
                        if (pkgName.equals(MainActivity.this.getPackageName())) {
                            AppUtils.openMarketForResult(activity, pkgName, 1001);
                            StatsAgent.onEvent(activity, "exist_goodcomment");
                        } else {
                            StatsAgent.onEvent(activity, "exist_seeapp");
                            AppUtils.openMarketDetail(activity, pkgName);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(TAG, "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Any return with request code 1001, whatever the resultCode, clears cached
        // recommendations and stores key_is_recommended as true.
        if (requestCode == 1001) {
            RecommendAppUtil.clearCachedApps();
            SharedPrefs.put(activity, "key_is_recommended", true);
        }
    }

    private boolean isVersionIsCanUse() {
        boolean isCanUse = true;
        // Must-update list from the start data. Empty or null means every version may run.
        String mustUpdVersionsStr = StartDataCenter.getInstance().getExtraProperty2().mustUpdVersions;
        if (TextUtils.isEmpty(mustUpdVersionsStr)) {
            Logger.log(TAG + " isVersionIsCanUse true  mustUpdVersions=" + mustUpdVersionsStr);
            return isCanUse;
        }
        // 0 means the version code has not been read yet; once read it is cached in the static
        // field.
        if (myVersion == 0) {
            myVersion = AppUtils.getVersionCode(activity, this.getPackageName());
        }
        // The match looks for the version code as a whole number. For example, version 10 does not
        // match a list "101,102".
        isCanUse = !mustUpdVersionsStr.matches("(?s).*(?<!\\d)" + myVersion + "(?!\\d).*");

        Logger.log(TAG + " isVersionIsCanUse isCanUse=" + isCanUse + " myVersion=" + myVersion + "  mustUpdVersions=" + mustUpdVersionsStr);
        // A listed match turns isCanUse false. For example, version 102 in "101,102" is preceded
        // by a comma and followed by the end of the string, so the prompt is shown.
        if (!isCanUse && !mustUpdDialogShown) {
            mustUpdDialogShown = true;
            String tips = "温馨提示：此版本因有bug需要更新新版本使用，点击去更新前往应用市场下载更新新版本。\n" +
                    "若无法更新可以联系客服QQ：" + AppConstants.customerServiceId + " ；" + "\n或客服微信：" + AppConstants.customerServiceAccount;
            AlertParams alertParams = new AlertParams(tips, false, false, new DialogCallback() {
                @Override
                public void onSubmit(DialogResult result) {
                    AppUtils.openAppMarket(activity);
                }

                @Override
                public void onCancel(DialogResult result) {
                    doExist();
                }
            });
            // Update opens the app market and Exit calls doExist. dismissOnButton and cancelable
            // are turned off for this blocking prompt.
            alertParams.dismissOnButton = false;
            alertParams.showTitleBar = false;
            alertParams.cancelable = false;
            alertParams.cancelText = "退出";
            alertParams.submitText = "去更新";
            alertParams.gravity = Gravity.LEFT;
            // Width is 90% of screen width, truncated to an int; for example 1080 px gives 972.
            alertParams.width = (int) (ScreenUtil.getScreenWidth(activity) * 0.9);
            AlertDialogUtil.showAlertDialog(activity, alertParams);
        }
        return isCanUse;
    }
}
