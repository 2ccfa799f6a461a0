/*
 * Hosts one image-guessing round per question: subclasses supply the level data, question list,
 * costs and rewards, and this base class wires the game view, sounds, ads and gold display around
 * them. A correct answer from the game view posts NEXT_QUESTION_WHAT to the main-thread handler,
 * which runs onAnswerRight, then the subclass hook onQuestionSolved, and may then offer a
 * double-reward video. The handler also runs a self-repeating ad-readiness poll that starts in
 * onStart and stops only when onDestroy clears all messages. Hints spend gold through
 * onHintRequested and revealAnswer, and a rewarded video either doubles the pass reward or reveals
 * the answer.
 */
package com.normerix.power.games.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.player.SoundPlayer;
import com.brinotia.base.util.common.FileUtils;
import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.StringUtil;
import com.brinotia.base.util.common.TimeFormatter;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.prefs.ConfirmPreferences;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.ad.AdManager;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.config.VideoAdConfigParser;
import com.normerix.power.function.makeMoney.activity.MakeMoneyActivity;
import com.normerix.power.games.core.FanBeiUtil;
import com.normerix.power.games.core.GoldRules;
import com.normerix.power.games.db.RewardDoubleDao;
import com.normerix.power.games.model.ImgGuessModel;
import com.normerix.power.games.view.dialog.GameDialogManager;
import com.normerix.power.games.view.ImgGuessGameView;
import com.normerix.power.games.view.PassTextContentView;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.games.view.helper.ImgGuessWordAdapter;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.util.ShareUtil;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.util.image.PreviewImageLoader;
import com.normerix.power.view.dialog.AlertDialogUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片游戏通用 Activity
 */
public abstract class BaseImageGameActivity extends AppBaseActivity {

    /** 当前选中的等级 */
    public final static String SELECT_LEVEL_KEY = "key_select_level";

    /**
     * Fields marked with ViewInject are filled from the layout returned by getContentView before
     * onCreate in this class uses them.
     */
    @ViewInject(id = R.id.tv_title)
    protected TextView titleView; // 标题
    @ViewInject(id = R.id.tv_gold)
    protected TextView goldView; // 游戏币
    @ViewInject(id = R.id.rl_gold)
    protected RelativeLayout goldLayout; // 游戏币
    @ViewInject(id = R.id.tv_level)
    protected TextView levelView; // 关卡名
    @ViewInject(id = R.id.img_guess_game_view)
    protected ImgGuessGameView gameView; // 游戏View
    @ViewInject(id = R.id.rl_content)
    protected RelativeLayout contentLayout; // 整体布局
    @ViewInject(id = R.id.rl_ad)
    protected RelativeLayout adLayout;// 广告
    @ViewInject(id = R.id.result_view)
    protected PassTextContentView resultView; // 结算显示
    private SoundPlayer soundPlayer; //游戏声音

    /**
     * Never assigned in this class, so a subclass must set it during the onCreate steps, or the
     * activity closes itself.
     */
    protected GameType gameType;//游戏类型
    protected int level; // 当前关卡
    /**
     * Zero-based position within the current level. nextQuestion wraps it back to 0 when it passes
     * getQuestionCount() - 1.
     */
    protected int questionIndex;//当前关卡问题index 从0开始
    /**
     * Stamped in updateQuestion and nextQuestion, so it marks when the shown question was bound.
     */
    protected long questionBeginTime;//问题开始时间

    /**
     * Message code that turns a correct answer into onAnswerRight. It is posted with a 600 ms
     * delay so the right-answer sound starts first.
     */
    public final int NEXT_QUESTION_WHAT = 101;

    /**
     * Defaults to false, so taps on the question image do nothing until a subclass sets it to
     * true.
     */
    protected boolean imageEnabled;//是否响应图片点击事件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The level must be read first, because initLevelData and the question lookups depend on
        // it.
        readLevelFromIntent();
        setupGameView();
        initLevelData();
        updateGoldText();
        // The sound player is created after the callbacks are registered. This works because the
        // callbacks only play sounds when the user acts, later on.
        initSound();
        // Checked after every setup step, so a subclass can assign gameType anywhere in
        // initLevelData. If it is still null, the user sees a toast and the activity finishes.
        if (gameType == null) {
            ToastUtil.showLongToast(activity, "gameType not inited");
            finish();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.actpl_guess_game;
    }

    /**
     * 初始化按钮等级数据
     */
    protected abstract void initLevelData();

    /**
     * 获取解锁当前问题需要的等级
     * @return 解锁时的等级
     */
    protected abstract int getRequiredLevel();

    /**
     * 获取本关卖完题目后能解锁的等级
     * @return 解锁时的等级
     */
    protected abstract int getLevelLimit();

    /**
     * 获取本关问题列表
     * @return 题目列表
     */
    protected abstract List<ImgGuessModel> getQuestionList();

    /**
     * 获取当前的 ImgGuessModel
     * @return ImgGuessModel
     */
    protected abstract ImgGuessModel getCurrentQuestion();

    /**
     * 本题已经获取成功，下一步做相关处理
     */
    protected abstract void onQuestionSolved();

    /**
     * 获取提示的代价
     *
     * @return 提示需要消耗的学币
     */
    protected abstract int getHintCost();

    /**
     * 根据当前状态 获取过关的奖励金币
     * @param  isDoubled 是否是双倍奖励 true双倍奖励  false单人通关奖励
     * @return 过关奖励的金币
     */
    protected abstract int getGoldAmount(boolean isDoubled);

    /**
     * 获取问题总数
     * 根据不同游戏 个数可能不同
     * @return 总数
     */
    protected abstract int getQuestionCount() ;

    /**
     * 从Intent种读取关卡信息
     */
    protected void readLevelFromIntent() {
        Intent intent = getIntent();
        // Falls back to level 1 when the caller passes no level extra.
        level = intent.getIntExtra(SELECT_LEVEL_KEY, 1);
    }

    /**
     * 初始化游戏View的回调
     */
    private void setupGameView() {
        gameView.setGameCallBack(new ImgGuessGameView.GameCallback() {
            @Override
            public void onAnswerStateChanged(boolean valid) {
                // A false value means the filled answer is complete but wrong. Only the true
                // branch moves on, through the delayed NEXT_QUESTION_WHAT message.
                if (!valid) {
                    // 选择的答案是错的
                    soundPlayer.play(R.raw.select_wrong);
                    showLongToast("答案有错，请仔细检查");
                } else {
                    // 答案正确，播放胜利的声音
                    soundPlayer.play(R.raw.answerright);
                    handler.sendEmptyMessageDelayed(NEXT_QUESTION_WHAT, 600);
                }
            }

            @Override
            public void onWordPicked(ImgGuessWordAdapter.WordItem2 wordItem2, View view, int pickedWordIndex) {
                // 当选中 字母后的回调
                soundPlayer.play(R.raw.click);
            }

            @Override
            public void onAnswerSlotClick(View view, int index) {
                // 已填写的答案被点击回调
                soundPlayer.play(R.raw.click);
            }

            @Override
            public void onHelp() {
                // 求助按钮点击回调
                contentLayout.setBackgroundResource(R.drawable.ogbg_page);
                ShareUtil.shareQrCode(activity, contentLayout, true, null);
                contentLayout.setBackgroundResource(0);

            }

            @Override
            public void onShowAnswer() {
                // 求助时的回调
                onHintRequested();
            }

            @Override
            public void onFree() {
                // 免费按钮被点击，播放视频广告
                VideoAdManager.getInstance().showAd(activity);
                // Hides the next/free button right after the ad is requested. The button is shown
                // again only when the ad poll in the handler finds an ad ready.
                handler.sendEmptyMessage(WHAT_HIDE_NEXT_BUTTON);
            }
        });

        // isShowGameFunc is inherited. When it is false, the gold area is hidden, and the
        // handler's WHAT_ADD_GOLD case stays silent as well.
        goldLayout.setVisibility(isShowGameFunc ? View.VISIBLE : View.GONE);
        goldView.setOnClickListener(this::onGoldClicked);
        goldLayout.setOnClickListener(this::onMoneyLayoutClicked);
        imageWatcher = ImageWatcherHelper.with(activity, new PreviewImageLoader());
        gameView.questionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image taps are ignored unless a subclass has turned imageEnabled on.
                if (!imageEnabled) {
                    return;
                }
                showQuestionImage();
            }
        });
    }

    /**
     * 点击金币数量跳转到赚钱页
     *
     * @param view 被点击的view
     */
    private void onGoldClicked(View view) {
        // 打开赚钱界面
        startToActivity(MakeMoneyActivity.class);
    }

    /**
     * 点击金币布局  跳转到赚钱页面
     * @param view 被点击的view
     */
    private void onMoneyLayoutClicked(View view) {
        startToActivity(MakeMoneyActivity.class);
    }

    /**
     * 判断当前关卡是否有权访问
     *
     * @return true 有权访问，false无权
     */
    protected boolean isLevelReached() {
        // Access is granted when level >= getRequiredLevel(). For example, level 3 with a required
        // level of 3 returns true, and level 2 returns false.
        int requiredLevel = getRequiredLevel();
        if (level < requiredLevel) {
            return false;
        }
        return true;
    }

    /**
     * 更新当前问题显示
     */
    protected void updateQuestion() {
        ImgGuessModel entity = getCurrentQuestion();
        // With no current question, the method returns early and changes neither the view nor
        // questionBeginTime.
        if (entity == null) {
            return;
        }
        questionBeginTime = System.currentTimeMillis();
        Logger.debug(TAG + " base Activity updateQuestion curQaBeginTime=" + TimeFormatter.format(questionBeginTime));
        // The view receives the current question together with the pooled answer characters from
        // getAllAnswers, which it uses to fill the candidate words.
        gameView.bindQuestion(entity, getAllAnswers());
        updateLevelText();
    }

    /**
     * 获取本关所有问题的所有答案文字 用于填充 重复的文字只保留一个
     * 从当前问题开始依次取到最后一题，再取前面的问题
     * @return 所有答案的列表
     */
    public List<String> getAllAnswers() {
        // Returns null, not an empty list, when the question list is null or empty, so callers
        // such as bindQuestion can receive null.
        List<ImgGuessModel> questionList = getQuestionList();
        if (CollectionUtil.isEmpty(questionList)) {
            return null;
        }

        List<String> answers = new ArrayList<>();

        // Collects pieces from questionIndex to the end, then wraps around to the earlier
        // questions, so the current answer's pieces come first. For example, with pieces [A,B],
        // [B,C], [C,D] and questionIndex 1, the result is B, C, D, A. Empty pieces and repeats are
        // skipped, and the contains check scans the list linearly.
        for (int i = questionIndex; i < questionList.size(); i++) {
            for (String s : StringUtil.splitChars(questionList.get(i).getAnswer1())) {
                if (!TextUtils.isEmpty(s) && !answers.contains(s)) {
                    answers.add(s);
                }
            }
        }

        // The second pass covers the questions before questionIndex. Duplicates already added in
        // the first pass are still skipped.
        for (int i = 0; i < questionIndex; i++) {
            for (String s : StringUtil.splitChars(questionList.get(i).getAnswer1())) {
                if (!TextUtils.isEmpty(s) && !answers.contains(s)) {
                    answers.add(s);
                }
            }
        }
        return answers;
    }

    /**
     * 更新显示金币
     */
    protected void updateGoldText() {
        goldView.setText(UserInfoManager.getGoldText());
    }

    /**
     * 初始化声音
     */
    private void initSound() {
        // Preloads the four clips that the callbacks and handler play later. A clip that is not
        // listed here cannot be played through this player.
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.select_wrong, R.raw.click);
    }

    /**
     * Built in setupGameView. showQuestionImage relies on it, so image taps must not arrive before
     * setup.
     */
    protected ImageWatcherHelper imageWatcher;

    /**
     * 显示大图
     */
    protected void showQuestionImage() {
        try {
            List<Uri> list = new ArrayList<>();
            ImgGuessModel entity = getCurrentQuestion();
            // Only the current question's single image is shown, at index 0. A missing path shows
            // a toast, and any exception while showing the image is caught and only printed.
            if (entity != null && !TextUtils.isEmpty(entity.getImageQuestion())) {
                list.add(FileUtils.toUri(entity.getImageQuestion()));
                imageWatcher.show(list, 0);
            } else {
                showShortToast("未获取到本题图片地址");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reset for every correctly answered question and set in onRewardEarned. Together with the
     * stored reward record, it stops the double button from showing again.
     */
    private boolean goldDoubled;//本题是否已经加倍过

    /**
     * 回答正确时的动作
     */
    private void onAnswerRight() {
        // Clearing this first lets a newly solved question offer its own double reward.
        goldDoubled = false;
        // 播放声音
        handler.sendEmptyMessage(WHAT_RIGHT_ANSWER);
        // The money sound comes one second after the right-answer sound, so the two do not
        // overlap.
        handler.sendEmptyMessageDelayed(WHAT_ADD_GOLD, 1000);
        // Runs synchronously before the ad check, because shouldShowPassAd requires resultView to
        // be showing, which the subclass is expected to arrange here.
        onQuestionSolved();
        if (shouldShowPassAd() && isVideoAdReady()) {
            // Shown after 500 ms. The handler checks shouldShowPassAd again at that point, so the
            // conditions may have changed by then.
            handler.sendEmptyMessageDelayed(WHAT_SHOW_DOUBLE_BUTTON, 500);
        }
    }

    /**
     * 通关后 是否需要显示双倍奖励
     * @return true 需要显示， false 不需要
     */
    protected boolean shouldShowPassAd() {
        // Returns true only when all of these hold: the result view is showing, this question has
        // not been doubled yet, AppStoreUtil allows ads, and RewardDoubleDao has no record for
        // this gameType, level and questionIndex.
        if (resultView == null || !resultView.isShowing()) {
            return false;
        } else if (goldDoubled) {//如果已经奖励成功 就不要再显示双倍奖励了
            return false;
        } else if (!AppStoreUtil.isNewUserShowAd()) {
            return false;
        }
        if (RewardDoubleDao.getInstance(activity).isRewarded(gameType, level, questionIndex)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 返回广告是否获取到
     *
     * @return true: 广告已经获取到， false：广告还未获取到
     */
    private boolean isVideoAdReady() {
        return VideoAdManager.getInstance().isVideoReady();
    }


    /**
     * 更新过关提示
     */
    protected void updateLevelText() {
        // Formats the label as level, a dash, and a 1-based question number. For example, level 3
        // with questionIndex 0 shows "3—1".
        this.levelView.setText(level + "—" + (questionIndex + 1));
    }

    /**
     * 跳转到下一题
     */
    protected void nextQuestion() {
        // If getQuestionCount() is 5 and questionIndex is 4, the index wraps to 0 and the level
        // goes up by one. Otherwise only the index advances.
        if (questionIndex >= getQuestionCount() - 1) {
            // 本关最后一题，进入下一关
            questionIndex = 0;
            level++;
        } else {
            questionIndex++;
        }

        // Stamped again inside updateQuestion whenever a question exists, so this value matters
        // only if getCurrentQuestion returns null.
        questionBeginTime = System.currentTimeMillis();
        Logger.debug(TAG + " refreshNextQuestion curQaBeginTime=" + TimeFormatter.format(questionBeginTime));
        updateQuestion();
    }

    /**
     * The back key goes through this method, so subclasses can override it to change what leaving
     * the game does.
     */
    protected void finishActivity() {
        activity.finish();
    }

    /***************************
     * 一系列方法重写
     * start
     ****************************/

    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {

        @Override
        public void onAdShowReady() {
            Logger.debug(TAG, "onAdShowReady");
            // A newly loaded ad only asks for the double button. The handler still shows it only
            // if shouldShowPassAd passes.
            handler.sendEmptyMessage(WHAT_SHOW_DOUBLE_BUTTON);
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
            // Closing the ad hides both the double button and the next button. They reappear only
            // when the conditions in the handler are met again.
            handler.sendEmptyMessage(WHAT_HIDE_DOUBLE_BUTTION);
            handler.sendEmptyMessage(WHAT_HIDE_NEXT_BUTTON);
        }

        @Override
        public void onReward() {
            Logger.debug(TAG, "onReward");
            // The reward is granted only in this callback, not in onAdClose.
            onRewardEarned();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(TAG + " onStart***********");
        // Registration happens on every start, and the poll is kicked off here. From then on, each
        // WHAT_CHECK_ADLOAD message reschedules the next one.
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        handler.sendEmptyMessage(WHAT_CHECK_ADLOAD);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is shown again on every resume and cleaned up in onStop.
        AdManager.getInstance().showNativeExpressView(activity, adLayout);
        VideoAdManager.getInstance().resumeAd();
        // Gold may have changed while the activity was hidden, for example in MakeMoneyActivity,
        // so the text is reread.
        updateGoldText();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every message ends the self-rescheduling ad poll and drops any pending delayed
        // answer or reward messages.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key-down and routed to finishActivity. Every other key goes to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the UMeng share SDK, which handles the result of share screens
        // started from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void startFreePayAnimation() {
        // Runs when the poll finds an ad ready. The double button inside still depends on
        // shouldShowPassAd.
        handler.sendEmptyMessage(WHAT_SHOW_NEXT_BUTTON);
        handler.sendEmptyMessage(WHAT_SHOW_DOUBLE_BUTTON);
    }

    /************************
     * handler 消息管理
     * start
     ************************/
    private final static int WHAT_RIGHT_ANSWER = 10003;
    /**
     * Message codes handled by the handler below. They must stay distinct from each other and from
     * NEXT_QUESTION_WHAT.
     */
    private final static int WHAT_SHOW_NEXT_BUTTON = 10005;//显示下一题
    private final static int WHAT_HIDE_NEXT_BUTTON = 10006;//隐藏下一题
    private final static int WHAT_ADD_GOLD = 10002;//加金币
    private final static int WHAT_PRESS_BTN = 10004;//播放按钮点击音效
    private final static int WHAT_SHOW_DOUBLE_BUTTON = 10007;//显示双倍奖励按钮
    private final static int WHAT_HIDE_DOUBLE_BUTTION = 10008;//隐藏 双倍奖励按钮
    private final static int WHAT_CHECK_ADLOAD = 10009;//检查广告是否加载成功
    /**
     * This Handler has no explicit Looper. It is created with the activity, so its messages run on
     * the main thread and can touch views.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_PRESS_BTN://播放按钮点击音效
                    soundPlayer.play(R.raw.click);
                    break;

                case WHAT_RIGHT_ANSWER://答题正确 播放答题正确音效
                    soundPlayer.play(R.raw.answerright);
                    break;

                case WHAT_ADD_GOLD://加金币
                    // This case only plays the money sound, and only while the game functions are
                    // shown. The gold itself is changed elsewhere.
                    if (isShowGameFunc) {
                        soundPlayer.play(R.raw.money);
                    }
                    break;
                case NEXT_QUESTION_WHAT:
                    onAnswerRight();
                    break;

                case WHAT_SHOW_NEXT_BUTTON:
                    showFreePayAnima(gameView.getBtnAnswer(), true);
                    break;

                case WHAT_HIDE_NEXT_BUTTON:
                    gameView.getBtnAnswer().clearAnimation();
                    gameView.getBtnAnswer().setVisibility(View.INVISIBLE);
                    break;

                case WHAT_SHOW_DOUBLE_BUTTON:
                    // The conditions are rechecked when the message runs, because the result view
                    // or the reward record may have changed since it was posted.
                    if (shouldShowPassAd()) {
                        resultView.showRewardDouble(true, true);
                    }
                    break;

                case WHAT_HIDE_DOUBLE_BUTTION:
                    if (resultView != null && resultView.isShowing()) {
                        resultView.hideDoubleButton();
                    }
                    break;

                case WHAT_CHECK_ADLOAD:
                    boolean isAdLoaded = isVideoAdReady();
                    Logger.debug(TAG + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                    if (isAdLoaded) {
                        startFreePayAnimation();
                    }
                    // Any queued poll is removed before the next one is posted, so at most one
                    // WHAT_CHECK_ADLOAD message is pending at a time.
                    handler.removeMessages(WHAT_CHECK_ADLOAD);
                    handler.sendEmptyMessageDelayed(WHAT_CHECK_ADLOAD, VideoAdConfigParser.SUCCESS_REQUEST_INTERVAL);
                    break;

                default:
                    break;
            }
        }
    };

    /************************
     * handler 消息管理
     * end
     ************************/

    /**
     * 判断当前问题之后是否还有下一题
     *
     * @return 是否可以点击下一题
     *
     */
    public boolean hasNextQuestion() {
        // Returns false on the last question of a level. For example, with a count of 5, it is
        // false once questionIndex reaches 4.
        return questionIndex < getQuestionCount() - 1;
    }

    /******************
     * 过关双倍奖励 start
     ******************/

    /**
     * 获得通关双倍 奖励
     */
    protected void onRewardEarned() {
        String showText = "";
        if (resultView.isShowing()) {
            // If the single reward is 10 and the doubled reward is 20, the view shows 30 and 20 is
            // added to the gold. The single amount appears only in the displayed total.
            int doubleGold = GoldRules.calcGoldReward(gameType, level, true);
            int singleGold = GoldRules.calcGoldReward(gameType, level, false);
            int totalGold = singleGold + doubleGold;
            resultView.setTvGold(totalGold);
            UserInfoManager.addGold(doubleGold);
            updateGoldText();
            // Saving the reward makes shouldShowPassAd return false for this gameType, level and
            // question from now on.
            RewardDoubleDao.getInstance(activity).saveReward(gameType, level, questionIndex);
            handler.sendEmptyMessage(WHAT_HIDE_DOUBLE_BUTTION);
            handler.sendEmptyMessage(WHAT_HIDE_NEXT_BUTTON);
            showText = "加倍成功获得：" + doubleGold + " 学币；\n本次过关总共获得：" + totalGold +"学币";
            //记录加倍次数
            FanBeiUtil.addUsedCount();
            goldDoubled = true;
        } else {
            handler.sendEmptyMessage(WHAT_HIDE_NEXT_BUTTON);
            showText = "正确答案为：" + getCurrentQuestion().getAnswer1();
        }
        showLongToast(showText);
        AlertDialogUtil.showSimpleAlert(activity, showText);
    }

    /******************
     * 过关双倍奖励 end
     ******************/

    /******************
     * 提示 start
     ******************/

    public void onHintRequested() {
        // Checks run in order: an already-correct answer, then too little gold, then the confirm
        // preference, so no gold is spent in the first two cases.
        int gold = UserInfoManager.getGold();
        if (gameView.isAnswerCorrect()) {
            // 如果已经正确，那么不用提示
            showLongToast("当前答案正确，不用提示");
            return;
        }

        int hintCost = getHintCost();
        if (gold < hintCost) {
            // 学币不足，弹出学币不足提示
            showMoneyNotEnoughDialog(getStringResource(R.string.tip_gold_notenough));
            showLongToast("学币不足，本次提示需要 " + hintCost + " ");
            return;
        }

        // 如果需要确认，则首先进行确认
        if (!ConfirmPreferences.shouldConfirm(context)) {
            // 如果不需要显示确认，那么直接显示答案
            revealAnswer(hintCost);
            return;
        }

        String message = "将会为您显示一个正确答案，需要消耗[" + hintCost + "]学币，您确定需要吗？\n";
        String goldHintText = GoldRules.getGoldHintText(gameType, level);
        // The cost is charged only in onSubmit. Cancelling leaves both the answer and the gold
        // unchanged.
        GameDialogManager.getInstance().showPayTip(activity, message, goldHintText, new GameDialogManager.GameDialogListener() {

            @Override
            public void onSubmit(GameDialogManager.GameDialogResult result) {
                revealAnswer(hintCost);
            }

            @Override
            public void onCancel(GameDialogManager.GameDialogResult result) {
                // do nothing
            }
        });
    }

    /**
     * 显示正确答案
     *
     * @param hintCost 本次提示消耗的学币
     */
    private void revealAnswer(int hintCost) {
        // Gold is deducted only when the view actually filled a slot. If autoFillNextSlot returns
        // null, the user is not charged.
        ImgGuessWordAdapter.WordItem2 autoFilledWord = gameView.autoFillNextSlot();
        if (autoFilledWord != null) {
            UserInfoManager.addGold(-hintCost);
            // This message only plays the money sound. The deduction has already happened on the
            // line before.
            handler.sendEmptyMessage(WHAT_ADD_GOLD);
            updateGoldText();
            showLongToast("为您显示一个正确答案：" + autoFilledWord.text);
        } else {
            showLongToast("答案显示失败");
        }
    }

    /******************
     * 提示 end
     ******************/

}
