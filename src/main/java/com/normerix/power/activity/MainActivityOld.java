/*
 * Builds the older home screen, which fills ten tiles with names, colors, backgrounds and
 * passed/total level counts, and sends taps to the game, settings, MakeMoneyActivity and feedback
 * screens. onCreate queues a message that starts UserInfoService, then fills the views, applies
 * user awards and loads user info. Each onResume reapplies the day or night theme and initializes
 * the statistics and ad SDKs only after privacy consent. It also flushes pending privacy-dialog
 * statistics and checks whether this version is on a forced-update list. The back key drives a
 * two-press exit, tracked in currentTime: a second press within two seconds releases the ad views
 * and exits the app.
 */
package com.normerix.power.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.StatsAgent;
import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.channel.ChannelUtil;
import com.brinotia.base.config.BaseConfig;
import com.brinotia.base.util.app.AppUtils;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.TimeFormatter;
import com.brinotia.base.util.display.DisplayConfig;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.view.dialog.DialogResult;
import com.normerix.power.MyApplication;
import com.normerix.power.R;
import com.normerix.power.ad.AdManager;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.config.AppConstants;
import com.normerix.power.function.aboutset.activity.FeedBackActivity;
import com.normerix.power.function.aboutset.activity.SettingActivity;
import com.normerix.power.function.makeMoney.activity.MakeMoneyActivity;
import com.normerix.power.function.otherapp.exit.ExitDialog;
import com.normerix.power.function.otherapp.model.OtherApp;
import com.normerix.power.function.otherapp.util.RecommendAppUtil;
import com.normerix.power.function.privacy.PrivacyUtil;
import com.normerix.power.function.service.UserInfoService;
import com.normerix.power.games.base.DefaultLevelActivity;
import com.normerix.power.games.core.LevelConfig;
import com.normerix.power.games.ogshudu.logic.progress.ShuDuProgress;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.gold.StartDataCenter;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.util.CommonUtil;
import com.normerix.power.util.appstore.AppExit;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.util.aumeng.UmengFunctionStatsReporter;
import com.normerix.power.util.image.AssetImageLoader;
import com.normerix.power.util.misc.AwardProcessor;
import com.normerix.power.view.dialog.AlertDialogUtil;

/**
 *主界面，老版本
 */
public class MainActivityOld extends AppBaseActivity {

    /**
     * Time in milliseconds of the back press that opened the current exit window; 0 means no
     * window is open, so the next press always opens a new one.
     */
    public long currentTime = 0;
    /**
     * Version code cached for all instances in this process; 0 means it has not been read yet, so
     * isVersionIsCanUse reads it at most once.
     */
    public static int myVersion = 0;

    /**
     * Tile containers and their name, description and level labels are bound from the layout
     * through the ViewInject annotation and filled in by initData.
     */
    @ViewInject(id = R.id.rl_func_1)
    RelativeLayout rlFunc1;
    @ViewInject(id = R.id.rl_func_2)
    RelativeLayout rlFunc2;
    @ViewInject(id = R.id.rl_func_3)
    RelativeLayout rlFunc3;
    @ViewInject(id = R.id.rl_func_4)
    RelativeLayout rlFunc4;
    @ViewInject(id = R.id.rl_func_5)
    RelativeLayout rlFunc5;
    @ViewInject(id = R.id.rl_func_6)
    RelativeLayout rlFunc6;
    @ViewInject(id = R.id.rl_func_7)
    RelativeLayout rlFunc7;
    @ViewInject(id = R.id.rl_func_8)
    RelativeLayout rlFunc8;
    @ViewInject(id = R.id.rl_func_9)
    RelativeLayout rlFunc9;
    @ViewInject(id = R.id.rl_func_10)
    RelativeLayout rlFunc10;
    @ViewInject(id = R.id.rl_clockin)
    RelativeLayout rlClockIn;
    @ViewInject(id = R.id.rl_setting)
    RelativeLayout rlSetting;
    @ViewInject(id = R.id.rl_jianyi)
    RelativeLayout rlJianYi;
    @ViewInject(id = R.id.tv_func_desc_1)
    TextView tvFuncDesc1;
    @ViewInject(id = R.id.tv_func_desc_2)
    TextView tvFuncDesc2;
    @ViewInject(id = R.id.tv_func_desc_7)
    TextView tvFuncDesc7;
    @ViewInject(id = R.id.tv_func_desc_8)
    TextView tvFuncDesc8;
    @ViewInject(id = R.id.tv_func_desc_9)
    TextView tvFuncDesc9;
    @ViewInject(id = R.id.tv_func_desc_10)
    TextView tvFuncDesc10;

    @ViewInject(id = R.id.tv_func_name_1)
    TextView tvFuncName1;
    @ViewInject(id = R.id.tv_func_name_2)
    TextView tvFuncName2;
    @ViewInject(id = R.id.tv_func_name_3)
    TextView tvFuncName3;
    @ViewInject(id = R.id.tv_func_name_4)
    TextView tvFuncName4;
    @ViewInject(id = R.id.tv_func_name_5)
    TextView tvFuncName5;
    @ViewInject(id = R.id.tv_func_name_6)
    TextView tvFuncName6;
    @ViewInject(id = R.id.tv_func_name_7)
    TextView tvFuncName7;
    @ViewInject(id = R.id.tv_func_name_8)
    TextView tvFuncName8;
    @ViewInject(id = R.id.tv_func_name_9)
    TextView tvFuncName9;
    @ViewInject(id = R.id.tv_func_name_10)
    TextView tvFuncName10;

    @ViewInject(id = R.id.tv_func_level_1)
    TextView tvFuncLevel1;
    @ViewInject(id = R.id.tv_func_level_2)
    TextView tvFuncLevel2;
    @ViewInject(id = R.id.tv_func_level_3)
    TextView tvFuncLevel3;
    @ViewInject(id = R.id.tv_func_level_4)
    TextView tvFuncLevel4;
    @ViewInject(id = R.id.tv_func_level_5)
    TextView tvFuncLevel5;
    @ViewInject(id = R.id.tv_func_level_6)
    TextView tvFuncLevel6;
    @ViewInject(id = R.id.tv_func_level_7)
    TextView tvFuncLevel7;

    /**
     * Message code the handler reacts to by starting UserInfoService.
     */
    private static final int START_SYNCINFO_SERVICE = 2002;

    /**
     * Whether the update dialog has already been shown on this screen.
     */
    private boolean updateDialogShown = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_main_old;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler belongs to the main thread, so posting a message defers the service start
        // until onCreate and the current main-thread work have finished.
        handler.sendEmptyMessage(START_SYNCINFO_SERVICE);
        // initView and initData read the annotated view fields, so those fields must already be
        // bound when super.onCreate returns.
        initView();
        initData();
        AwardProcessor.applyUserAwards(activity);
        UserInfoManager.load();
    }

    /**
     * Created on the main thread when the activity is built. It handles only
     * START_SYNCINFO_SERVICE, and a failure to start the service is printed rather than thrown.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == START_SYNCINFO_SERVICE) {
                try {
                    //启动同步用户信息的服务
                    startService(new Intent(MyApplication.getAppContext(),
                            UserInfoService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        //根据当前是否是夜间模式，设置界面主题
        setDayOrNight();

        //同意隐私政策后才初始化广告sdk
        if (PrivacyUtil.isAgreePrivacy()
                && !AdManager.isShowADView() && !StatsAgent.secondaryInitialized) {
            // This path initializes the secondary SDK when the ad view flag is off. Its
            // secondaryInitialized check, like the one in the block below, keeps it from being
            // initialized twice.
            StatsAgent.initSecondary(context, "AD_SLOT_ID_PLACEHOLDER");
        }

        //同意隐私政策且可以使用三方sdk时再初始化
        if (PrivacyUtil.isAgreePrivacy() && AppStoreUtil.isCanUseDenSDK()) {
            BaseConfig.detailUrl = AppConstants.getDetailUrl();
            // Both SDK inits are guarded by their own flags, so repeated resumes initialize each
            // SDK at most once.
            if (!StatsAgent.initialized) {
                StatsAgent.init(context, AppConstants.appKey);
            }
            if (!StatsAgent.secondaryInitialized) {
                StatsAgent.initSecondary(context, "AD_SLOT_ID_PLACEHOLDER");
            }
            //上报尚未上报的隐私弹窗展示总次数
            if (SharedPrefs.getInt("key_unpost_privacydia_show_count", 0) > 0) {
                // The unposted counter only signals that a report is pending, and the value sent
                // is the total show count. The pending counter is then zeroed, so the same total
                // is not sent again on the next resume.
                UmengFunctionStatsReporter.reportFunctionUse("cs_ysdia_num",
                        SharedPrefs.getInt("key_privacydia_show_count", 0) + "", false);
                SharedPrefs.put("key_unpost_privacydia_show_count", 0);
            }
            //上传隐私弹窗展示最长时间
            String maxTime = SharedPrefs.getString("key_unpost_privacydia_max_showtime", "");
            // An empty string means no maximum show time is waiting. After it is reported the
            // value is reset to empty, so it is sent only once.
            if (!TextUtils.isEmpty(maxTime)) {
                UmengFunctionStatsReporter.reportFunctionUse("cs_ysdia_time",
                        maxTime, false);
                SharedPrefs.put("key_unpost_privacydia_max_showtime", "");
            }
        }

        //当前应用版本如果在“必须更新的版本”中，则弹框提示更新
        isVersionIsCanUse();
    }

    protected void initView() {
        // Full screen and a transparent bar are switched on only for one named channel while the
        // ad view flag is off. Every other case switches both off, so an earlier value never
        // lingers.
        if (ChannelUtil.getChannel().equals("huawei") && !AdManager.isShowADView()) {
            DisplayConfig.fullScreen = true;
            DisplayConfig.transparentBar = true;
        } else {
            DisplayConfig.fullScreen = false;
            DisplayConfig.transparentBar = false;
        }

        int feedbackNum = SharedPrefs.getInt("key_feedback_num", 0);
        // Once any feedback has been counted, the home feedback entry is hidden, which matches the
        // prompt in readyToFeedBack saying the entry closes after submitting.
        rlJianYi.setVisibility(feedbackNum > 0 ? View.GONE : View.VISIBLE);
    }

    protected void initData() {
        tvFuncName1.setText("趣味数学");
        // The difficulty hint on the first two tiles is set only when the ad view flag is on;
        // otherwise the description is left unchanged.
        if (AdManager.isShowADView()) {
            tvFuncDesc1.setText("(全级难度)");
        }
        // Each level-based tile shows progress as passed/total in full-width brackets; for
        // example, 3 passed out of 50 shown levels displays （3/50）.
        int totalLevel1 = LevelConfig.getMaxShowLevel(activity, GameType.OgBMath);
        int passLevel1 = LevelConfig.getUserPassLevel(GameType.OgBMath);
        tvFuncLevel1.setText("（" + passLevel1 + "/" + totalLevel1 + "）");
        AssetImageLoader.setBackground(rlFunc1, R.drawable.icon_main_func_math);

        tvFuncName2.setText("数学初练");
        if (AdManager.isShowADView()) {
            tvFuncDesc2.setText("(小学难度)");
        }
        int totalLevel2 = LevelConfig.getMaxShowLevel(activity, GameType.OgPrimMath);
        int passLevel2 = LevelConfig.getUserPassLevel(GameType.OgPrimMath);
        tvFuncLevel2.setText("（" + passLevel2 + "/" + totalLevel2 + "）");
        AssetImageLoader.setBackground(rlFunc2, R.drawable.icon_main_func_math);

        tvFuncName3.setText(GameType.getDisplayName(GameType.OgMathJiSuan));
        tvFuncName3.setTextColor(Color.parseColor("#6a87bf"));
        int totalLevel3 = LevelConfig.getMaxShowLevel(activity, GameType.OgMathJiSuan);
        int passLevel3 = LevelConfig.getUserPassLevel(GameType.OgMathJiSuan);
        tvFuncLevel3.setText("（" + passLevel3 + "/" + totalLevel3 + "）");
        AssetImageLoader.setBackground(rlFunc3, R.drawable.icon_main_func_bmath);

        tvFuncName4.setText(GameType.getDisplayName(GameType.OgMathShuLie));
        tvFuncName4.setTextColor(Color.parseColor("#6a87bf"));
        int totalLevel4 = LevelConfig.getMaxShowLevel(activity, GameType.OgMathShuLie);
        int passLevel4 = LevelConfig.getUserPassLevel(GameType.OgMathShuLie);
        tvFuncLevel4.setText("（" + passLevel4 + "/" + totalLevel4 + "）");
        AssetImageLoader.setBackground(rlFunc4, R.drawable.icon_main_func_bmath);

        tvFuncName5.setText("烧脑数独");
        tvFuncName5.setTextColor(Color.parseColor("#dc8647"));
        int totalLevel5 = LevelConfig.getMaxShowLevel(activity, GameType.OgShuDuAll);
        int passLevel5 = LevelConfig.getUserPassLevel(GameType.OgShuDuAll);
        tvFuncLevel5.setText("（" + passLevel5 + "/" + totalLevel5 + "）");
        AssetImageLoader.setBackground(rlFunc5, R.drawable.icon_main_func5);

        AssetImageLoader.setBackground(rlFunc6, R.drawable.icon_main_func_2048);
        tvFuncName6.setText("数字2048");
        tvFuncName6.setTextColor(Color.parseColor("#dc8647"));
        int totalLevel6 = LevelConfig.getMaxShowLevel(activity, GameType.Game2048);
        int passLevel6 = LevelConfig.getUserPassLevel(GameType.Game2048);
        tvFuncLevel6.setText("（" + passLevel6 + "/" + totalLevel6 + "）");

        tvFuncName7.setText("图形推理");
        tvFuncDesc7.setText("高智商专属");
        tvFuncName7.setTextColor(Color.parseColor("#5cc3c1"));
        int totalLevel7 = LevelConfig.getMaxShowLevel(activity, GameType.OgTuTuiMath);
        int passLevel7 = LevelConfig.getUserPassLevel(GameType.OgTuTuiMath);
        tvFuncLevel7.setText("（" + passLevel7 + "/" + totalLevel7 + "）");
        AssetImageLoader.setBackground(rlFunc7, R.drawable.icon_main_func_tuxing);

        // Tiles 8 to 10 are not level-based, so they show a fixed description instead of a
        // progress count.
        tvFuncName8.setText("题目练习");
        tvFuncName8.setTextColor(Color.parseColor("#dc8647"));
        tvFuncDesc8.setText("分年级题目");
        AssetImageLoader.setBackground(rlFunc8, R.drawable.icon_main_func4);

        tvFuncName9.setText("数学知识");
        tvFuncDesc9.setText("数学学习资料");
        tvFuncName9.setTextColor(Color.parseColor("#5cc3c1"));
        AssetImageLoader.setBackground(rlFunc9, R.drawable.icon_main_func4);
        rlFunc9.setVisibility(View.VISIBLE);
        // Tile 9 is made visible first and then hidden for one channel when the ad view flag is
        // off, so its visibility depends only on the current flags.
        if (AdManager.isShowADView() == false && AppStoreUtil.isVivoChannel()) {
            rlFunc9.setVisibility(View.GONE);
        }

        tvFuncName10.setText("更多题目");
        tvFuncDesc10.setText("百科知识题目");
        tvFuncName10.setTextColor(Color.parseColor("#5cc3c1"));
        AssetImageLoader.setBackground(rlFunc10, R.drawable.icon_main_func2);
        // Tile 10 is shown only while the ad view flag is on.
        rlFunc10.setVisibility(AdManager.isShowADView() ? View.VISIBLE : View.GONE);

        Long firstStartTime = CommonUtil.getFirstUseTime();
        int firstUseVersion = SharedPrefs.getInt("key_firstuse_version", 0);
        Logger.d(TAG + " firstUseVersion A=" + firstUseVersion + " firstStartTime=" + firstStartTime);

        // A non-positive first start time counts as invalid, so an install without a recorded time
        // is never treated as timed out.
        boolean isFirstStartInvalid = firstStartTime <= 0;
        // The first-use version is written only when none is stored. A valid first start that
        // TimeFormatter.isTimeOut reports as expired records 1; otherwise the installed version
        // code is recorded.
        if (firstUseVersion <= 0) {
            //首次启动时间有效且已超时，则使用版本号1，否则使用当前版本号
            if (!isFirstStartInvalid && TimeFormatter.isTimeOut(firstStartTime, 1)) {
                SharedPrefs.put(activity, "key_firstuse_version", 1);
            } else {
                int versionCode = AppUtils.getVersionCode(activity, getPackageName());
                SharedPrefs.put(activity, "key_firstuse_version", versionCode);
            }
        }
    }

    /**
     * Every listed tile is routed through this method. Most game tiles open DefaultLevelActivity
     * and tell it which game to load through the key_gametype extra, which holds the GameType key.
     */
    @ClickInject(ids = {R.id.rl_func_1, R.id.rl_func_2, R.id.rl_func_3, R.id.rl_func_4
            , R.id.rl_func_5, R.id.rl_func_6, R.id.rl_func_7, R.id.rl_func_8, R.id.rl_func_9
            , R.id.rl_clockin, R.id.rl_setting, R.id.rl_jianyi, R.id.rl_func_10})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_func_1://趣味数学
                Intent intent1 = new Intent(context, DefaultLevelActivity.class);
                intent1.putExtra("key_gametype", GameType.OgBMath.getKey());
                startActivity(intent1);
                break;
            case R.id.rl_func_2://数学初练
                Intent intent2 = new Intent(context, DefaultLevelActivity.class);
                intent2.putExtra("key_gametype", GameType.OgPrimMath.getKey());
                startActivity(intent2);
                break;
            case R.id.rl_func_3:
                Intent intent3 = new Intent(context, DefaultLevelActivity.class);
                intent3.putExtra("key_gametype", GameType.OgMathJiSuan.getKey());
                startActivity(intent3);
                break;
            case R.id.rl_func_4://数列题
                Intent intent4 = new Intent(context, DefaultLevelActivity.class);
                intent4.putExtra("key_gametype", GameType.OgMathShuLie.getKey());
                startActivity(intent4);
                break;
            case R.id.rl_func_5://烧脑数独
                // The sudoku tile starts through ShuDuProgress instead of DefaultLevelActivity and
                // passes null as its second argument.
                ShuDuProgress.start(activity, null);
                break;
            case R.id.rl_func_6://数字2048
                Intent intent6 = new Intent(context, DefaultLevelActivity.class);
                intent6.putExtra("key_gametype", GameType.Game2048.getKey());
                startActivity(intent6);
                break;
            case R.id.rl_func_7://图形推理
                Intent intent7 = new Intent(context, DefaultLevelActivity.class);
                intent7.putExtra("key_gametype", GameType.OgTuTuiMath.getKey());
                startActivity(intent7);
                break;
            case R.id.rl_func_9://数学知识
                break;
            case R.id.rl_func_10://更多题目
                // Opens FragmentActivity and selects what it shows with key_fragment_type 0.
                Intent intent8 = new Intent(activity, FragmentActivity.class);
                intent8.putExtra("key_fragment_type", 0);
                startActivity(intent8);
                break;
            case R.id.rl_clockin:
                Intent intent = new Intent(context, MakeMoneyActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_setting:
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.rl_jianyi:
                readyToFeedBack();//弹出意见反馈提示框
                break;
        }
    }

    /**
     * Shows an explanatory dialog before feedback; only the submit button, labelled 去反馈, opens
     * FeedBackActivity, and cancel does nothing.
     */
    private void readyToFeedBack() {
        AlertDialogUtil.AlertParams params = new AlertDialogUtil.AlertParams("    提交意见后首页的意见入口会关闭，后期请在‘设置—意见反馈’页面提交。\n" +
                "    请点击‘去反馈’按钮前往提交您的意见、建议、想要的功能、题目(如：逻辑推理、几何、概率统计、数字推理、应用题、资料分析等)",
                new DialogCallback() {
                    @Override
                    public void onSubmit(DialogResult dialog) {
                        startToActivity(FeedBackActivity.class);//跳转到意见反馈界面
                    }

                    @Override
                    public void onCancel(DialogResult dialog) {

                    }
                });
        //设置弹框宽度为屏幕宽度的85%
        params.width = (ScreenUtil.getScreenWidth(activity) * 85) / 100;
        // The width above multiplies before it divides to keep precision: a 1080-pixel screen
        // gives 1080*85/100 = 918, whereas dividing first would give 10*85 = 850.
        params.gravity = Gravity.LEFT;
        params.submitText = "去反馈";
        AlertDialogUtil.showAlertDialog(activity, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 按下键盘事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is consumed. Returning true stops the default back
        // handling from finishing the activity, and every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                //按下返回键时检查是否退出应用
                checkExist();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkExist() {
        // An exit window is open for 2000 ms. With currentTime at 0, or a press older than 2000
        // ms, this press opens a new window. For example, presses at 10,000 and 11,500 ms exit the
        // app, while presses at 10,000 and 12,500 ms each only show the toast.
        if (System.currentTimeMillis() - currentTime > 2000) {//没有连续点击两次
            /**
             * 用户信息有改动时，先保存用户信息
             */
            if (UserInfoService.isDataChanged()) {
                // Changed user info is uploaded on the first press, before a quick second press
                // can exit.
                UserInfoManager.uploadUserInfo(UserInfoManager.getUserInfo(), null);
            }

            //显示推荐应用弹框
            showExitDialog();

            showShortToast("连续点击两次退出");
            currentTime = System.currentTimeMillis();
        } else {//连续点击两次，关闭应用界面
            doExist();
            // Reset to 0 so the next press always opens a fresh window.
            currentTime = 0;
        }
    }

    private void showExitDialog() {
        // The exit dialog appears only when a recommended app exists and should be shown at this
        // place; otherwise the first back press just shows the toast.
        final OtherApp otherApp = RecommendAppUtil.getNextApp(activity);
        final boolean isShowAPP = RecommendAppUtil.shouldShowRecommend(activity, RecommendAppUtil.showPlace.APPEXIST);

        //有推荐应用且需要展示时，弹出退出弹框
        if(otherApp != null && isShowAPP) {
            ExitDialog.createExitDialog(activity, isShowAPP ? otherApp : null, new ExitDialog.ExitCallback() {
                @Override
                public void onExist() {
                    doExist();
                }

                @Override
                public void onSee() {
                    if (otherApp != null && isShowAPP) {
                        String pkgName = otherApp.packageName;
                        //评论自家应用
                        if (pkgName.equals(getPackageName())) {
                            AppUtils.openMarketForResult(activity, pkgName, 1001);
                            StatsAgent.onEvent(activity, "exist_goodcomment");
                        } else {//点击查看其他应用
                            StatsAgent.onEvent(activity, "exist_seeapp");
                            AppUtils.openMarketDetail(activity, pkgName);
                        }
                    }
                }
            });
        }
    }

    public void doExist() {
        // Ad views and the video ad manager are released before the activity finishes, and
        // AppExit.exitApp runs last to end the app.
        AdManager.getInstance().destroyNativeExpressView(activity);
        VideoAdManager.getInstance().destroy();
        finish();
        //执行退出操作
        AppExit.exitApp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(TAG, "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
        //从应用市场返回应用首页时调用
        if (requestCode == 1001) {
            // Request 1001 is the market launch for this app's own package from the exit dialog.
            // On return, the cached recommendations are dropped and key_is_recommended is set to
            // true.
            RecommendAppUtil.clearCachedApps();
            SharedPrefs.put(activity, "key_is_recommended", true);
        }
    }

    /**
     * 判断当前版本是否可用
     */
    private boolean isVersionIsCanUse() {
        //oppo渠道使用oppo的必须更新版本
        String mustUpdateVersion = StartDataCenter.getInstance().getExtraProperty2().mustUpdVersions;
        // A separate forced-update list replaces the general one for the channel this AppStoreUtil
        // check detects.
        if (AppStoreUtil.isOppo()) {
            mustUpdateVersion = StartDataCenter.getInstance().getExtraProperty2().mustUpdVersionOppo;
        }

        // An empty or missing list means no version is blocked, so the method returns true without
        // showing a dialog.
        if (TextUtils.isEmpty(mustUpdateVersion)) {
            Logger.i(TAG + " isVersionIsCanUse true " + " mustUpdVersions=" + mustUpdateVersion);
            return true;
        }
        if (myVersion == 0) {
            myVersion = AppUtils.getVersionCode(activity, getPackageName());
        }
        // The check looks for the decimal version code as a whole number within the stored
        // string; for example, version 25 is blocked by the string "25" but not by "250".
        boolean isCanUse = !mustUpdateVersion.matches("(?s).*(?<!\\d)" + myVersion + "(?!\\d).*");
        Logger.i(TAG + " isVersionIsCanUse isCanUse=" + isCanUse + " myVersion=" + myVersion + " " +
                " mustUpdVersions=" + mustUpdateVersion);
        // updateDialogShown keeps the dialog from stacking up on every onResume of this instance,
        // though a new instance checks again.
        if (!isCanUse && !updateDialogShown) {
            updateDialogShown = true;
            String warning = "温馨提示：此版本因有bug需要更新新版本使用，点击去更新前往应用市场下载更新新版本。\n" +
                    "若无法更新可以联系客服QQ：" + AppConstants.customerServiceId + " ；\n" +
                    "或客服微信：" + AppConstants.customerServiceAccount;
            AlertDialogUtil.AlertParams params = new AlertDialogUtil.AlertParams(warning,
                    false, false, new DialogCallback() {
                @Override
                public void onSubmit(DialogResult dialog) {
                    AppUtils.openAppMarket(activity);
                }

                @Override
                public void onCancel(DialogResult dialog) {
                    doExist();
                }
            });
            // The dialog cannot be dismissed by tapping outside, by the back key or by a button.
            // Submit opens the market and leaves the dialog up, while the cancel button, labelled
            // 退出, calls doExist.
            params.dismissOnButton = false;
            params.showTitleBar = false;
            params.cancelable = false;
            params.cancelText = "退出";
            params.submitText = "去更新";
            params.gravity = Gravity.LEFT;
            int screenWidth = ScreenUtil.getScreenWidth(activity);
            // The width is 90% of the screen, truncated to an int; for example, 1080 pixels gives
            // 972.
            params.width = (int) (screenWidth * 0.9);
            AlertDialogUtil.showAlertDialog(activity, params);
        }
        return isCanUse;
    }

}
