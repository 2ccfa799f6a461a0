/*
 * Shows the user's level screen: avatar, name, level, an experience progress bar, and a list of
 * experience tasks that the user can tap to carry out. Each time the activity resumes it reloads
 * the user profile through UserInfoManager and redraws everything from it; it closes itself if
 * that load fails. Tapping a task sends it to doTask, which runs one of these flows: a rewarded
 * video ad, launching a companion app, a store review, or a share. Each flow credits the task
 * through ExpTaskManager or the server and then redraws. A Handler polls VideoAdManager every five
 * seconds and keeps the static adLoaded flag in step with whether a video is ready.
 */
package com.normerix.power.activity.level;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.callback.ResultCallback;
import com.brinotia.base.util.app.AppUtils;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.view.widget.CircleImageView;
import com.normerix.power.R;
import com.normerix.power.config.AppConstants;
import com.normerix.power.gold.ExpTaskManager;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.model.level.ExpTask;
import com.normerix.power.model.level.ExpTaskType;
import com.normerix.power.model.response.OperateUserInfo;
import com.normerix.power.model.userinfo.OtherInfo;
import com.normerix.power.model.userinfo.UserInfo;
import com.normerix.power.server.myrequst.ServerUtil;
import com.normerix.power.util.ShareUtil;
import com.normerix.power.view.dialog.AlertDialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * 我的等级
 */
public class MyLevelActvity extends AppBaseActivity {

    /**
     * Request code for the store page that startGoodComment opens; onActivityResult matches it and
     * submits the review reward, whatever result code the store returns.
     */
    public static final int REQUEST_GOODCOMMENT = 1001;
    /**
     * Message code posted to the handler each time adLoaded is changed by the poll, the ad
     * listener or doTask.
     */
    private static final int WHAT_UPDATE_ADSTATE = 103;
    /**
     * Static, so every instance of this activity shares one value and it outlives the activity. It
     * is written by the 10009 poll, by the ad listener and by doTask, and read by isAdLoaded.
     */
    public static boolean adLoaded;
    @ViewInject(id = R.id.iv_user_head)
    CircleImageView ivUserHead;
    @ViewInject(id = R.id.tv_user_name)
    TextView tvUserName;
    @ViewInject(id = R.id.tv_level)
    TextView tvLevel;
    @ViewInject(id = R.id.tv_more_exp)
    TextView tvMoreExp;
    @ViewInject(id = R.id.list_view)
    ListView listView;
    @ViewInject(id = R.id.tv_cur_level)
    TextView tvCurLevel;
    @ViewInject(id = R.id.tv_next_level)
    TextView tvNextLevel;
    @ViewInject(id = R.id.pb_exp)
    ProgressBar pbExp;
    @ViewInject(id = R.id.tv_need_exp)
    TextView tvNeedExp;
    /**
     * Built in initView and refilled by initData, so the task list redraws on every resume and
     * after every credited task.
     */
    private ExpListAdapter listAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_level;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter gets its first list before resetDailyTasks runs; the list becomes current
        // once initData calls update on the first onResume.
        super.onCreate(savedInstanceState);
        initView();
        ExpTaskManager.resetDailyTasks();
    }

    private void initView() {
        listAdapter = new ExpListAdapter(activity, ExpTaskManager.getTaskList(false));
        listView.setAdapter(listAdapter);
    }

    private void initData() {
        // initData assumes getUserInfo returns a non-null profile, which the successful
        // initUserInfo callback in onResume is relied on to provide.
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (!TextUtils.isEmpty(userInfo.getHeadImgUrl())) {
            ImageLoader.getInstance().displayImage(userInfo.getHeadImgUrl(), ivUserHead);
        }
        tvUserName.setText(userInfo.getName());
        tvLevel.setText("LV." + userInfo.getLevel());
        tvCurLevel.setText("LV." + userInfo.getLevel());
        tvNextLevel.setText("LV." + (userInfo.getLevel() + 1));
        tvNeedExp.setText("距离下一等级需要 " + userInfo.getNeedExp() + " 点经验");
        // The bar counts only the experience gained inside the current level. With exp 250, a
        // level base of 200 and needExp 100, max becomes 250-200+100 = 150 and progress becomes
        // 50, so the bar is one third full.
        int curLvlExp = ExpTaskManager.getLevelExp(userInfo.getLevel());
        int maxProgress = userInfo.getExp() - curLvlExp + userInfo.getNeedExp();
        int progress = userInfo.getExp() - curLvlExp;
        pbExp.setMax(maxProgress);
        pbExp.setProgress(progress);
        // Fetches the task list again so that done counts credited since the last draw appear.
        listAdapter.update(ExpTaskManager.getTaskList(false));
    }

    @ClickInject(id = {R.id.tv_more_exp, R.id.iv_back})
    public void onViewClicked(View view) {
        view.getId();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(TAG + " onStart***********");
        // The listener is registered on every start, and the poll chain begins here with an
        // immediate 10009 message. The handler removes any pending 10009 before it reposts, so
        // repeated starts still leave only one pending poll.
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        // start the periodic video ad load check
        handler.sendEmptyMessage(10009);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(TAG + " onResume***********");
        // The profile is reloaded on every resume, including the return from a launched app, the
        // store or a share screen. This is how changes made elsewhere reach the screen. A failed
        // load closes the activity.
        UserInfoManager.initUserInfo((isSuccess, data) -> {
            if (isSuccess) {
                initData();
            } else {
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.info(TAG + " onStop***********");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(TAG + " onPause***********");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending poll so the handler stops rescheduling itself. Messages with
        // WHAT_UPDATE_ADSTATE are not removed here.
        handler.removeMessages(10009);
        Logger.info(TAG + " ***********onDestroy");
    }

    private void doTask(ExpTask expTask) {
        // Maps the task key to its type; each case below checks its own limits before doing
        // anything.
        ExpTaskType taskType = ExpTaskType.getExpTaskType(expTask.getTaskKey());
        switch (taskType) {
            case ad_video:
                // A video is shown only while doneNum < totalNum and a video is ready. The reward
                // is not granted here but later in videoAdListener.onReward.
                if (expTask.getDoneNum() < expTask.getTotalNum()) {
                    if (isAdLoaded()) {
                        VideoAdManager.getInstance().showAdDirect();
                        // Clears the flag as soon as the ad is shown, so a second tap cannot show
                        // another ad until the poll or onAdShowReady reports a new one ready.
                        adLoaded = false;
                        handler.sendEmptyMessage(WHAT_UPDATE_ADSTATE);
                    } else {
                        showLongToast("目前视频还在加载中......\n建议稍等1分钟再尝试");
                    }
                } else {
                    showLongToast("今天已达到最大观看次数，请明天再来!");
                }
                break;
            case start_juniormath:
                // A companion app is credited only when the launch confirmation succeeds. No
                // refresh callback is passed, so the new count appears when onResume runs initData
                // after the user comes back. If the app is missing, its store page opens and
                // nothing is credited.
                if (AppUtils.isAppInstalled(activity, AppConstants.JUNIOR_POWER_APP_PACKAGE)) {
                    AppUtils.launchAppWithConfirm(activity, AppConstants.JUNIOR_POWER_APP_PACKAGE, "初中数学助手", new ResultCallback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            ExpTaskManager.addTaskDone(ExpTaskType.start_juniormath, true);
                        }

                        @Override
                        public void onFailed(Object data, boolean cancelled, String code, String msg) {
                        }
                    });
                } else {
                    AppUtils.openMarketDetail(activity, AppConstants.JUNIOR_POWER_APP_PACKAGE);
                    showLongToast("需要先安装初中数学助手APP哟");
                }
                break;
            case start_juniorchinese:
                if (AppUtils.isAppInstalled(activity, AppConstants.JUNIOR_LANGUAGE_APP_PACKAGE)) {
                    AppUtils.launchAppWithConfirm(activity, AppConstants.JUNIOR_LANGUAGE_APP_PACKAGE, "初中语文", new ResultCallback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            ExpTaskManager.addTaskDone(ExpTaskType.start_juniorchinese, true);
                        }

                        @Override
                        public void onFailed(Object data, boolean cancelled, String code, String msg) {
                        }
                    });
                } else {
                    AppUtils.openMarketDetail(activity, AppConstants.JUNIOR_LANGUAGE_APP_PACKAGE);
                    showLongToast("需要先安装初中语文APP哟");
                }
                break;
            case start_juniorenglish:
                if (AppUtils.isAppInstalled(activity, AppConstants.ENGLISH_APP_PACKAGE)) {
                    AppUtils.launchAppWithConfirm(activity, AppConstants.ENGLISH_APP_PACKAGE, "初中英语助手", new ResultCallback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            ExpTaskManager.addTaskDone(ExpTaskType.start_juniorenglish, true);
                        }

                        @Override
                        public void onFailed(Object data, boolean cancelled, String code, String msg) {
                        }
                    });
                } else {
                    AppUtils.openMarketDetail(activity, AppConstants.ENGLISH_APP_PACKAGE);
                    showLongToast("需要先安装初中英语助手APP哟");
                }
                break;
            case good_comment:
                // Three outcomes. With no review recorded, the store opens. With a review recorded
                // but the last server post failed, only the post is retried, without opening the
                // store. Otherwise the user is told the reward has already been taken.
                boolean good = UserInfoManager.getOtherInfo().isGoodRecommend;
                boolean isPostFailed = SharedPrefs.getBoolean("key_hascomment_postfailed", false);
                if (!good) {
                    startGoodComment();
                    showLongToast("要给五星好评才能获得经验哦");
                } else if (isPostFailed) {
                    postGoodComment();
                } else {
                    showLongToast("您已经获取到了五星好评任务");
                }
                break;
            case share_friend:
                shareFriend();
                break;
            case share_zoom:
                shareZoom();
                break;
        }
    }

    /**
     * Only onResult credits the share_friend task; start, error and cancel do nothing. A
     * successful credit redraws through initData, and taskAllDone shows a toast saying today's
     * share tasks are finished.
     */
    private void shareFriend() {
        String shareContent = getResources().getString(R.string.share_def1);
        ShareUtil.shareApp(activity, shareContent, true, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ExpTaskManager.addTaskDone(ExpTaskType.share_friend, true, new ExpTaskManager.TaskDoneCallback() {
                    @Override
                    public void refreshExp(boolean isSuccess, int addExp, String msg) {
                        initData();
                    }

                    @Override
                    public void taskAllDone() {
                        ToastUtil.showShortToast(activity, "今天分享任务已经全部完成了");
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        });
    }

    private void shareZoom() {
        String shareContent = getResources().getString(R.string.share_def1);
        // Shares the detail URL with the app name as title. Unlike shareFriend, it toasts the
        // outcome of each share callback, and it credits share_zoom only in onResult.
        ShareUtil.shareWebToMedia(activity, AppConstants.getDetailUrl(), getStringResource(R.string.app_name), shareContent, true, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
                Logger.info("share onStart " + shareMedia.toString());
            }

            @Override
            public void onResult(SHARE_MEDIA shareMedia) {
                Logger.info("share onResult " + shareMedia.toString());
                showLongToast("分享成功");
                ExpTaskManager.addTaskDone(ExpTaskType.share_zoom, true, new ExpTaskManager.TaskDoneCallback() {
                    @Override
                    public void refreshExp(boolean isSuccess, int addExp, String msg) {
                        initData();
                    }

                    @Override
                    public void taskAllDone() {
                        ToastUtil.showShortToast(activity, "今天分享任务已经全部完成了");
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                Logger.info("share onError " + shareMedia.toString());
                showLongToast("分享失败，" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia) {
                Logger.info("share onCancel " + shareMedia.toString());
                showLongToast("分享取消");
            }
        });
    }

    //开始做五星好评
    private void startGoodComment() {
        // The market URI uses this app's own package name. If the first start throws, the same
        // intent is tried again with FLAG_ACTIVITY_NEW_TASK. A toast appears only when both
        // attempts throw.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivityForResult(goToMarket, REQUEST_GOODCOMMENT);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent goToMarket2 = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(goToMarket2, REQUEST_GOODCOMMENT);
            } catch (Exception ex) {
                Toast.makeText(context, "无法启动商城，请检查是否安装商城应用", Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(TAG + " onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        // Every result is passed to the Umeng share API so that share callbacks can fire, and this
        // happens before the review request code is checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GOODCOMMENT) {
            postGoodComment();
        }
    }

    //好评任务完成结果提交服务器
    private void postGoodComment() {
        // The loading dialog is closed in both onSuccess and onFailed, so every server reply
        // removes it.
        showLoadingDialog();
        // The experience sent is the per-completion amount of a freshly created good_comment task.
        int addExp = ExpTaskManager.createTask(ExpTaskType.good_comment).getExpOnce();
        ServerUtil.addExp(addExp, new RequestCallback<OperateUserInfo>() {
            @Override
            public void onSuccess(OperateUserInfo data) {
                disMissLoadingDialog();
                //更新本地经验值
                if (data != null) {
                    // The returned profile is saved whenever one arrives, even when the operation
                    // itself is reported as failed.
                    UserInfoManager.saveUserInfo(data.getUserInfo());
                }
                // A null reply or a false operation result marks the post as failed. doTask then
                // retries only the post on the next tap, without sending the user to the store
                // again.
                if (data == null || !data.isOperationRst()) {
                    SharedPrefs.put("key_hascomment_postfailed", true);
                } else {
                    // On success the retry flag is cleared and isGoodRecommend is saved as true.
                    // From then on doTask only shows the already-rewarded toast, as long as the
                    // flag stays false.
                    SharedPrefs.put("key_hascomment_postfailed", false);
                    OtherInfo otherInfo = UserInfoManager.getOtherInfo();
                    otherInfo.isGoodRecommend = true;
                    UserInfoManager.saveOtherInfo(otherInfo);
                    ExpTaskManager.addTaskDone(ExpTaskType.good_comment, false);
                    initData();
                    String content = "恭喜获得五星好评" + addExp + " 点经验值";
                    AlertDialogUtil.showSimpleAlert(activity, content);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                disMissLoadingDialog();
                SharedPrefs.put("key_hascomment_postfailed", true);
            }
        });
    }

    private void doOnAdReward() {
        // Runs from onReward. It credits one ad_video completion and redraws; when the daily limit
        // is already reached, taskAllDone shows a toast instead.
        ExpTaskManager.addTaskDone(ExpTaskType.ad_video, true, new ExpTaskManager.TaskDoneCallback() {
            @Override
            public void refreshExp(boolean isSuccess, int addExp, String msg) {
                initData();
            }

            @Override
            public void taskAllDone() {
                ToastUtil.showShortToast(activity, "今天该任务已经全部完成了");
            }
        });
    }

    private boolean isAdLoaded() {
        Logger.info(TAG + " isAdLoaded adLoaded=" + adLoaded);
        // Returns the shared static flag and logs its value. It does not query VideoAdManager
        // itself; the poll does that.
        return adLoaded;
    }


    /**
     * Keeps adLoaded in line with ad events: true when a video is ready, false on close and on
     * reward. Each change posts WHAT_UPDATE_ADSTATE.
     */
    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {

        @Override
        public void onAdShowReady() {
            Logger.info(TAG, "onAdShowReady");
            adLoaded = true;
            handler.sendEmptyMessage(WHAT_UPDATE_ADSTATE);
        }

        @Override
        public void onAdShow() {
            Logger.info(TAG, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Logger.info(TAG, "onAdClick");
        }

        @Override
        public void onAdClose() {
            Logger.info(TAG, "onAdClose");
            adLoaded = false;
            handler.sendEmptyMessage(WHAT_UPDATE_ADSTATE);
        }

        @Override
        public void onReward() {
            // The flag is cleared before the reward is credited, so a tap during the credit round
            // trip finds no ready video.
            adLoaded = false;
            handler.sendEmptyMessage(WHAT_UPDATE_ADSTATE);
            doOnAdReward();
        }
    };

    /**
     * The handler runs on the main thread, so adLoaded and the views are only touched there by the
     * poll.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // periodic check whether the video ad has loaded
                case 10009:
                    // The poll compares VideoAdManager's real readiness with the cached flag and
                    // posts WHAT_UPDATE_ADSTATE only when they differ. It then copies the real
                    // state into adLoaded.
                    boolean nowAdState = VideoAdManager.getInstance().isVideoReady();
                    Logger.info(TAG + " WHAT_CHECK_ADLOAD adLoaded=" + adLoaded + " nowLoaded=" + nowAdState);
                    if (nowAdState != adLoaded) {// adLoad状态发生变化
                        handler.sendEmptyMessage(WHAT_UPDATE_ADSTATE);
                    }
                    adLoaded = nowAdState;
                    // Removing before reposting keeps only one 10009 pending, even when onStart
                    // has also posted one. The next check runs 5000 ms later.
                    handler.removeMessages(10009);
                    handler.sendEmptyMessageDelayed(10009, 5000);
                    break;
                case WHAT_UPDATE_ADSTATE:
                    break;
            }
        }
    };

    /**
     * Shows one row per ExpTask and routes each row's state button to doTask in the outer
     * activity.
     */
    public class ExpListAdapter extends BaseAdapter {
        private Context context;
        public List<ExpTask> expTaskList;
        public int itemHeight = 0;

        public ExpListAdapter(Context context, List<ExpTask> expTaskList) {
            this.context = context;
            this.expTaskList = expTaskList;
            // Each row is set to 10 percent of the screen height, done with integer math; a 1920
            // px screen gives 1920*10/100 = 192 px.
            itemHeight = ScreenUtil.getScreenHeight(context) * 10 / 100;
        }

        public void update(List<ExpTask> expTaskList) {
            this.expTaskList = expTaskList;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getView is never called on a null list.
            return expTaskList == null ? 0 : expTaskList.size();
        }

        @Override
        public Object getItem(int position) {
            return expTaskList == null ? null : expTaskList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_exp_task, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Layout params are reset on every bind because recycled views keep whatever params
            // they had before.
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            final ExpTask expTask = expTaskList.get(position);
            holder.tvTaskName.setText(expTask.getTaskName());
            holder.tvDoneNum.setText(expTask.getDoneNum() + "/" + expTask.getTotalNum());
            // A task is shown as done once doneNum reaches or passes totalNum. The background is
            // cleared with resource 0 and the text is grey; otherwise the button gets the drawable
            // and white text.
            if (expTask.getDoneNum() >= expTask.getTotalNum()) {
                holder.tvState.setBackgroundResource(0);
                holder.tvState.setTextColor(Color.GRAY);
                holder.tvState.setText("已完成");
            } else {
                holder.tvState.setBackgroundResource(R.drawable.shape_qarank_level);
                holder.tvState.setTextColor(Color.WHITE);
                holder.tvState.setText("去赚取");
            }
            // When totalNum is exactly 10000 the done/total counter is hidden; any other total
            // shows it.
            if (expTask.getTotalNum() == 10000) {
                holder.tvDoneNum.setVisibility(View.GONE);
            } else {
                holder.tvDoneNum.setVisibility(View.VISIBLE);
            }
            holder.tvTaskDescript.setText(expTask.getDescript());
            // The listener is replaced on every bind, so a recycled row always acts on the task at
            // its current position. doTask still runs for tasks that are already done and does its
            // own limit checks.
            holder.tvState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doTask(expTask);
                }
            });
            return convertView;
        }

        class ViewHolder {
            @ViewInject(id = R.id.tv_task_name)
            TextView tvTaskName;
            @ViewInject(id = R.id.tv_done_num)
            TextView tvDoneNum;
            @ViewInject(id = R.id.tv_task_descript)
            TextView tvTaskDescript;
            @ViewInject(id = R.id.tv_state)
            TextView tvState;

            ViewHolder(View parentView) {
                // Fills the four annotated TextViews from the inflated row once; getView then
                // reuses the holder through the view tag.
                ViewInjector.inject(this, parentView);
            }
        }
    }
}
