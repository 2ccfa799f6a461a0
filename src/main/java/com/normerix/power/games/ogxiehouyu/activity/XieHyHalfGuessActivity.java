/*
 * Runs the half-guess saying game, one saying per level. loadLevel fetches the saying for
 * selectLevel, converts it to a HalfGuessModel and gives gameView that model plus a pool of
 * candidate characters. gameCallBack reports answers, and a correct one posts WHAT_NEXT. handler
 * then opens the pass dialog, which pays gold the first time a level is cleared and may offer a
 * rewarded video to double it. handler is the hub for sounds, button changes and a self-repeating
 * ad-ready poll that starts in onStart and is removed in onDestroy. adListener.onReward leads to
 * onDoubleReward, which pays the extra gold and records the doubling per level.
 */
package com.normerix.power.games.ogxiehouyu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.player.SoundPlayer;
import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.StringUtil;
import com.brinotia.base.util.prefs.ConfirmPreferences;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.ad.AdManager;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.config.VideoAdConfigParser;
import com.normerix.power.games.core.FanBeiUtil;
import com.normerix.power.games.core.GoldRules;
import com.normerix.power.games.core.HalfGuessUtils;
import com.normerix.power.games.core.LevelConfig;
import com.normerix.power.games.db.RewardDoubleDao;
import com.normerix.power.games.model.HalfGuessModel;
import com.normerix.power.games.ogxiehouyu.data.XieHouYuDb;
import com.normerix.power.games.view.HalfGuessGameView;
import com.normerix.power.games.view.PassTextContentView;
import com.normerix.power.games.view.dialog.GameDialogManager;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.games.view.helper.ImgGuessWordAdapter;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.model.response.BQuestionList;
import com.normerix.power.util.ShareUtil;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.view.dialog.AlertDialogUtil;

import java.util.List;

public class XieHyHalfGuessActivity extends AppBaseActivity {
    @Override
    protected int getContentView() {
        return R.layout.act_xiehouyu_halfguess;
    }

    @ViewInject(id = R.id.tv_title)
    TextView titleView;
    @ViewInject(id = R.id.tv_level)
    TextView levelView;
    @ViewInject(id = R.id.tv_gold)
    TextView goldView;
    @ViewInject(id = R.id.qa_view)
    HalfGuessGameView gameView;
    @ViewInject(id = R.id.pass_dialog_view)
    PassTextContentView passDialogView;

    /**
     * 当前关卡
     */
    protected int selectLevel;
    /**
     * Highest playable level, from LevelConfig. loadLevel refuses levels above it, and
     * passCallBack.onNext finishes the activity at it.
     */
    protected int maxLevel;

    @ViewInject(id = R.id.rl_ad)
    protected RelativeLayout adContainer;//广告容器

    /**
     * Built with the money, right-answer and wrong-answer clips. The handler and callbacks pick
     * which clip plays.
     */
    private SoundPlayer soundPlayer;
    /**
     * Set by loadLevel. showCurrentQuestion finishes the activity when it is null, and
     * getAllAnswers, showPassDialog and onDoubleReward read it.
     */
    private HalfGuessModel currentModel;
    private List<HalfGuessModel> modelList;
    /**
     * Reset in loadLevel and again in showPassDialog, so each pass measures time from the last
     * level load or the last pass.
     */
    private long startTime;
    /**
     * 用来判断是否已加倍，加倍后不再显示视频加倍
     */
    private boolean hasDoubled;

    private GameType gameType = GameType.OgXieHyHG;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initIntentData sets selectLevel, maxLevel and soundPlayer, and
        // initGameView attaches the callback before initViews loads and shows the first question.
        super.onCreate(savedInstanceState);
        initIntentData();//获取意图数据
        initGameView();
        initViews();//初始化UI
    }

    private void initIntentData() {
        // Falls back to level 1 when the intent carries no level.
        selectLevel = getIntent().getIntExtra("key_select_level", 1);
        maxLevel = LevelConfig.getMaxShowLevel(activity, gameType);
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.answerright,
                R.raw.select_wrong);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(TAG + " onStart***********");
        // The listener is registered before the poll message is sent, so ad events reach this
        // screen while it is started.
        VideoAdManager.getInstance().registerListener(this, adListener);
        handler.sendEmptyMessage(WHAT_CHECK_ADLOAD);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().showNativeExpressView(activity, adContainer);
        VideoAdManager.getInstance().resumeAd();
        updateGoldText();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().cleanNativeExpressView(activity);
        VideoAdManager.getInstance().stopAd();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // WHAT_CHECK_ADLOAD reschedules itself and WHAT_NEXT is delayed, so both are removed here
        // to stop handler work from running after the screen is gone.
        handler.removeMessages(WHAT_CHECK_ADLOAD);
        handler.removeMessages(WHAT_NEXT);
    }

    private void initGameView() {
        // permitAll turns off StrictMode checks for the calling thread, which is the main thread
        // during onCreate.
        StrictMode.ThreadPolicy newPolicy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(newPolicy);
        gameView.setGameCallBack(gameCallBack);
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        titleView.setText(GameType.getDisplayName(gameType));
        updateGoldText();
        loadLevel();
    }

    private void updateLevelText() {
        levelView.setText("第" + selectLevel + "关");
    }

    private void updateGoldText() {
        goldView.setText(UserInfoManager.getGoldText());
    }

    /**
     * Clears per-level counters and updates the level label before the max-level check. Example:
     * with maxLevel 200, selecting 201 shows the label and a toast but loads no question.
     */
    private void loadLevel() {
        startTime = System.currentTimeMillis();
        addGold = 0;
        wrongCount = 0;
        updateLevelText();
        if (selectLevel > maxLevel) {
            showLongToast("您已经达到了最大关卡，请等待新关卡更新");
            return;
        }
        // Reads the saying for this level and converts it to the game model. A null model is
        // handled in showCurrentQuestion.
        currentModel = XieHouYuDb.getSaying(activity, selectLevel).parseToGameModel();
        showCurrentQuestion();
    }

    private void showCurrentQuestion() {
        if (currentModel == null) {
            showLongToast("未获取到第" + selectLevel + "关题目，请重试或联系客服");
            finish();
            return;
        }
        // getAllAnswers dereferences currentModel, which the null check above guarantees is set.
        gameView.setQuestion(currentModel, getAllAnswers());
    }

    /**
     * Compares each model's string id to the number turned into a string and returns the first
     * match. Returns null when modelList is unset or nothing matches.
     */
    private HalfGuessModel findModelById(int id) {
        if (modelList == null) {
            return null;
        }
        for (HalfGuessModel aModelList : modelList) {
            if (aModelList.getId().equals("" + id)) {
                return aModelList;
            }
        }
        return null;
    }

    private void onQuestionsLoaded(BQuestionList<HalfGuessModel> data) {
        // A null response or an empty question list ends the activity with a toast.
        if (data == null || CollectionUtil.isEmpty(data.getQuestionInfoList())) {
            showLongToast("未获取到题目列表，请重试");
            finish();
            return;
        }
        modelList = data.getQuestionInfoList();
        showCurrentQuestion();
    }

    @ClickInject(value = {})
    public void onViewClicked(View view) {
        view.getId();
    }

    @Override
    public void backOnClick(View v) {
        exitActivity();
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    public void exitActivity() {
        finish();
    }

    HalfGuessGameView.GameCallBack gameCallBack = new HalfGuessGameView.GameCallBack() {
        @Override
        public void onAnswerResult(boolean solved) {
            Logger.debug(TAG + " qaCallBack answerOneQues isRight=" + solved);
            if (!solved) {
                soundPlayer.play(R.raw.select_wrong);
                showLongToast("答案有错，请仔细检查");
            } else {
                soundPlayer.play(R.raw.answerright);
                //延迟600毫秒出现过关弹框
                handler.sendEmptyMessageDelayed(WHAT_NEXT, 600);
            }
        }

        @Override
        public void onWordClick(ImgGuessWordAdapter.WordItem2 item, View view, int index) {
            soundPlayer.play(R.raw.click);
        }

        @Override
        public void onAnswerItemClick(View view, int id) {
            soundPlayer.play(R.raw.click);
        }

        @Override
        public void onShare() {
            // The page background is set just around shareQrCode so the shared view carries it.
            // Setting it back to 0 removes the background afterwards.
            gameView.setBackgroundResource(R.drawable.ogbg_page);
            ShareUtil.shareQrCode(activity, gameView, true, null);
            gameView.setBackgroundResource(0);
        }

        @Override
        public void onHint() {
            onHintClick();
        }

        @Override
        public void onWatchVideo() {
            VideoAdManager.getInstance().showAd(activity);
        }
    };

    /**
     * Builds the candidate pool by putting the answer's characters in front of the random sayings
     * list, so that list must be mutable. For each visible answer character that is not also
     * hidden, List.remove(Object) drops its first copy, which is the one taken from the answer.
     * Example: answer "ABC" with hidden ["C"] and visible ["A","B"] gives ["C", random...].
     */
    public List<String> getAllAnswers() {
        List<String> list = XieHouYuDb.getRandomSayings(activity);
        Logger.debug("getXHYAllAnswers curQuestion=" + currentModel);
        list.addAll(0, StringUtil.toCharList(currentModel.getAnswer()));
        //需要把所有的问答中，如果数组中包含的，缺失的在答案中也要缺失
        List<String> special = HalfGuessUtils.getHiddenAnswerChars(currentModel);
        List<String> normal = HalfGuessUtils.getVisibleAnswerChars(currentModel);
        if (!CollectionUtil.isEmpty(normal)) {
            for (String nStr : normal) {
                if (!special.contains(nStr)) {
                    list.remove(nStr);
                    Logger.debug(TAG + " getXHYAllAnswers remove " + nStr);
                }
            }
        }
        return list;
    }

    //用户点击提示，
    public void onHintClick() {
        // Checks run in order: an already-correct answer costs nothing, then balance is checked
        // against the cost. Example: gold 30 with a cost of 50 gives a toast and no deduction.
        int gold = UserInfoManager.getGold();
        if (gameView.isAnswerRight()) {
            showLongToast("当前答案正确，不用提示");
            return;
        }
        int minusGold = GoldRules.getMinusGold(gameType, selectLevel);
        if (gold < minusGold) {
            showLongToast("金币不足，本次提示需要 " + minusGold + " ");
            return;
        }
        // When confirmation is required, a dialog asks first, and cancelling does nothing and
        // charges nothing.
        if (!ConfirmPreferences.needConfirm(context)) {
            //不需要提示确认，则直接显示
            revealAnswer(minusGold);
        } else {
            String msg = "本次提示需要消费：" + minusGold + "金币\n点击确认继续？";
            GameDialogManager.getInstance().showPayTip(activity, msg,
                    new GameDialogManager.GameDialogListener() {
                        @Override
                        public void onSubmit(GameDialogManager.GameDialogResult result) {
                            revealAnswer(minusGold);
                        }

                        @Override
                        public void onCancel(GameDialogManager.GameDialogResult result) {
                        }
                    });
        }
    }

    /**
     * Gold is deducted only when gameView actually revealed a word. Math.abs makes the charge a
     * subtraction whatever the sign of minusGold.
     */
    private void revealAnswer(int minusGold) {
        //揭开答案
        ImgGuessWordAdapter.WordItem2 wrongItem = gameView.revealOneWord();
        if (wrongItem != null) {
            UserInfoManager.addGold(-Math.abs(minusGold));
            // The money sound is played through handler rather than directly.
            handler.sendEmptyMessage(WHAT_GOLD_MINUS);
            updateGoldText();
            showLongToast("为您显示一个正确答案：" + wrongItem.text);
        } else {
            showLongToast("答案显示失败");
        }
    }

    /**
     * Message codes that handler's switch dispatches on. Each value is distinct, so removeMessages
     * can target one kind of message.
     */
    private static final int WHAT_NEXT = 103;
    private static final int WHAT_GOLD_MINUS = 10002;
    private static final int WHAT_ANSWER_RIGHT = 10003;
    private static final int WHAT_CLCIK = 10004;
    /**
     * 加倍重试
     */
    private static final int WHAT_DOUBLE_RETRY = 10005;

    private static final int WHAT_HIDE_PAY_BTN = 10006;
    /**
     * 显示视频加倍
     */
    private static final int WHAT_AD_SHOW = 10007;
    /**
     * 广告关闭后隐藏加倍按钮
     */
    private static final int WHAT_AD_CLOSED = 10008;
    /**
     * 检查广告加载
     */
    private static final int WHAT_CHECK_ADLOAD = 10009;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * every case below runs on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NEXT:
                    showPassDialog();
                    break;
                case WHAT_GOLD_MINUS:
                    soundPlayer.play(R.raw.money);
                    break;
                case WHAT_ANSWER_RIGHT:
                    soundPlayer.play(R.raw.answerright);
                    break;
                case WHAT_CLCIK:
                    soundPlayer.play(R.raw.click);
                    break;
                case WHAT_DOUBLE_RETRY:
                    showFreePayAnima(gameView.getBtnAnswer(), true);
                    break;
                case WHAT_HIDE_PAY_BTN:
                    gameView.getBtnAnswer().clearAnimation();
                    gameView.getBtnAnswer().setVisibility(View.INVISIBLE);
                    break;
                case WHAT_AD_SHOW:
                    // WHAT_AD_SHOW is posted from several places, and this shouldShowAd check is
                    // the single gate that decides whether the double button appears.
                    if (shouldShowAd()) {
                        passDialogView.showRewardDouble(true, true);
                    }
                    break;
                case WHAT_AD_CLOSED:
                    if (passDialogView != null && passDialogView.isShowing()) {
                        passDialogView.hideDoubleButton();
                    }
                    break;
                case WHAT_CHECK_ADLOAD:
                    boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                    Logger.debug(TAG + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                    // A ready ad triggers the answer-button animation and a double-button attempt.
                    // Removing pending checks before rescheduling keeps at most one poll queued.
                    if (isAdLoaded) {
                        showAdThenRetry();
                    }
                    handler.removeMessages(WHAT_CHECK_ADLOAD);
                    handler.sendEmptyMessageDelayed(WHAT_CHECK_ADLOAD, VideoAdConfigParser.SUCCESS_REQUEST_INTERVAL);
                    break;
                default:
                    break;
            }
        }
    };

    //添加的金币，用作提示
    private int addGold = 0;
    private int wrongCount = 0;

    /**
     * Actions of the pass dialog shown by showPassDialog.
     */
    PassTextContentView.ActionListener passCallBack = new PassTextContentView.ActionListener() {
        @Override
        public void onShare() {
            String content = "我通过了" + GameType.getDisplayName(gameType) + "第" + selectLevel + "关，一起来'"
                    + getStringResource(R.string.app_name) + "'答题吧";
            ShareUtil.shareApp(activity, content);
        }

        @Override
        public void onBack() {
            finish();
        }

        @Override
        public void onNext() {
            Logger.debug(TAG + " onNext selectLevel=" + selectLevel);
            // Moves forward until maxLevel is reached. Example: with maxLevel 50, passing level 50
            // finishes the activity instead of loading 51.
            if (selectLevel < maxLevel) {
                selectLevel++;
                loadLevel();
            } else {
                finish();
            }


        }

        @Override
        public void onDouble() {
            // In this class, doubled gold is added only in onDoubleReward, which
            // adListener.onReward calls.
            VideoAdManager.getInstance().showAdDirect();
        }
    };

    /**
     * Posts both messages at once: one animates the answer button, and the other tries to show the
     * double button in the pass dialog.
     */
    private void showAdThenRetry() {
        handler.sendEmptyMessage(WHAT_DOUBLE_RETRY);
        handler.sendEmptyMessage(WHAT_AD_SHOW);
    }

    /**
     * Returns true only when the pass dialog is showing, this pass has not been doubled,
     * AppStoreUtil allows ads for the user, and RewardDoubleDao has no doubling record for this
     * game and level with sub-level 0.
     */
    private boolean shouldShowAd() {
        if (passDialogView == null || !passDialogView.isShowing()) {
            return false;
        }
        if (hasDoubled) {
            // 已加倍
            return false;
        }
        if (!AppStoreUtil.isNewUserShowAd()) {
            //非新用户不显示激励视频
            return false;
        }
        if (RewardDoubleDao.getInstance(context).isRewarded(gameType,
                selectLevel, 0)) {
            //已经加倍了，不显示
            return false;
        }
        //是新用户，此游戏未加倍过
        return true;
    }

    private boolean isAdReady() {
        return VideoAdManager.getInstance().isVideoReady();
    }

    /**
     * 显示弹框
     */
    private void showPassDialog() {
        // Cleared on every pass so each new level can be doubled once.
        hasDoubled = false;
        soundPlayer.play(R.raw.answerright);
        long endTime = System.currentTimeMillis();
        // The cast applies to the millisecond difference before the integer division, so 12,345 ms
        // becomes 12 seconds.
        int passTotal = (int) (endTime - startTime) / 1000;
        this.startTime = endTime;
        int smallLevel = UserInfoManager.getSubLevel(gameType);
        int bigLevel = UserInfoManager.getLevel(gameType);
        HalfGuessModel question = currentModel;
        String passText = question.getQuestion() + "——\n        " +
                question.getAnswer();
        String explain = question.getExplain();
        if (!TextUtils.isEmpty(explain)) {
            passText += " \n\n【解释】" + explain;
        }
        addGold = 0;
        // Gold is paid only when the played level is at or past the stored level, so replays earn
        // 0. Example: with stored level 5, playing 3 pays nothing, while playing 5 pays and stores
        // level 6 with sub-level 0.
        if (selectLevel >= bigLevel) {
            addGold = GoldRules.calcGoldReward(gameType, selectLevel, false);
            //更新大关
            UserInfoManager.saveGameProgress(gameType, addGold, selectLevel + 1, 0);
            updateGoldText();
            soundPlayer.play(R.raw.money);
        }
        Logger.debug(TAG + " showPassDialog selectLevel=" + selectLevel
                + " userCurBigLevel=" + bigLevel + " userSmallLevel=" +
                smallLevel);
        Logger.debug(TAG + " showPassDialog addGold=" + addGold);
        passDialogView.show(activity, gameType, selectLevel, passText, addGold,
                true, passCallBack);
        // The 500 ms delay lets the dialog appear first, and handler checks shouldShowAd again
        // when the message arrives.
        if (shouldShowAd() && isAdReady()) {
            handler.sendEmptyMessageDelayed(WHAT_AD_SHOW, 500);
        }
    }

    /**
     * 激励视频加倍成功，发放加倍金币并保存加倍记录
     */
    protected void onDoubleReward() {
        // Takes one of two paths. If the pass dialog is showing, it pays the doubled amount on top
        // of addGold, for example 20 + 40 shown as 60, then records the level in RewardDoubleDao
        // so shouldShowAd refuses it later. Otherwise it hides the answer button and shows the
        // correct answer. Both paths end in an alert.
        String content;
        if (passDialogView.isShowing()) {
            //通过弹框，显示加倍后的数目
            int adGold = GoldRules.calcGoldReward(gameType, selectLevel, true);
            int allGold = addGold +
                    adGold;
            UserInfoManager.addGold(adGold);
            soundPlayer.play(R.raw.money);
            updateGoldText();
            handler.sendEmptyMessage(WHAT_AD_CLOSED);
            handler.sendEmptyMessage(WHAT_HIDE_PAY_BTN);
            passDialogView.setTvGold(allGold);
            content = "加倍成功获得：" + adGold + " 学币；\n本次过关总共获得：" + allGold + "学币";
            showLongToast(content);
            hasDoubled = true;
            RewardDoubleDao.getInstance(activity).saveReward(gameType,
                    selectLevel, 0);
            FanBeiUtil.addUsedCount();
        } else {
            handler.sendEmptyMessage(WHAT_HIDE_PAY_BTN);
            content = "正确答案为：" + currentModel.getAnswer();
        }
        AlertDialogUtil.showSimpleAlert(activity, content);
    }

    /**
     * Turns video ad events into handler messages: readiness posts WHAT_AD_SHOW, closing hides the
     * double and answer buttons, and a reward calls onDoubleReward.
     */
    private VideoAdManager.VideoAdListener adListener = new VideoAdManager
            .VideoAdListener() {
        @Override
        public void onAdShowReady() {
            //准备好
            Logger.debug(TAG, "onAdShowReady");
            handler.sendEmptyMessage(WHAT_AD_SHOW);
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
            handler.sendEmptyMessage(WHAT_AD_CLOSED);
            //隐藏加倍按钮
            handler.sendEmptyMessage(WHAT_HIDE_PAY_BTN);
        }

        @Override
        public void onReward() {
            //加倍成功
            Logger.debug(TAG, "onReward");
            onDoubleReward();

        }
    };
}
