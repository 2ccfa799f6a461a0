/*
 * Shows a screen of reward tasks that each add 学币 to the user's gold balance: daily check-in, a
 * one-time feedback reward, rewarded videos, a store review, sharing this app, and installing or
 * opening recommended apps. loadMakeMoneyData fetches the task data from the server into
 * earnGoldTasks, selfAppInfo and otherAppList, then redraws the share, recommended-app and review
 * rows. Rewarded-video readiness is kept in the static adLoaded flag. The VideoAdManager listener
 * and a Handler loop update that flag; the loop starts in onStart and reposts itself until
 * onDestroy. The daily video count is stored in a preference as "date_count" and reset when the
 * stored date is not today.
 */
package com.normerix.power.function.makeMoney.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.callback.ResultCallback;
import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.model.AppInfo;
import com.brinotia.base.player.SoundPlayer;
import com.brinotia.base.util.app.AppUtils;
import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.TimeFormatter;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.net.NetworkUtil;
import com.brinotia.base.util.style.ButtonStyleUtils;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.ad.AdManager;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.config.AppConstants;
import com.normerix.power.config.VideoAdConfigParser;
import com.normerix.power.function.aboutset.activity.FeedBackActivity;
import com.normerix.power.function.makeMoney.adapter.EGAppListAdapter;
import com.normerix.power.function.makeMoney.cache.TaskCache;
import com.normerix.power.function.makeMoney.model.AppComment;
import com.normerix.power.function.makeMoney.model.AppModel;
import com.normerix.power.function.makeMoney.model.EGInstall;
import com.normerix.power.function.makeMoney.model.EGRecomment;
import com.normerix.power.function.makeMoney.model.EGShare;
import com.normerix.power.function.makeMoney.model.EarnGoldTasks;
import com.normerix.power.function.service.UserInfoService;
import com.normerix.power.games.core.AfterClassPrefs;
import com.normerix.power.games.core.GoldRules;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.model.userinfo.OtherInfo;
import com.normerix.power.server.ErrorCodes;
import com.normerix.power.server.myrequst.ServerUtil;
import com.normerix.power.util.CommonUtil;
import com.normerix.power.util.ShareUtil;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.util.aumeng.UmengFunctionStatsReporter;
import com.normerix.power.util.misc.ThemeColor;
import com.normerix.power.view.dialog.AlertDialogUtil;
import com.normerix.power.view.widget.MyListView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 赚取学分
 */
public class MakeMoneyActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Shows the gold balance; refreshGoldText reloads it from UserInfoManager after each local
     * reward.
     */
    private TextView goldText; // 金币数量

    private RelativeLayout shareLayout;// 分享赚取金币
    private TextView shareStateText;
    /**
     * Receives the at most two apps chosen by refreshAppList. onResume refreshes it only after
     * initViews has created it.
     */
    private EGAppListAdapter taskAdapter;

    private RelativeLayout watchVideoLayout; // 观看视频赚取金币
    /**
     * initViews uses these injected views without calling findView, so they must already be bound
     * when onCreate reaches initViews.
     */
    @ViewInject(R.id.tv_videotask_state)
    TextView videoTaskStateText;// 视频任务状态
    @ViewInject(R.id.tv_video_numbers)
    TextView videoNumbersText;// 观看数量
    @ViewInject(R.id.tv_video_load)
    TextView videoLoadText; // 加载状态
    /**
     * Set from VideoAdConfigParser.MMV_GAP in initData. A value of zero or less keeps the video
     * row hidden, because updateWatchVideoView requires it to be positive.
     */
    private int videoRewardGold = 0; // 观看激励视频获取的学分数量
    /**
     * Set from MMV_COUNT. It is compared with the stored watchCount both when the row is drawn and
     * when the row is tapped.
     */
    private int videoDailyLimit = 0; // 观看激励视频一天限制

    private RelativeLayout goodCommentLayout; // 好评赚学分
    @ViewInject(R.id.tv_goodcomment_msg)
    TextView goodCommentMsgText;
    private TextView goodCommentStateText;

    @ViewInject(R.id.rl_clockin)
    RelativeLayout clockInLayout; // 每日签到
    @ViewInject(R.id.tv_state_clockin)
    TextView clockInStateText;

    @ViewInject(R.id.rl_yijian)
    RelativeLayout feedbackLayout; // 意见反馈赚取金币
    @ViewInject(R.id.tv_state_yijian)
    TextView feedbackStateText;

    private TextView suggestText;
    private SoundPlayer soundPlayer;
    private RelativeLayout adLayout;
    /**
     * Holds the last server task response. It is null after a failed request or an empty response.
     * updateGoodCommentState and postGoodComment read it.
     */
    private EarnGoldTasks earnGoldTasks;
    @ViewInject(R.id.lv_tasks)
    MyListView lv_tasks;
    /**
     * This app's own task entry: share URL plus today's friend and moments share counts and their
     * daily maxima. While it is null the share row stays hidden and shareApp shows a server-error
     * toast.
     */
    private AppModel selfAppInfo;
    /**
     * Recommended apps from the server. updateAppList sets isInstalledNative on each entry, and
     * refreshAppList orders them by that flag.
     */
    private ArrayList<AppModel> otherAppList;
    @ViewInject(R.id.rl_set_recommend)
    RelativeLayout llSetIsShowRecommen;
    @ViewInject(R.id.iv_state_isshow_recommend)
    ImageView ivSetIsShowRecommen;
    /**
     * The list last handed to taskAdapter. Item clicks index into it by position, so it must match
     * what the adapter shows. It may be otherAppList itself, a two-item subList view, or null.
     */
    List<AppModel> appList;

    /**
     * Handler message that redraws the video row. The handler also uses message 10009 for its
     * periodic ad-ready check.
     */
    private static final int MSG_UPDATE_VIDEO_STATE = 103; // 更新视频状态
    /**
     * setStateText gives STATE_ACTIVE the theme color and STATE_DONE white text.
     */
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_DONE = 2;

    @Override
    protected int getContentView() {
        return R.layout.activity_earn_gold;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, since both following calls write to the views it finds. The
        // task request is asynchronous, so initData draws the video, check-in and feedback rows
        // before any server data arrives.
        initViews();
        loadMakeMoneyData();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log(TAG + " onStart***********");
        // Registers the listener again on every start. The 10009 message then starts the polling
        // loop that keeps adLoaded in line with VideoAdManager.isVideoReady().
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        handler.sendEmptyMessage(10009);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(TAG + " onResume***********");
        VideoAdManager.getInstance().resumeAd();
        // The user may come back from the store, another app or FeedBackActivity, so the balance,
        // the feedback row and the app-list order are all recomputed here.
        refreshGoldText();
        updateFeedbackState();
        if (taskAdapter != null) {
            refreshAppList();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log(TAG + " onStop***********");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(TAG + " onPause***********");
        // Pairs with resumeAd in onResume, so the ad manager is stopped only while the screen is
        // paused.
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending poll message. The loop reposts itself each time it runs, so without
        // this it would keep running after the activity is gone.
        handler.removeMessages(10009);
        Logger.log(TAG + " ***********onDestroy");
    }

    // 分享回调及商店好评返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(TAG + " onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        // Passes the result to UMShareAPI so the share listener set up in shareApp gets its
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used by openMarketForComment. Any return from the store,
        // whatever the resultCode, therefore submits the review claim.
        if (requestCode == 101) {
            postGoodComment();
        }
    }

    /**
     * Only onAdShowReady and onReward change state. The first marks an ad as ready. The second
     * marks it as used, redraws the row and grants the reward through onVideoRewarded.
     */
    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {

        @Override
        public void onAdShowReady() {
            Logger.log(TAG, "onAdShowReady");
            adLoaded = true;
            handler.sendEmptyMessage(MSG_UPDATE_VIDEO_STATE);
        }

        @Override
        public void onAdShow() {
            Logger.log(TAG, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Logger.log(TAG, "onAdClick");
        }

        @Override
        public void onReward() {
            Logger.log(TAG, "onAdClose");
            if (activity != null) {
                activity.getWindow().getDecorView().setBackgroundResource(R.drawable.ogbg_page);
            }
            // Clearing the flag makes the row show "加载中" until the poll or onAdShowReady reports a
            // new ad.
            adLoaded = false;
            handler.sendEmptyMessage(MSG_UPDATE_VIDEO_STATE);
            // Runs after the redraw message is queued. It counts the watch and adds
            // videoRewardGold at once, while the queued redraw runs later on the handler.
            onVideoRewarded();
        }

        @Override
        public void onAdClose() {
            Logger.log(TAG, "onAdClose");
        }
    };

    private boolean isAdLoaded() {
        Logger.log(TAG + " isAdLoaded adLoaded=" + adLoaded);
        return adLoaded;
    }

    private void initViews() {
        shareLayout = (RelativeLayout) findView(R.id.rl_mm_share);
        watchVideoLayout = (RelativeLayout) findView(R.id.rl_watchvideo);
        goodCommentLayout = (RelativeLayout) findView(R.id.rl_goodcomment);

        shareStateText = (TextView) findView(R.id.tv_makemoney_state2);
        goodCommentStateText = (TextView) findView(R.id.tv_makemoney_state4);

        shareLayout.setOnClickListener(this);
        watchVideoLayout.setOnClickListener(this);
        goodCommentLayout.setOnClickListener(this);

        // The clock-in, share and video rows start hidden. updateClockInState,
        // updateShareTaskState and updateWatchVideoView each make their row visible when their
        // conditions hold.
        clockInLayout.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
        watchVideoLayout.setVisibility(View.GONE);

        suggestText = (TextView) findView(R.id.tv_suggest);
        goldText = (TextView) findView(R.id.tv_gold);
        adLayout = (RelativeLayout) findView(R.id.rl_ad);

        ButtonStyleUtils.setFontForText(goldText, suggestText);
        ButtonStyleUtils.setFontForText(clockInStateText, goodCommentStateText, shareStateText);
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.click);

        // The adapter starts with no list; refreshAppList fills it once task data has loaded.
        taskAdapter = new EGAppListAdapter(activity, null);
        lv_tasks.setAdapter(taskAdapter);
        lv_tasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps into appList, the same list most recently given to the
                // adapter.
                onAppTaskClick(appList.get(position));
            }
        });
    }

    private void initData() {
        // Both config values are read once, at creation, and not re-read while the screen is open.
        videoRewardGold = VideoAdConfigParser.MMV_GAP;
        videoDailyLimit = VideoAdConfigParser.MMV_COUNT;

        updateWatchVideoState();
        updateClockInState();
        updateFeedbackState();
        // Uploads pending user-info changes as soon as the screen opens. saveUserInfo uploads only
        // when UserInfoService reports that the data changed.
        saveUserInfo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveUserInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs on the key-down of back, in addition to onBackPressed. Each call uploads only if
        // isDataChanged() is still true at that moment.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            saveUserInfo();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveUserInfo() {
        if (UserInfoService.isDataChanged()) {// 是否需要更改数据
            UserInfoManager.uploadUserInfo(UserInfoManager.getUserInfo(), null);
        }
    }

    /**
     * Any state other than the two constants changes the text but keeps the current color.
     */
    private void setStateText(TextView tvState, int state, String text) {
        tvState.setText(text);
        if (state == STATE_ACTIVE) {
            tvState.setTextColor(ThemeColor.getCurrentColor());
        } else if (state == STATE_DONE) {
            tvState.setTextColor(Color.WHITE);
        }
    }

    /**
     * If app.isInstalled() is false, this is the install task: a locally present package is
     * claimed on the server, and otherwise the store page opens. If it is true, this is the daily
     * open task: once per day per package, as tracked by TaskCache, launching the app grants
     * getStartAppGold().
     */
    private void onAppTaskClick(final AppModel app) {
        final String packageName = app.getPackageName();
        if (!app.isInstalled()) {// 没安装
            if (AppUtils.isAppInstalled(activity, app.getPackageName())) {
                // 上报安装app,刷新小金币
                showLoadingDialog();
                // The server decides the award. On success, loadMakeMoneyData reloads the tasks so
                // the list and the share counts show the new state.
                ServerUtil.postInstallApp(activity, packageName, new RequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        EGInstall installResponse = (EGInstall) response;
                        disMissLoadingDialog();
                        Logger.log("postInstallApp onSuccess installResponse=" + installResponse);
                        // A null response and an unsuccessful one both end in a failure toast; the
                        // server's detail text is shown instead when it is present.
                        if (installResponse == null) {
                            showLongToast("任务完成失败");
                            return;
                        }
                        if (!installResponse.success) {
                            if (!TextUtils.isEmpty(installResponse.detail)) {
                                showLongToast(installResponse.detail);
                            } else {
                                showLongToast("任务完成失败");
                            }
                            return;
                        }
                        UserInfoManager.addGold(installResponse.getAward());
                        showLongToast("恭喜您获得任务奖励 " + installResponse.getAward() + "学币");
                        loadMakeMoneyData();
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        showLongToast("任务完成失败，错误码：" + errorCode);
                        disMissLoadingDialog();
                    }
                });
            } else {// 跳转商店
                AppUtils.openMarketDetail(activity, packageName);
            }
        } else {
            // If the reward was already taken today, the store page still opens after the toast.
            if (TaskCache.isAppStartedToday(app, app.getPackageName())) {
                showLongToast("今天打开奖励已领取，明天还可以领取哦");
                AppUtils.openMarketDetail(activity, packageName);
            } else {
                if (!AppUtils.isAppInstalled(activity, app.getPackageName())) {
                    AppUtils.openMarketDetail(activity, packageName);
                    showLongToast("您需要安装该app才能完成此任务哦");
                } else {
                    // On a confirmed launch, gold is added locally and the start is recorded in
                    // TaskCache, so refreshAppList and the check above see it. The start is then
                    // reported to the server as "ZOO". A server failure is ignored, and the local
                    // award stays.
                    AppUtils.launchAppWithConfirm(activity, packageName, app.getAppName(), new ResultCallback() {
                        @Override
                        public void onSuccess(Object response, String info) {
                            // 上报打开app,刷新小金币,保存app进缓存
                            UserInfoManager.addGold(app.getStartAppGold());
                            showLongToast("获得任务奖励：" + app.getStartAppGold() + "学币");
                            TaskCache.recordAppStart(packageName);
                            ServerUtil.postShareApp(activity, app.getPackageName(), "ZOO", new RequestCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    // 成功刷新固定奖励学币
                                    loadMakeMoneyData();
                                }

                                @Override
                                public void onFailed(String errorCode, String errorMsg) {
                                }
                            });
                        }

                        @Override
                        public void onFailed(Object errorCode, boolean isUpdate, String logInfo, String logDetail) {

                        }
                    });
                }
            }
        }
    }

    /**
     * 更新签到数据
     */
    private void updateClockInState() {
        // The check-in row is always visible once drawn. Only its label depends on
        // isClockedInToday.
        clockInLayout.setVisibility(View.VISIBLE);

        if (isClockedInToday()) {
            setStateText(clockInStateText, STATE_DONE, "已签到");
        } else {
            setStateText(clockInStateText, STATE_ACTIVE, "签到+" + GoldRules.CHECKIN_GOLD);
        }
    }

    /**
     * 更新反馈状态
     */
    private void updateFeedbackState() {
        //反馈状态
        if (GoldRules.FEEDBACK_GOLD <= 0 || SharedPrefs.getBoolean("key_is_reward_fankui_yijian", false).booleanValue()) {
            // The row hides when the feedback reward is zero or below, or when
            // key_is_reward_fankui_yijian shows it was already claimed.
            feedbackLayout.setVisibility(View.GONE);
        } else {
            feedbackLayout.setVisibility(View.VISIBLE);
            // A positive key_feedback_num turns the label into the claim text; otherwise it
            // invites the user to give feedback first.
            if (SharedPrefs.getInt("key_feedback_num", 0).intValue() > 0) {
                setStateText(feedbackStateText, STATE_ACTIVE, "领取+" + GoldRules.FEEDBACK_GOLD);
            } else {
                setStateText(feedbackStateText, STATE_ACTIVE, "完成后+" + GoldRules.FEEDBACK_GOLD);
            }
        }
    }

    /**
     * A missing OtherInfo or a zero timestamp counts as not clocked in. Otherwise the saved
     * check-in time must fall on today according to TimeFormatter.
     */
    private boolean isClockedInToday() {
        OtherInfo info = UserInfoManager.getOtherInfo();
        return info != null && (info.goldClockIn > 0) && TimeFormatter.isToday(info.goldClockIn);
    }

    /**
     * Any one of these hides the row: no review info from the server, isCanComment() false, ads
     * switched off, or a restricted store while first use is 72 hours or less ago.
     */
    private void updateGoodCommentState() {
        if (earnGoldTasks == null || earnGoldTasks.getAppCommentInfo() == null) {
            goodCommentLayout.setVisibility(View.GONE);
            return;
        }
        AppComment goodComment = earnGoldTasks.getAppCommentInfo();
        if (!goodComment.isCanComment() || !AdManager.isShowADView()) {
            goodCommentLayout.setVisibility(View.GONE);
            return;
        } else {
            if (AppStoreUtil.isCommentRestricted() && !CommonUtil.isFirstUseOverHours(72)) {
                goodCommentLayout.setVisibility(View.GONE);
                return;
            }
        }
        goodCommentLayout.setVisibility(View.VISIBLE);

        // isCommented() comes from the last server response; postGoodComment changes only the
        // label text, not this flag.
        if (goodComment.isCommented()) {
            setStateText(goodCommentStateText, STATE_DONE, "已完成");
        } else {
            setStateText(goodCommentStateText, STATE_ACTIVE, "好评+" + goodComment.getCommentAward());
        }
    }

    /**
     * 更新分享任务
     */
    private void updateShareTaskState() {
        // The row shows only when sharing is enabled, selfAppInfo is present and at least one
        // daily maximum is nonzero. Example: friends 3 of 3 and moments 1 of 2 are not both full,
        // so the label reads "去分享" and the hint reads "朋友圈(1/2)好友(3/3)".
        boolean isCanUseShare = AppStoreUtil.isShareEnabled(); // 分享赚取开关
        Logger.log(TAG + " initAppTaskData isCanUseShare=" + isCanUseShare + " selfApp=" + selfAppInfo);
        if (selfAppInfo != null && isCanUseShare && (selfAppInfo.getMaxShareFriendNum() != 0 || selfAppInfo.getMaxShareZooNum() != 0)) {
            shareLayout.setVisibility(View.VISIBLE);
            if (selfAppInfo.getMaxShareFriendNum() <= selfAppInfo.getShareFriendDayNum() &&
                    selfAppInfo.getMaxShareZooNum() <= selfAppInfo.getShareZooDayNum()) {
                setStateText(shareStateText, STATE_DONE, "已完成");
                suggestText.setText("");
            } else {
                setStateText(shareStateText, STATE_ACTIVE, "去分享");
                suggestText.setText("朋友圈(" + selfAppInfo.getShareZooDayNum() + "/" +
                        selfAppInfo.getMaxShareZooNum() + ")" + "好友(" +
                        selfAppInfo.getShareFriendDayNum() + "/" + selfAppInfo.getMaxShareFriendNum() + ")");
                selfAppInfo.shareZoomLeft();
                selfAppInfo.shareFriendLeft();
            }
        } else {// 隐藏分享赚钱的view
            shareLayout.setVisibility(View.GONE);
        }
        // Runs even when the share row is hidden, so a failed request still redraws the app list
        // and the balance.
        updateAppList();
        refreshGoldText();
    }

    /**
     * The recommend toggle and the list visibility are always updated first. Computing installed
     * flags and refreshing happen only if the list may show, ads are on, and otherAppList is
     * non-empty.
     */
    public void updateAppList() {
        boolean isShowAppList = shouldShowAppList();
        updateRecommendVisibility();
        Logger.log(TAG + " updateAppList isShowAppList=" + isShowAppList);
        if (!isShowAppList) {
            return;
        }
        if (!AdManager.isShowADView()) {
            return;
        }
        if (CollectionUtil.isEmpty(otherAppList)) {
            return;
        }
        Logger.log(TAG + " initAppTaskData taskAppList=" + otherAppList);
        List<AppInfo> tempApps = AppUtils.getLauncherApps(context);
        for (AppModel app : otherAppList) {
            String packageName = app.getPackageName();
            boolean isInstalled = false;
            // A package name counts as installed when any launcher app has the same name. An empty
            // launcher list or an empty package name leaves the flag false.
            if (tempApps != null && tempApps.size() > 0 && !TextUtils.isEmpty(packageName)) {
                for (int i = 0; i < tempApps.size(); i++) {
                    AppInfo info = tempApps.get(i);
                    if (packageName.equals(info.getPackageName())) {
                        isInstalled = true;
                        break;
                    }
                }
            }
            app.isInstalledNative = isInstalled;
        }
        refreshAppList();
    }

    /**
     * True only when both store switches are on and there is at least one recommended app.
     */
    private boolean shouldShowAppList() {
        boolean isCanShowApp = AppStoreUtil.isShowRecomApp2(); // 是否可展示推荐app
        boolean isShowAppList = AppStoreUtil.isOpenRecommend(); // 显示任务
        return isCanShowApp && isShowAppList && !CollectionUtil.isEmpty(otherAppList);
    }

    /**
     * The list shows only when both switches are on. The toggle icon follows isOpenRecommend
     * alone, and the toggle row hides when isShowRecomApp2 is false.
     */
    private void updateRecommendVisibility() {
        boolean isCanShowApp = AppStoreUtil.isShowRecomApp2(); // 是否可展示推荐app
        boolean isShowAppList = AppStoreUtil.isOpenRecommend(); // 显示任务
        int contentVisibility = View.GONE;
        if (isCanShowApp && isShowAppList) { // 可以展示，且显示推荐
            contentVisibility = View.VISIBLE;
        }
        lv_tasks.setVisibility(contentVisibility);

        int ivBackGroud = isShowAppList ? R.drawable.icon_isrecommen_open
                : R.drawable.icon_isrecommen_close;
        ivSetIsShowRecommen.setBackgroundResource(ivBackGroud);

        llSetIsShowRecommen.setVisibility(isCanShowApp ? View.VISIBLE : View.GONE);
    }

    // 刷新app列表
    private void refreshAppList() {
        // Builds the order in three passes; apps that match none of the three tests are dropped.
        // Example: A (isInstalled false), B (opened today false), C (opened today, not on device)
        // gives [A, B, C], which is cut to [A, B]. With two or fewer apps, the server order is
        // kept as is.
        if (otherAppList != null && otherAppList.size() > 2) {
            appList = new ArrayList<>();
            for (AppModel app : otherAppList) {
                if (!app.isInstalled()) {
                    appList.add(app);
                }
            }

            // 其次为今日未领取打开奖励的app
            for (AppModel app : otherAppList) {
                // contains() relies on AppModel equality, so an app added in an earlier pass is
                // not added twice.
                if (!TaskCache.isAppStartedToday(app, app.getPackageName()) && !appList.contains(app)) {
                    appList.add(app);
                }
            }

            // 最后为本机未安装的app
            for (AppModel app : otherAppList) {
                if (!app.isInstalledNative && !appList.contains(app)) {
                    appList.add(app);
                }
            }
        } else {
            appList = otherAppList;
        }

        // subList returns a view of the list built above, limited to its first two entries.
        if (appList != null && appList.size() > 2) {
            appList = appList.subList(0, 2);
        }

        // May pass null when no task data is loaded.
        taskAdapter.setAppList(appList);
    }

    /**
     * 更新观看视频
     */
    private void updateWatchVideoState() {
        WatchVideoInfo watchVideoInfo = loadWatchVideoInfo();
        updateWatchVideoView(watchVideoInfo);
    }

    private void updateWatchVideoView(WatchVideoInfo watchVideoInfo) {
        // When the conditions fail, the row's visibility is left unchanged, which means hidden
        // from initViews unless it was shown earlier.
        if (videoRewardGold > 0 && videoDailyLimit > 0 && AppStoreUtil.isNewUserShowAd()) {
            watchVideoLayout.setVisibility(View.VISIBLE);
            // Example: a limit of 5 with 5 watches today marks the row done. With 4 watches, the
            // label depends on whether an ad is ready.
            if (watchVideoInfo.watchCount >= videoDailyLimit) {// 达到播放限制
                setStateText(videoTaskStateText, STATE_DONE, "已完成");
                videoNumbersText.setText("明日再来");
            } else {
                if (isAdLoaded()) {
                    setStateText(videoTaskStateText, STATE_ACTIVE, "去领取");
                } else {
                    setStateText(videoTaskStateText, STATE_DONE, "加载中");
                }
                videoNumbersText.setText("看1次可领" + videoRewardGold + "学币");
            }
        }
    }

    /**
     * 观看视频获得奖励
     */
    private void onVideoRewarded() {
        // loadWatchVideoInfo has already reset a past day's count. Example: a stored "D_2" where D
        // is today becomes "D_3", and the row is redrawn from the same object.
        WatchVideoInfo watchVideoInfo = loadWatchVideoInfo();
        watchVideoInfo.watchCount += 1;
        saveWatchVideoInfo(watchVideoInfo);
        updateWatchVideoView(watchVideoInfo);

        UserInfoManager.addGold(videoRewardGold); // 观看广告赚取学币
        ToastUtil.showShortToast(this, "观看视频获得" + videoRewardGold + "学币已添加");
        // 广告播放完成弹对话框提示
        AlertDialogUtil.showSimpleAlert(activity, "观看视频获得" + videoRewardGold + "学币已添加");
        refreshGoldText();
    }

    private WatchVideoInfo loadWatchVideoInfo() {
        WatchVideoInfo videoInfo = new WatchVideoInfo();
        String value = AfterClassPrefs.getValue(this, "key_watch_video_info", String.class, "");
        // Parsing works only when splitting on "_" gives exactly two parts, so the date text must
        // not contain an underscore. Any other shape keeps the defaults.
        String[] array = value.split("_");
        if (array.length == 2) {
            videoInfo.watchDate = array[0];
            try {
                // A count that does not parse stays 0. If its date is today, no reset happens, and
                // the count restarts at zero.
                videoInfo.watchCount = Integer.valueOf(array[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.log(TAG, "getWatchVideoInfo " + videoInfo);

        String today = TimeFormatter.formatDate(new Date());
        // The date is compared as formatted text. Any stored date other than today's is replaced
        // and its count zeroed, and the reset is saved right away.
        if (!today.equals(videoInfo.watchDate)) { // 新的一天，初始化数据
            videoInfo.watchDate = today;
            videoInfo.watchCount = 0;
            saveWatchVideoInfo(videoInfo);
        }
        return videoInfo;
    }

    private void saveWatchVideoInfo(WatchVideoInfo videoInfo) {
        Logger.log(TAG, "saveWatchVideoInfo " + videoInfo);
        // Writes the "date_count" form that loadWatchVideoInfo splits back apart.
        AfterClassPrefs.putValue(this, "key_watch_video_info", videoInfo.watchDate + "_" + videoInfo.watchCount);
    }

    /**
     * Holds the date and count as read from or written to the preference. Each load creates a
     * fresh instance.
     */
    private class WatchVideoInfo {
        private String watchDate = "";
        private int watchCount;

        @Override
        public String toString() {
            return "WatchVideoInfo{" +
                    "watchDate='" + watchDate + '\'' +
                    ", watchCount=" + watchCount +
                    '}';
        }
    }

    private void refreshGoldText() {
        goldText.setText("" + UserInfoManager.getGold());
    }

    // 请求赚钱的所有任务
    private void loadMakeMoneyData() {
        // Both callbacks dismiss the dialog, so it never stays open after the request returns.
        showLoadingDialog();
        ServerUtil.getMakeMoneyData(activity, new RequestCallback<EarnGoldTasks>() {
            @Override
            public void onSuccess(EarnGoldTasks tasks) {
                disMissLoadingDialog();
                earnGoldTasks = tasks;
                // A null response clears both derived fields, so the share row and the list hide
                // just as they do after a failure.
                if (earnGoldTasks == null) {
                    selfAppInfo = null;
                    otherAppList = null;
                } else {
                    selfAppInfo = earnGoldTasks.getSelfAppInfo();
                    otherAppList = earnGoldTasks.getOtherAppInfoList();
                }
                // The share row is drawn before the review row. On failure only the share row is
                // redrawn, and the review row keeps its earlier state.
                updateShareTaskState();
                updateGoodCommentState();
            }

            @Override
            public void onFailed(String errorCode, String baseRsp) {
                disMissLoadingDialog();
                earnGoldTasks = null;
                selfAppInfo = null;
                otherAppList = null;
                updateShareTaskState();
            }
        });
    }

    /**
     * Inverts the stored recommend switch. When the switch turns on and nothing is listed yet, the
     * list is rebuilt from otherAppList.
     */
    private void updateIsShowRecomment() {
        boolean isShow = !AppStoreUtil.isOpenRecommend();
        AppStoreUtil.setOpenRecommend(isShow);
        showShortToast(isShow ? "已开启推荐" : "已关闭推荐");
        updateRecommendVisibility();
        if (isShow && CollectionUtil.isEmpty(appList)) {
            updateAppList();
        }
    }

    @Override
    @ClickInject({R.id.rl_clockin, R.id.iv_state_isshow_recommend, R.id.rl_yijian})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_state_isshow_recommend:
                updateIsShowRecomment();
                break;
            case R.id.rl_mm_share: // 分享
                shareApp();
                break;
            case R.id.rl_yijian:
                onFeedbackClick();
                break;
            case R.id.rl_clockin:// 签到领取小金币
                if (isClockedInToday()) {
                    showShortToast("今日已签到，明天再来吧");
                } else {
                    doClockIn();
                }
                break;
            case R.id.rl_watchvideo: // 观看视频
                // Loading the record first resets the count on a new day, so the limit check
                // always uses today's count.
                WatchVideoInfo watchVideoInfo = loadWatchVideoInfo();
                Logger.log(TAG, "onClick rl_watchvideo " + watchVideoInfo);
                if (watchVideoInfo.watchCount < videoDailyLimit) {
                    if (!isAdLoaded()) {
                        AlertDialogUtil.showSimpleAlert(activity, "加载中，稍后再试");
                        return;
                    }

                    // After the ad shows, the flag is cleared and the row redrawn, so "加载中" shows
                    // until the next ad is reported ready.
                    VideoAdManager.getInstance().showAdDirect();
                    UmengFunctionStatsReporter.reportAdVideoShowType(null, 1);
                    adLoaded = false;
                    handler.sendEmptyMessage(MSG_UPDATE_VIDEO_STATE);
                } else {
                    ToastUtil.showShortToast(this, "明天再来哟!");
                }
                break;
            case R.id.rl_goodcomment: // 跳转商店评论
                // This flag is set when an earlier claim failed. In that case a tap retries the
                // claim directly instead of reopening the store.
                boolean toSubmit = (boolean) AfterClassPrefs.getValue(activity, "key_hascomment_commitfailed", Boolean.class, false);
                if (toSubmit) {
                    postGoodComment();
                } else {
                    openMarketForComment();
                }
                break;
        }
    }

    /**
     * 签到
     */
    private void doClockIn() {
        // Network access is checked only as a gate. The check-in itself is saved locally as the
        // current time in OtherInfo, and the gold is added locally.
        if (!NetworkUtil.isConnected(activity)) {
            showShortToast("无网络无法签到");
            return;
        }
        OtherInfo info = UserInfoManager.getOtherInfo();
        info.goldClockIn = System.currentTimeMillis();
        UserInfoManager.saveOtherInfo(info);

        showShortToast("签到成功");
        updateClockInState();
        UserInfoManager.addGold(GoldRules.CHECKIN_GOLD);
        refreshGoldText();
    }

    /**
     * 意见反馈赚取金币
     */
    private void onFeedbackClick() {
        //  上次已经领取过
        if (SharedPrefs.getBoolean("key_is_reward_fankui_yijian", false).booleanValue()) {
            // A row that was already rewarded is hidden again here, in case it was still visible.
            feedbackLayout.setVisibility(View.GONE);
            showShortToast("已经领取过意见反馈奖励了");
            return;
        }
        if (SharedPrefs.getInt("key_feedback_num", 0).intValue() <= 0) {
            // No feedback submitted yet, so the feedback screen opens; onResume redraws this row
            // when the user comes back.
            startActivity(new Intent(activity, FeedBackActivity.class));
        } else {
            UserInfoManager.addGold(GoldRules.FEEDBACK_GOLD);
            showShortToast("奖励" + GoldRules.FEEDBACK_GOLD + "学币已经添加");
            // Setting this flag first makes the reward one-time; updateFeedbackState then hides
            // the row.
            SharedPrefs.put(activity, "key_is_reward_fankui_yijian", true);
            String aboutFeedBackNews = "感谢您对我们提出宝贵的意见，奖励 " + GoldRules.FEEDBACK_GOLD + "学币已经为您添加";
            AlertDialogUtil.showSimpleAlert(activity, aboutFeedBackNews);
            updateFeedbackState();
            refreshGoldText();
        }
    }

    private void openMarketForComment() {
        // Builds the store link for this app's own package. Request code 101 sends the return into
        // postGoodComment.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivityForResult(goToMarket, 101);
        } catch (Exception e) {
            e.printStackTrace();
            // 弹出安装市场
            try {
                // Retries the same link with FLAG_ACTIVITY_NEW_TASK. A second failure ends in a
                // long toast.
                goToMarket = new Intent(
                        Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 弹出安装市场
                startActivityForResult(goToMarket, 101);
            } catch (Exception e2) {
                Toast.makeText(context, "无法启动商城，请检查是否安装商城应用",
                        Toast.LENGTH_LONG).show();
                e2.printStackTrace();
            }
        }
    }

    // 好评提交
    private void postGoodComment() {
        // Uses the last loaded task data. If the server already marked the review done, no request
        // is sent.
        if (earnGoldTasks != null && earnGoldTasks.getAppCommentInfo() != null
                && earnGoldTasks.getAppCommentInfo().isCommented()) {
            ToastUtil.showLongToast(activity, "您已经获取了好评奖励");
            return;
        }

        showLoadingDialog();
        ServerUtil.postCommentApp(activity, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                EGRecomment egRecomment = (EGRecomment) response;
                disMissLoadingDialog();
                if (egRecomment == null || !egRecomment.success) {
                    String errorMsg = "网络异常，奖金领取失败，请检查网络后重试";
                    if (egRecomment != null && !TextUtils.isEmpty(egRecomment.detail)) {
                        errorMsg = egRecomment.detail;
                    }
                    AlertDialogUtil.AlertParams params = new AlertDialogUtil.AlertParams(errorMsg, "", null, true, true, true, null);
                    AlertDialogUtil.showAlertDialog(activity, params);
                } else {
                    // Clears the retry flag and adds the award locally. Only the label text
                    // changes here; the tasks are not reloaded.
                    AfterClassPrefs.putValue(activity, "key_hascomment_commitfailed", false);
                    UserInfoManager.addGold(egRecomment.getAward());
                    refreshGoldText();
                    goodCommentStateText.setText("已赚取");
                    String successInfo = "任务已完成，为您添加：" + egRecomment.getAward() + "学币";
                    AlertDialogUtil.AlertParams params = new AlertDialogUtil.AlertParams(successInfo, "", null, true, true, true, null);
                    AlertDialogUtil.showAlertDialog(activity, params);
                }
            }

            @Override
            public void onFailed(String errorCode, String baseRsp) {
                disMissLoadingDialog();
                // Marks the claim for retry, so the next tap on the row resubmits instead of
                // opening the store.
                AfterClassPrefs.putValue(activity, "key_hascomment_commitfailed", true);
                String errorMsg = "网络异常，奖金领取失败;\n错误码：" + errorCode;
                AlertDialogUtil.AlertParams params = new AlertDialogUtil.AlertParams(errorMsg, "", null, true, true, true, null);
                AlertDialogUtil.showAlertDialog(activity, params);
            }
        });
    }

    private void shareApp() {
        // The order of checks matters: missing task data is reported first, then a missing network
        // connection. Without a share URL from the server, the default detail URL is used.
        if (selfAppInfo == null) {
            ToastUtil.showShortToast(context, "服务器连接异常");
            return;
        }
        if (!NetworkUtil.isConnected(activity)) {
            AlertDialogUtil.AlertParams params = new AlertDialogUtil.AlertParams("网络未连接", "", null, true, true, true, null);
            AlertDialogUtil.showAlertDialog(activity, params);
            return;
        }
        String shareUrl = selfAppInfo.getShareUrl();
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = AppConstants.getDetailUrl();
        }
        ShareUtil.shareAppWithText(this, shareUrl, getResources().getString(R.string.share_def1), false, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Logger.log(TAG + "监听到分享onStart share_media=" + share_media);
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Logger.log(TAG + "监听到分享onResult share_media=" + share_media);
                // WEIXIN and QQ count as friend shares, while WEIXIN_CIRCLE and QZONE count as
                // moments. Each checks its daily cap from the last loaded selfAppInfo before
                // asking the server for the award.
                if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.QQ) {// 分享到好友成功
                    Logger.log(TAG + "监听到分享好友 " + selfAppInfo.getMaxShareFriendNum() + " " + selfAppInfo.getShareFriendDayNum());
                    if (selfAppInfo.getMaxShareFriendNum() <= selfAppInfo.getShareFriendDayNum()) {
                        ToastUtil.showShortToast(activity, "今天分享好友任务已完成");
                    } else {
                        showLoadingDialog();
                        ServerUtil.postShareApp(activity, getPackageName(), "FRIEND", shareCallback);
                    }
                } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.QZONE) {
                    Logger.log(TAG + "监听到分享朋友圈 " + selfAppInfo.getMaxShareZooNum() + " " + selfAppInfo.getShareZooDayNum());
                    if (selfAppInfo.getMaxShareZooNum() <= selfAppInfo.getShareZooDayNum()) {
                        ToastUtil.showShortToast(activity, "今天分享朋友圈任务已完成");
                    } else {
                        showLoadingDialog();
                        ServerUtil.postShareApp(activity, getPackageName(), "ZOO", shareCallback);
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Logger.log(TAG + "监听到分享onError share_media=" + share_media + " throwable=" + throwable);
                // The throwable's text is matched to give a specific message when the target app
                // is missing.
                if (throwable.toString().contains("没有安装应用")) {
                    ToastUtil.showLongToast(activity, "分享失败：没有安装应用");
                } else {
                    ToastUtil.showLongToast(activity, "分享失败：" + throwable.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Logger.log(TAG + "监听到分享onCancel share_media=" + share_media);
                ToastUtil.showLongToast(activity, "分享取消");
            }
        });
    }

    private boolean hasOtherApps() {
        return otherAppList != null && !otherAppList.isEmpty();
    }

    /**
     * Shared by the friend and moments shares. On success it adds the server's award and reloads
     * the tasks so the share counts and the row update.
     */
    private RequestCallback<EGShare> shareCallback = new RequestCallback<EGShare>() {
        @Override
        public void onSuccess(EGShare egShare) {
            Logger.log("shareCallBack  response=" + egShare);
            disMissLoadingDialog();
            if (egShare == null) {
                ToastUtil.showLongToast(activity, "网络服务访问异常");
                return;
            }
            // An unsuccessful response shows the server's detail text, or a generic network
            // message when that text is empty.
            if (!egShare.success) {
                if (!TextUtils.isEmpty(egShare.detail)) {
                    ToastUtil.showLongToast(activity, egShare.detail);
                } else {
                    ToastUtil.showLongToast(activity, "网络服务访问异常");
                }
                return;
            }
            UserInfoManager.addGold(egShare.getAward());
            ToastUtil.showLongToast(activity, "获得奖励：" + egShare.getAward() + "学币");
            loadMakeMoneyData();
        }

        @Override
        public void onFailed(String errorCode, String errorMsg) {
            disMissLoadingDialog();
            ToastUtil.showLongToast(activity, ErrorCodes.buildErrorMessage(errorCode, errorMsg, "网络服务访问异常"));
        }
    };

    /**
     * Created with no Looper argument, so it runs on the thread that built the activity. It
     * handles the video redraw and the periodic ad check.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_VIDEO_STATE:
                    updateWatchVideoState();
                    break;
                case 10009: // 定时检查广告加载状态
                    boolean nowLoaded = VideoAdManager.getInstance().isVideoReady();
                    Logger.log(TAG + " WHAT_CHECK_ADLOAD adLoaded=" + adLoaded + " nowLoaded=" + nowLoaded);
                    // Redraws only when readiness changed, then stores the current value so the
                    // next tick compares against it.
                    if (nowLoaded != adLoaded) {
                        handler.sendEmptyMessage(MSG_UPDATE_VIDEO_STATE);
                    }
                    adLoaded = nowLoaded;
                    // Removing before reposting keeps at most one poll pending, even if onStart
                    // starts the loop again.
                    handler.removeMessages(10009);
                    handler.sendEmptyMessageDelayed(10009, VideoAdConfigParser.GLOBAL_REQUEST_INTERVAL);
                    break;
            }
        }
    };

    /**
     * Static, so it is shared by every instance of this screen. The ad listener, the poll and the
     * video click all write it.
     */
    public static boolean adLoaded = false;
}
