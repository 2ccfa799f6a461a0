/*
 * Runs one sudoku puzzle screen. It loads the question for the current level and difficulty from
 * QuestionDao into a SuDuGridView, wires the nine digit buttons and the draft, auto-draft, erase,
 * hint, refresh and rules controls, and reacts to grid events through gridListener. Paid actions
 * either deduct gold through UserInfoManager or play a rewarded video; because the reward arrives
 * later in onRewardEarned, pendingAction remembers which action to finish, and a showing pass
 * dialog means the reward doubles the level's gold instead. When the grid reports every cell
 * correct, showResultDialog grants first-pass gold, saves progress and shows PassTextContentView,
 * whose listener moves on to the next level or closes the screen. A Handler polls video readiness
 * between onStart and onStop and drives the ad hint icon and the double-reward button.
 */
package com.normerix.power.games.ogshudu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.player.SoundPlayer;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.TimeFormatter;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.view.ViewUtils;
import com.brinotia.base.view.dialog.DialogResult;
import com.github.florent37.viewanimator.ViewAnimator;
import com.normerix.power.MyApplication;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.ad.AdManager;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.config.VideoAdConfigParser;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.games.core.FanBeiUtil;
import com.normerix.power.games.core.GoldRules;
import com.normerix.power.games.core.LevelConfig;
import com.normerix.power.games.db.RewardDoubleDao;
import com.normerix.power.games.ogshudu.data.QuestionDao;
import com.normerix.power.games.ogshudu.grid.SuDuCell;
import com.normerix.power.games.ogshudu.widget.grid.SuDuGridView;
import com.normerix.power.games.ogshudu.model.ShuDuQa;
import com.normerix.power.games.view.PassTextContentView;
import com.normerix.power.games.view.dialog.GoldOrVideoDialog;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.util.ShareUtil;
import com.normerix.power.util.aumeng.UmengFunctionStatsReporter;
import com.normerix.power.view.dialog.AlertDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The question shown is chosen by level and difficulty, and the rest of the state tracks draft
 * modes, pending video rewards and the pass dialog.
 */
public class ShuDuGameActivity extends AppBaseActivity {

    private final static String TAG = "SuDoActivity";
    private static final int MSG_UNUSED_1=1;
    private static final int MSG_UNUSED_2=2;

    // 关卡类型
    public static final String KEY_GAME_TYPE = "keyGameType";

    /**
     * Built in initViews rather than injected. The activity reads draftMode, autoDraft and the
     * selected cell from it and never keeps its own copy of the puzzle state.
     */
    private SuDuGridView sudokuView;
    /**
     * Holds the nine digit buttons in order, so index i is the button for digit i + 1. Both
     * highlightNumbers and the click listeners depend on this order.
     */
    private List<TextView> numberViews;// 数字
    private TextView numberView1, numberView2, numberView3, numberView4, numberView5, numberView6, numberView7, numberView8, numberView9;


    /**
     * Created lazily the first time the hint icon is already visible, then reused for every later
     * flash.
     */
    private com.github.florent37.viewanimator.AnimationBuilder blinkAnimator;  // 广告按钮提示动画
    private SoundPlayer soundPlayer;

    /**
     * One-based question number read from the "key_select_level" extra, with 1 as the default.
     * onNext increments it, and it keys both question loading and reward records.
     */
    private int level;
    private int difficulty = 0; // 难度: 0=全部, 1=初级, 2=中级, 3=高级, 4=困难
    private ShuDuQa currentQuestion;
    private QuestionDao questionRepo;
    private int themeColor;
    /**
     * Set to false by showResultDialog and to true once the doubled reward is paid, so
     * canShowPassAd hides the double button for the rest of that dialog.
     */
    private boolean rewardClaimed;
    private GameType gameType = GameType.OgShuDuAll;
    /**
     * Records the level on which auto draft was last switched on. While it equals level, the
     * toggle skips the paid dialog. After onNext moves from level 4 to level 5, the values differ
     * and turning it on costs again.
     */
    private int autoDraftLevel = 0; // 已开启自动草稿标记的关卡
    /**
     * Set just before a video is shown, and read and then reset to 0 by onRewardEarned. Any value
     * other than 1 or 2 means the reward only shows no message.
     */
    private int pendingAction = 0; // 视频回调后待处理: 1=开启自动草稿标记, 2=刷新题目

    /**
     * setupGame uses these bound views immediately after super.onCreate, so the injection must
     * already have run by then.
     */
    @ViewInject(id = R.id.rl_game_content)
    RelativeLayout rlGameContent;
    @ViewInject(id = R.id.tv_draft)
    TextView tvDraft;
    @ViewInject(id = R.id.tv_draft_auto)
    TextView tvDraftAuto;
    @ViewInject(id = R.id.rl_draft)
    RelativeLayout rlDraft;
    @ViewInject(id = R.id.rl_draft_auto)
    RelativeLayout rlDraftAuto;
    @ViewInject(id = R.id.rl_cachu)
    RelativeLayout rlCachu;
    @ViewInject(id = R.id.rl_tishi)
    RelativeLayout rlTishi;
    @ViewInject(id = R.id.iv_draft)
    ImageView ivDraft;
    @ViewInject(id = R.id.iv_draft_auto)
    ImageView ivDraftAuto;
    @ViewInject(id = R.id.iv_draft_openclose)
    ImageView ivDraftOpenClose;
    @ViewInject(id = R.id.iv_draft_auto_openclose)
    ImageView ivDraftAutoOpenClose;
    @ViewInject(id = R.id.iv_cachu)
    ImageView ivCachu;
    @ViewInject(id = R.id.iv_tishi)
    ImageView ivTishi;
    @ViewInject(id = R.id.iv_refresh_qa)
    ImageView ivRefreshQa;
    @ViewInject(id = R.id.tv_rull)
    TextView tvRull;
    @ViewInject(id = R.id.tv_level)
    TextView tvLevel;
    @ViewInject(id = R.id.tv_gold)
    TextView tvGold;
    @ViewInject(id = R.id.tv_title)
    TextView tvTitle;
    @ViewInject(id = R.id.pass_dialog_view)
    PassTextContentView passDialogView;
    @ViewInject(id = R.id.rl_ad)
    RelativeLayout rlAd;
    @ViewInject(id = R.id.layout_ad)
    RelativeLayout layoutAd;

    /**
     * Created on the thread that builds the activity, so every message, including the hide and
     * double-button messages sent from ad callbacks, is handled on that thread. The WHAT_ fields
     * below have constant initializers, which lets them serve as case labels.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_HIDE_AD_ICON:
                    // Hides the auto-draft open/close icon, which doubles as the ad hint icon made
                    // visible by updateAdHintAnimation.
                    ivDraftAutoOpenClose.setVisibility(View.GONE);
                    break;
                case WHAT_PASS_DIALOG_ADD_DOUBLE:
                    // This message is sent whether or not a pass dialog is open, and canShowPassAd
                    // filters out the cases where the double button must not appear.
                    if (canShowPassAd()) {
                        passDialogView.showRewardDouble(true, true);// 直接显示看视频加倍
                    }
                    break;
                case WHAT_PASS_DIALOG_REMOVE_DOUBLE:
                    if (null != passDialogView && passDialogView.isShowing()) {
                        passDialogView.hideDoubleButton();
                    }
                    break;

                case WHAT_CHECK_ADLOAD:
                    // 检测广告加载完成
                    boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                    // The poll reschedules itself. Removing pending copies first keeps a single
                    // poll in the queue even if onStart posts another, and onStop removes it to
                    // end the loop.
                    Logger.debug(TAG + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                    if (isAdLoaded) {
                        //已经加载好/缓存到视频，更新广告按钮的提示状态
                        updateAdHintAnimation();
                    }
                    // 移除原来的播放间隔检测消息
                    handler.removeMessages(WHAT_CHECK_ADLOAD);
                    // 重新发送播放间隔检测消息
                    handler.sendEmptyMessageDelayed(WHAT_CHECK_ADLOAD, VideoAdConfigParser.SUCCESS_REQUEST_INTERVAL);
                    break;
            }
        }

    };

    /**
     * Message codes that are handled by the Handler above.
     */
    private final int WHAT_HIDE_AD_ICON = 10006;
    private final int WHAT_CHECK_ADLOAD = 10009;
    private final int WHAT_PASS_DIALOG_ADD_DOUBLE = 10007;
    private final int WHAT_PASS_DIALOG_REMOVE_DOUBLE = 10008;
    /**
     * 视频广告监听器
     */
    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {

        @Override
        public void onAdShowReady() {
            // Fires once the video is cached, so the ad hint can appear without waiting for the
            // next poll.
            Logger.debug(TAG, "onAdShowReady");
            //已经加载好/缓存到视频，更新广告按钮的提示状态
            updateAdHintAnimation();
        }

        @Override
        public void onAdShow() {
            Logger.debug(TAG, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Logger.debug(TAG, "onAdClick");
        }

        @Override
        public void onAdClose() {
            Logger.debug(TAG, "onAdClose");
            // Sent through the handler so the view change happens on the handler's thread.
            handler.sendEmptyMessage(WHAT_HIDE_AD_ICON);
        }

        @Override
        public void onReward() {
            // Delegates to onRewardEarned, which decides from the pass dialog and pendingAction
            // what the reward buys.
            Logger.debug(TAG, "onReward");

            // 获得看完视频奖励
            onRewardEarned();
        }
    };

    /**
     * Gold granted by the latest showResultDialog. It stays 0 when a level is replayed, and 0 also
     * suppresses the double button.
     */
    int addGold = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_sudu_game;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent extra leaves level at 1.
        level = getIntent().getIntExtra("key_select_level", 1);
        // 获取关卡类型
        String gameTypeKey = getIntent().getStringExtra(KEY_GAME_TYPE);
        gameType = GameType.fromKey(gameTypeKey);
        // setupGame must run first, because it creates sudokuView through initViews and
        // startQuestion loads the question into that view.
        setupGame();
        initGame();
    }

    /**
     * 初始化变量初始化基本View
     */
    private void setupGame() {
        this.themeColor = MyApplication.getAppContext().getResources().getColor(R.color.themecolor_1);
        // Maps each difficulty game type to 1 through 4. Any other type, including the default
        // OgShuDuAll, gets 0.
        if (gameType == GameType.OgShuDuChuji) {
            difficulty = 1; // 初级
        } else if (gameType == GameType.OgShuDuZhongji) {
            difficulty = 2; // 中级
        } else if (gameType == GameType.OgShuDuGaoji) {
            difficulty = 3; // 高级
        } else if (gameType == GameType.OgShuDuKunNan) {
            difficulty = 4; // 困难
        } else {
            difficulty = 0; // 全部
        }

        // Preloads the three clips that are later played by resource id.
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.click, R.raw.answerright);
        // 初始化数独视图
        initViews();

        ViewUtils.setUnderline(tvRull);

        tvTitle.setText(GameType.getDisplayName(gameType));

        // 初始化所有 icon 颜色
        ivCachu.setColorFilter(themeColor);
        ivTishi.setColorFilter(themeColor);
        ivRefreshQa.setColorFilter(themeColor);
    }

    private void updateLevelText() {
        // Shows the level as "第N题", for example "第7题".
        tvLevel.setText("第" + level + "题");
    }

    private void updateGoldText() {
        tvGold.setText(UserInfoManager.getGoldText());
    }

    /**
     * 初始化视图 获得题库
     */
    private void initGame() {
        // Only initGame assigns questionRepo, so startQuestion and refreshQuestion depend on this
        // call running first.
        questionRepo = QuestionDao.getInstance(activity);
        startQuestion();
    }

    private void startQuestion() {
        updateLevelText();

        Logger.debug(TAG + " level=" + level + " hardTYpe=" + difficulty);
        // Replaces the current question for the level and difficulty pair. After a refresh, this
        // returns the newly generated question.
        currentQuestion = questionRepo.getShuDuByLevel(level, difficulty);
        // The grid receives both the puzzle and its answer, so it can judge cells itself and
        // report through gridListener.
        sudokuView.loadQuestion(currentQuestion.getQuestion(), currentQuestion.getRightAnswer());

        // Restarts the answer timer that showResultDialog reads.
        questionStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The native ad and video playback are started here and torn down in onPause, which keeps
        // them in step with visibility.
        AdManager.getInstance().showNativeExpressView(activity, rlAd);
        VideoAdManager.getInstance().resumeAd();

        // 显示更新金币
        updateGoldText();

        // Re-shows or flashes the hint icon on each return to the screen.
        updateAdHintAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().cleanNativeExpressView(activity);
        VideoAdManager.getInstance().stopAd();
    }

    @Override

    protected void onStart() {
        // The listener is registered on every start, and the readiness poll started here runs
        // until onStop removes it.
        super.onStart();
        Logger.debug(TAG + " onStart***********");
        // 注册视频广告监听器
        VideoAdManager.getInstance().registerListener(this, videoAdListener);

        // 启动广告检测定时器
        handler.sendEmptyMessage(WHAT_CHECK_ADLOAD);
    }

    /**
     * Set by startQuestion and reset by showResultDialog, so elapsed time always counts from the
     * latest load or pass.
     */
    protected long questionStartTime;// 答题计时，开始时间戳

    @Override
    protected void onStop() {
        super.onStop();
        // Without this removal the self-rescheduling poll would keep running in the background.
        handler.removeMessages(WHAT_CHECK_ADLOAD);
    }

    /**
     * Only these three controls use click injection. The draft, auto-draft and erase listeners are
     * attached in initViews.
     */
    @ClickInject(ids = {R.id.rl_refresh_qa, R.id.rl_tishi, R.id.tv_rull})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_rull:
                Intent intent = new Intent(activity, ShuDuGuideActivity.class);
                intent.putExtra("KEY_IsOverJumpToGameActivity", false);
                startActivity(intent);
                break;
            case R.id.rl_tishi:
                showHint();
                break;
            case R.id.rl_refresh_qa:
                onRefreshQaClicked();
                break;
        }
    }

    /**
     * 显示提示：扣除学币后为当前选择的格子填入正确答案
     */
    private void showHint() {
        // The grid's current cell is read when the hint is clicked, and the confirm callback below
        // keeps that same object.
        SuDuCell curItemModel = sudokuView.getCurItemModel();
        // A cell needs no hint if it holds any draft candidates or already shows its answer. A
        // cell with value 5 and answer 5 is refused. An empty cell, or one holding 3 where 7 is
        // the answer, with no candidates goes on to the cost check.
        boolean isFillNumber = (curItemModel.getCandidateCount() > 0 || (curItemModel.value > 0 && curItemModel.value == curItemModel.answer));
        if (isFillNumber) {
            // 当前位置不需要提示
            showLongToast("当前位置不需要提示");
            return;
        }
        // The price depends on game type, level and VIP status.
        int needGold = GoldRules.calcMinusGold(gameType, level, UserInfoManager.isVip());
        int ownerGold = UserInfoManager.getGold();
        // With a price of 50 and a balance of 30, the user only gets a toast, and no dialog or
        // deduction follows.
        if (ownerGold < needGold) {
            String goldNoMessage = "学币不足，本次提示需要" + needGold + "学币，您只有" + ownerGold + "学币";
            // 学币不足
            showLongToast(goldNoMessage);
            return;
        }
        String showHintSureTxt = "确认提示：扣除【" + needGold + "】学币为你提示当前选择位置答案";
        // Gold is deducted only in onSubmit. Cancelling leaves both the balance and the cell
        // unchanged.
        AlertDialogUtil.AlertParams params = new AlertDialogUtil.AlertParams(showHintSureTxt,
                true, true, true, true, new DialogCallback() {
            // 确认返回按钮
            @Override
            public void onSubmit(DialogResult dialogResult) {
                // 扣除学币
                UserInfoManager.addGold(-needGold);
                soundPlayer.play(R.raw.money);
                // The cell's correct value is written through the grid, so the grid does its own
                // correctness handling exactly as for a tapped digit.
                int correctValue = curItemModel.getCorrectValue();
                sudokuView.setSelectAnswer(correctValue);
                String tip = "已为您成功提示数字【" + correctValue + "】剩余" + UserInfoManager.getGold() + "学币";
                AlertDialogUtil.showSimpleAlert(activity, tip);
                // 显示学币
                updateGoldText();
            }

            @Override
            public void onCancel(DialogResult dialogResult) {
            }
        });
        // Sizes the dialog from the screen. On a 1080×2340 screen this gives 972 pixels wide and
        // 2340 × 33 / 100 = 772 pixels high after integer division.
        params.width = ScreenUtil.getScreenWidth(activity) * 90 / 100;
        params.height = ScreenUtil.getScreenHeight(activity) * 33 / 100;
        AlertDialogUtil.showAlertDialog(activity, params);
    }


    /**
     * 开始广告按钮的提示动画
     */
    private void updateAdHintAnimation() {
        handler.sendEmptyMessage(10005);
        // Lets an open pass dialog pick up the double button once a video becomes ready.
        handler.sendEmptyMessage(WHAT_PASS_DIALOG_ADD_DOUBLE);
        // The first call only reveals the icon. Each later call while it is visible flashes it
        // once over 1500 ms, reusing the same builder.
        if (ivDraftAutoOpenClose.getVisibility() == View.VISIBLE) {
            if (blinkAnimator == null) {
                blinkAnimator = ViewAnimator.animate(ivDraftAutoOpenClose).duration(1500);
            }
            blinkAnimator.repeatCount(1);
            blinkAnimator.flash().start();
        } else {
            ivDraftAutoOpenClose.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 是否可以显示看视频加倍领取
     * 过关对话框显示中、本次未领取加倍、允许显示广告且本关未领取过加倍时才显示
     */
    private boolean canShowPassAd() {
        // 过关对话框显示状态下
        if (null != passDialogView && passDialogView.isShowing()) {
            // The in-memory flag covers the open dialog, and the stored record below covers the
            // same level passed again later.
            if (rewardClaimed) {
                // 如果广告看过了，没有再次显示的可能
                return false;
            }
            if (!AdManager.isShowADView()) {
                //不显示广告
                return false;
            }
            // The reward record is persistent and keyed by game type and level, so a level whose
            // double was claimed once never offers it again.
            return !RewardDoubleDao.getInstance(activity).isRewarded(gameType, 0, level);
        }
        return false;
    }

    /**
     * 获得看完视频奖励回调
     */
    protected void onRewardEarned() {
        // An empty message means no alert, which is what happens when pendingAction is 0 and no
        // pass dialog is open.
        String passDialogRewardMsg = "";
        // 过关对话框显示状态下
        if (passDialogView.isShowing()) {
            // 加倍学币
            int finalAddGold = GoldRules.calcGoldReward(gameType, level, true);
            int allGold = finalAddGold + GoldRules.calcGoldReward(gameType, level, false);
            UserInfoManager.addGold(finalAddGold);
            soundPlayer.play(R.raw.money);
            // 显示学币
            updateGoldText();
            // Hiding the double button and the hint icon goes through the handler, matching the
            // other ad-driven view changes.
            handler.sendEmptyMessage(WHAT_PASS_DIALOG_REMOVE_DOUBLE);
            handler.sendEmptyMessage(WHAT_HIDE_AD_ICON);
            passDialogView.setTvGold(allGold);
            passDialogRewardMsg = "加倍成功获得：" + finalAddGold + " 学币；\n本次过关总共获得：" + allGold + "学币";
            showLongToast(passDialogRewardMsg);
            // Both marks are needed. The flag blocks a repeat in this dialog, and the stored
            // record blocks it on later passes of the level.
            rewardClaimed = true;
            // 标记已领
            RewardDoubleDao.getInstance(activity).saveReward(gameType, 0, level);
            FanBeiUtil.addUsedCount();
        } else {
            // Completes the action chosen before the video: 1 turns on auto draft, 2 loads a new
            // question.
            if (pendingAction == 1) {
                toggleAutoDraft();
                passDialogRewardMsg = "自动草稿标记功能已开启";
            } else if (pendingAction == 2) {
                refreshQuestion();
                passDialogRewardMsg = "题目已刷新";
            }
        }
        if (!TextUtils.isEmpty(passDialogRewardMsg)) {
            AlertDialogUtil.showSimpleAlert(activity, passDialogRewardMsg);
        }
        // Always reset, so a later reward cannot repeat an earlier action.
        pendingAction = 0;
    }

    /**
     * 显示结算对话框
     */
    private void showResultDialog() {
        // 设置可以领取
        rewardClaimed = false;
        // Cleared first so a replayed level reports 0 gold and the double button stays hidden.
        addGold = 0;
        long currentTimeMillis = System.currentTimeMillis();
        // The cast applies to the millisecond difference before the division. For example, 95,400
        // ms becomes 95 seconds. The value is only logged.
        int curQaTimeSecond = (int) (currentTimeMillis - questionStartTime) / (1000);
        Logger.debug(TAG + " showResultDialog curQaBeginTime=" + TimeFormatter.formatTime(questionStartTime) + " curQaTimeSecond=" + curQaTimeSecond);
        questionStartTime = currentTimeMillis;
        // This switches the mode through toggleAutoDraft, so the icons follow, and it is only made
        // while auto draft is on.
        if (sudokuView.autoDraft) {
            toggleAutoDraft();
        }
        // 首次通过该关时发放学币并保存进度
        int maxLevel = UserInfoManager.getLevel(gameType);
        // Gold is paid only on the first pass. With a saved level of 5, passing level 5 grants
        // gold and saves 6 as progress, while replaying level 3 grants nothing.
        if (level >= maxLevel) {
            addGold = GoldRules.calcGoldReward(gameType, level, false);
            UserInfoManager.saveGameProgress(gameType, addGold, level + 1, 0);
            // 显示学币
            updateGoldText();
            soundPlayer.play(R.raw.money);
        }
        Logger.debug(TAG + " showPassDialog addGold=" + addGold);
        // On the last configured level, the message below replaces the "keep going" text. The
        // dialog then shows a double button only when canShowPassAd holds and gold was granted.
        // With a ready video it is added after 500 ms through the handler, otherwise it appears in
        // its loading state.
        String passMsg = "恭喜答对数独第 " + level + "题，不要骄傲后面还有更难的题，加油哟。\n";
        // 根据游戏类型设置最大关卡数
        int levelGameTypeMax = LevelConfig.getMaxShowLevel(activity, gameType);
        if (level>=levelGameTypeMax) {
                passMsg = "您已经答对了我们的所有数独题目";
        }
        // 显示结算
        passDialogView.show(activity, gameType, level, passMsg, addGold,
                true, passListener);

        // 显示[翻倍领取按钮]
        if (canShowPassAd() && addGold != 0) {
            //已经加载好/缓存到视频，更新广告按钮的提示状态
            if(VideoAdManager.getInstance().isVideoReady()){
                // 直接显示看视频加倍
                handler.sendEmptyMessageDelayed(WHAT_PASS_DIALOG_ADD_DOUBLE, 500);
            }else{
                //视频没有ready，显示正在加载广告中
                 passDialogView.showRewardDouble(false, true);
            }
        }
    }

    /**
     * 过关对话框的按钮回调(分享、关闭、下一题、看视频加倍)
     */
    PassTextContentView.ActionListener passListener = new PassTextContentView.ActionListener() {
        // The reward lands in onRewardEarned. The dialog is still showing at that point, so the
        // doubling branch runs there.
        @Override
        public void onDouble() {
            //直接显示广告，看完视频后翻倍领取
            VideoAdManager.getInstance().showAdDirect();
            //友盟翻倍统计
            UmengFunctionStatsReporter.reportGameFanBei(gameType);
        }

        @Override
        public void onBack() {
            finish();
        }

        @Override
        public void onNext() {
            // 根据游戏类型设置最大关卡数
			int levelGameTypeMax = LevelConfig.getMaxShowLevel(activity, gameType);
            // On the last level, "next" closes the screen. Otherwise the next question loads and
            // its timer restarts.
            if(level>=levelGameTypeMax ) {
                // 已是最后一题，直接返回
                finish();
            } else {
                level++;
                startQuestion();
            }
        }

        @Override
        public void onShare() {
            // Builds the share message from the game's display name, the level and the app name.
            String shareText = "我通过了" + GameType.getDisplayName(gameType) + "第" + level + "关，一起来'" + getStringResource(R.string.app_name) + "'答题吧";
            ShareUtil.shareApp(activity, shareText);
        }
    };

    /**
     * 刷新当前题目：看视频或扣除学币
     */
    private void onRefreshQaClicked() {
        // A ready video switches the offer to watching it, and -1 is passed as the cost. Without a
        // video, the refresh costs 200 gold.
        boolean isHasAd = VideoAdManager.getInstance().isVideoReady();
        int costGod = isHasAd ? -1 : 200;
        String hintText = (isHasAd ? "观看视频" : "扣除" + costGod + "学币") + "可刷新题目，有可能刷新后的题目更适合你哟";
        GoldOrVideoDialog.showDefault(activity, isHasAd, costGod, costGod, hintText, new GoldOrVideoDialog.GoldOrVideoListener() {
            @Override
            public void onVideo() {
                // Must be set before the video starts, so that onRewardEarned knows to refresh.
                pendingAction = 2;
                VideoAdManager.getInstance().showAdDirect();
                //友盟统计 刷新题目
                UmengFunctionStatsReporter.reportAdVideoShowType(gameType, 6);
            }

            @Override
            public void onGold(int gold) {
                // 扣除学币
                UserInfoManager.addGold(-gold);
                // The balance has already dropped by the time the sound plays and the new question
                // loads.
                soundPlayer.play(R.raw.money);
                refreshQuestion();
                String tip = "题目已刷新，扣除" + gold + "学币，剩余" + UserInfoManager.getGold() + "学币";
                AlertDialogUtil.showSimpleAlert(activity, tip);
                // 显示学币
                updateGoldText();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void refreshQuestion() {
        // Generates and stores a replacement question for this level and difficulty. startQuestion
        // then reads it back, which also resets the level text and timer.
        questionRepo.generateAndSave(level, difficulty);
        startQuestion();
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        // 从界面上获取数字格子视图
        numberViews = new ArrayList<TextView>();
        // Each button is looked up by its own id, and the order in which they are added to
        // numberViews fixes the digit each one enters.
        numberView1 = (TextView) this.findViewById(R.id.textview1);
        numberView2 = (TextView) this.findViewById(R.id.textview2);
        numberView3 = (TextView) this.findViewById(R.id.textview3);
        numberView4 = (TextView) this.findViewById(R.id.textview4);
        numberView5 = (TextView) this.findViewById(R.id.textview5);
        numberView6 = (TextView) this.findViewById(R.id.textview6);
        numberView7 = (TextView) this.findViewById(R.id.textview7);
        numberView8 = (TextView) this.findViewById(R.id.textview8);
        numberView9 = (TextView) this.findViewById(R.id.textview9);
        numberViews.add(numberView1);
        numberViews.add(numberView2);
        numberViews.add(numberView3);
        numberViews.add(numberView4);
        numberViews.add(numberView5);
        numberViews.add(numberView6);
        numberViews.add(numberView7);
        numberViews.add(numberView8);
        numberViews.add(numberView9);

        // Digits run from 1 to 9. Each tag starts enabled, and setCellState later flips its
        // selected flag.
        for (int i = 1; i <= numberViews.size(); i++) {
            TextView tv = numberViews.get(i - 1);
            CellTag tag = new CellTag();
            tag.selected = true;
            tag.number = i;
            tv.setTag(tag);
            tv.setText("" + i);

            // 数字的监听
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 获取数字
                    CellTag tmp = (CellTag) v.getTag();
                    // Passes the digit together with the enabled flag that highlightNumbers last
                    // set through setCellState.
                    sudokuView.selectNumber(tmp.number, tmp.selected);
                }
            });
        }

        // 初始化数独视图
        sudokuView = new SuDuGridView(this, gridListener);
        sudokuView.setBackgroundColor(this.getResources().getColor(R.color.black_half20));
        // gridListener is a field initializer, so it is already set when onCreate calls into
        // initViews.
        rlGameContent.addView(sudokuView);
        sudokuView.requestFocus();

        // 草稿按钮
        rlDraft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 切换草稿选择模式
                sudokuView.toggleDraftMode();
                // The mode is read back after the grid toggles it, so the icons, image and label
                // color follow the grid's actual state.
                boolean draftMode = sudokuView.draftMode;
                setIconTint(ivDraft, draftMode);
                // 图标切换
                setIconTint(ivDraftOpenClose, draftMode);
                ivDraftOpenClose.setImageResource(draftMode ? R.drawable.sdicon_draft_open : R.drawable.sdicon_draft_close);
                tvDraft.setTextColor(draftMode ? themeColor : getColorRes(R.color.black));
            }
        });
        // Both draft icons start grey because draft mode starts off.
        setIconTint(ivDraft, false);
        setIconTint(ivDraftOpenClose, false);

        // 自动标记草稿
        rlDraftAuto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 未开启且当前关卡未开启过 → 弹窗确认
                if (!sudokuView.autoDraft && autoDraftLevel != level) {
                    // Only turning auto draft on for a level not yet unlocked opens the paid
                    // dialog. Turning it off, or back on within the same level, goes straight to
                    // toggleAutoDraft.
                    boolean isHasAd = VideoAdManager.getInstance().isVideoReady();
                    int costGod = isHasAd ? -1 : 200;
                    String hintText = (isHasAd ? "观看视频" : "扣除" + costGod + "学币") + "打开自动标记功能更有利于答题哟,开启后本关答题中有效（即关闭后可重新直接开启）";
                    GoldOrVideoDialog.showDefault(activity, isHasAd, costGod, costGod, hintText, new GoldOrVideoDialog.GoldOrVideoListener() {
                        @Override
                        public void onVideo() {
                            // Recorded so that onRewardEarned turns auto draft on once the video
                            // pays out.
                            pendingAction = 1;
                            VideoAdManager.getInstance().showAdDirect();
                            //友盟统计 自动标记
                            UmengFunctionStatsReporter.reportAdVideoShowType(gameType, 5);
                        }

                        @Override
                        public void onGold(int gold) {
                            // 开启功能并扣除学币
                            toggleAutoDraft();
                            // Auto draft was off when the dialog opened, so the toggle just above
                            // switched it on and recorded autoDraftLevel before the deduction.
                            UserInfoManager.addGold(-gold);
                            updateGoldText();
                            AlertDialogUtil.showSimpleAlert(activity, "自动草稿标记功能已开启，已扣除" + gold + "学币，剩余：" + UserInfoManager.getGold() + "学币");
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    toggleAutoDraft();
                }
            }
        });
        setIconTint(ivDraftAuto, false);
        setIconTint(ivDraftAutoOpenClose, false);
        // 擦除按钮
        rlCachu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Erasing is handled entirely by the grid.
                sudokuView.eraseCell();
            }
        });
    }

    private void toggleAutoDraft() {
        // The icons follow the autoDraft value read after the grid call, not an assumed flip.
        sudokuView.refreshAutoDraft();
        boolean draftAutoMode = sudokuView.autoDraft;
        // 功能开启，记录当前关卡
        if (draftAutoMode) {
            // Only set when auto draft turns on. Turning it off keeps the level, so switching back
            // on stays free.
            autoDraftLevel = level;
        }
        setIconTint(ivDraftAuto, draftAutoMode);
        setIconTint(ivDraftAutoOpenClose, draftAutoMode);
        ivDraftAutoOpenClose.setImageResource(draftAutoMode ? R.drawable.sdicon_draft_open : R.drawable.sdicon_draft_close);
        tvDraftAuto.setTextColor(draftAutoMode ? themeColor : getColorRes(R.color.black));
    }

    /**
     * 统一设置 ImageView 图标颜色
     *
     * @param iv       目标图标
     * @param selected 是否选中状态（true用themeColor，false用灰色）
     */
    private void setIconTint(ImageView iv, boolean selected) {
        // Selected icons take the theme color and all others a fixed grey.
        if (selected) {
            iv.setColorFilter(themeColor);
        } else {
            iv.setColorFilter(getResources().getColor(R.color.grayd_7b7b7b));
        }
    }


    SuDuGridView.GridListener gridListener = new SuDuGridView.GridListener() {
        @Override
        public void onHighlight(int[] nums) {
            // The grid reports digits for the selected cell here, and highlightNumbers enables or
            // greys out buttons from them.
            highlightNumbers(nums);
        }

        @Override
        public void onCellSelected(int row, int column) {
            soundPlayer.play(R.raw.click);
        }

        @Override
        public void onCellCorrect(int row, int column) {
            soundPlayer.play(R.raw.answerright);
        }

        @Override
        public void onAllCorrect() {
            // A toast appears first, then the result dialog with rewards and progress.
            ToastUtil.showLongToast(getBaseContext(), "恭喜全对");
            showResultDialog();
        }
    };

    private void highlightNumbers(int[] nums) {
        List<Integer> numbersList;
        // Draft mode, or a list of fewer than 8 digits, leaves all nine buttons enabled.
        if (sudokuView.draftMode || null == nums || nums.length == 0 || nums.length < 8) {
            // 草稿模式下，或者不能确认数字的时候，高亮全部数字
            for (TextView tv : numberViews) {
                setCellState(tv, true);
            }

        } else {
            numbersList = new ArrayList<Integer>();
            // Each digit in nums is disabled. For nums {1,2,3,4,5,6,7,9}, only the button for 8
            // stays enabled.
            for (int i = 0; i < nums.length; i++) {
                numbersList.add(nums[i]);
            }
            for (int i = 0; i < numberViews.size(); i++) {
                // i+1 为当前按钮对应的数字
                boolean isContinue = numbersList.contains(i + 1);
                setCellState(numberViews.get(i), !isContinue);
            }
        }
        // 草稿模式下，候选数字显示边框背景
        if (sudokuView.draftMode) {
            // In draft mode, each digit that is already a candidate of the selected cell gets a
            // box background. A null candidate list clears every box.
            List<Integer> candidates = sudokuView.getCurItemModel().getCandidates();
            for (int i = 0; i < numberViews.size(); i++) {
                // 数独数字是从1开始，position+1对应数字
                Integer number = i + 1;
                // 候选数字 高亮显示输入框背景色
                boolean isContinue = (null != candidates && candidates.contains(number));
                if (isContinue) {
                    numberViews.get(i).setBackgroundResource(R.drawable.sdshape_answer_text_box);
                } else {
                    numberViews.get(i).setBackgroundResource(0);
                }
            }
        } else {
            // 非草稿模式下，清除所有数字背景
            for (int i = 0; i < numberViews.size(); i++) {
                // Outside draft mode no digit button has a background.
                numberViews.get(i).setBackgroundResource(0);
            }
        }
    }

    private void setCellState(TextView textView, boolean state) {
        // Enabled buttons use the drafting color in draft mode and black otherwise, while disabled
        // buttons turn light grey.
        if (state) { // 高亮 点击生效
            if (sudokuView.draftMode) {
                textView.setTextColor(this.getResources().getColor(R.color.sdanswertxtcolor_drafting));
            } else {
                textView.setTextColor(Color.BLACK);
            }

        } else {
            textView.setTextColor(this.getResources().getColor(R.color.gray_d3d3d3));
        }

        CellTag tmp = (CellTag) textView.getTag();
        // The tag flag written here is what the digit click listener forwards to the grid.
        tmp.selected = state;
        textView.setTag(tmp);
    }

    /**
     * Per-button state stored as the view tag. It is an inner class, so each instance belongs to
     * this activity.
     */
    public class CellTag {
        // 是否可点击
        public boolean selected;

        /**
         * The digit this button enters, from 1 to 9.
         */
        public int number; // number=1就是数字1的格子
    }

}
