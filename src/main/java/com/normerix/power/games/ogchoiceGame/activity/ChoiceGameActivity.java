/*
 * Runs one level of a multiple-choice quiz at a time. It reads the game type and starting level
 * from the intent, loads that level's question from a local database or a ten-question server
 * page, and hands it to ChoiceQAView. When the view reports the answers are finished, a delayed
 * message opens the pass dialog, which may change gold and save progress. A self-repeating handler
 * message polls whether a rewarded video is ready and offers the dialog's double button. Watching
 * the video adds the absolute value of the last gold change. selectLevel, currentQuestion,
 * questions, addGold and rewarded are shared state across these paths.
 */
package com.normerix.power.games.ogchoiceGame.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.player.SoundPlayer;
import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.Logger;
import com.normerix.power.R;
import com.normerix.power.ad.AdManager;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.config.VideoAdConfigParser;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.games.core.LevelConfig;
import com.normerix.power.games.ogchoiceGame.db.NjjzwDatabase;
import com.normerix.power.games.ogchoiceGame.db.NlxlDatabase;
import com.normerix.power.games.ogchoiceGame.model.ChoiceQuestion;
import com.normerix.power.games.ogchoiceGame.view.ChoiceQAView;
import com.normerix.power.games.view.PassTextContentView;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.model.response.BQuestionList;
import com.normerix.power.server.myrequst.ServerUtil;
import com.normerix.power.util.ShareUtil;
import com.normerix.power.view.dialog.AlertDialogUtil;

import java.util.List;

@SuppressLint("NewApi")
public class ChoiceGameActivity extends AppBaseActivity {

    /**
     * Intent extra whose string value GameType.fromKey turns into gameType.
     */
    public static final String KEY_GAME_TYPE = "key_gametype";

    @ViewInject(id = R.id.tv_title)
    TextView titleView;

    @ViewInject(id = R.id.tv_level)
    TextView levelView;

    @ViewInject(id = R.id.tv_gold)
    TextView goldView;

    @ViewInject(id = R.id.qa_view)
    ChoiceQAView qaView;

    @ViewInject(id = R.id.pass_dialog_view)
    PassTextContentView passDialogView;

    @ViewInject(id = R.id.rl_ad)
    protected RelativeLayout adContainer;

    /**
     * The 1-based level being played. It starts from the "key_select_level" extra (default 1) and
     * only grows through onNext.
     */
    protected int selectLevel;
    private GameType gameType;
    /**
     * Gold change from the last pass: 3 when right, -2 when wrong, 0 when no reward was picked.
     * onVideoReward pays Math.abs of it.
     */
    int addGold = 0;
    private SoundPlayer soundPlayer;
    private ChoiceQuestion currentQuestion;
    // loaded questions
    private List<ChoiceQuestion> questions;
    /**
     * Set once the video reward is paid for the current pass, so canShowVideoAd stops offering the
     * double button. onLevelPassed clears it.
     */
    private boolean rewarded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which reads gameType and selectLevel.
        readIntentData();
        setupStrictMode();
        initView();
    }

    private void readIntentData() {
        gameType = GameType.fromKey(getIntent().getStringExtra(KEY_GAME_TYPE));
        selectLevel = getIntent().getIntExtra("key_select_level", 1);
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.select_wrong);
    }

    private void setupStrictMode() {
        // Replaces the thread policy with one that permits everything, so StrictMode flags no disk
        // or network work on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    private void initView() {
        titleView.setText(GameType.getDisplayName(gameType));
        updateGoldText();
        loadLevel();
    }

    private void updateLevelText() {
        // Shows "Level N" in Chinese.
        levelView.setText("第" + selectLevel + "关");
    }

    private void updateGoldText() {
        goldView.setText(UserInfoManager.getGoldText());
    }

    private void loadLevel() {
        updateLevelText();
        // The same bound is read again in onNext, so both paths agree on the last playable level.
        int levelCount = LevelConfig.getMaxShowLevel(activity, gameType);
        // Guards direct launches past the last shown level. onNext applies the same bound
        // before incrementing.
        if (selectLevel > levelCount) {
            showLongToast("您已经达到了最大关卡，请等待新关卡更新");
            return;
        }
        // Levels up to 500 / category read their question from the local database, e.g. category 5
        // gives levels 1..100. Higher levels go through requestQuestions.
        if (selectLevel <= 500 / gameType.getCategory()) {
            // A level's question id is level × category, e.g. category 5 and level 3 read question
            // 15. The guard above keeps this id at or below 500.
            int questionId = selectLevel * gameType.getCategory();
            // GuessTwister reads from NjjzwDatabase; every other type reads from NlxlDatabase.
            currentQuestion = gameType == GameType.GuessTwister
                    ? NjjzwDatabase.getInstance(activity).getQuestionById(questionId)
                    : NlxlDatabase.getInstance(activity).getQuestionById(questionId);
            showQuestion();
        } else {
            requestQuestions();
        }
    }

    private void showQuestion() {
        // qaCallback receives the answer events for this question.
        qaView.setQuestion(activity, currentQuestion, qaCallback);
    }


    @Override
    protected void onResume() {
        super.onResume();
        VideoAdManager.getInstance().resumeAd();
        AdManager.getInstance().showNativeExpressView(activity, adContainer);
        // Gold is re-read on each resume so the header matches UserInfoManager's current value.
        updateGoldText();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().cleanNativeExpressView(activity);
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(TAG + " onStart***********");
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        // Starts the ad polling loop. Each WHAT_CHECK_ADLOAD delivery reschedules itself, so one
        // send here keeps it running until onDestroy.
        adHandler.sendEmptyMessage(WHAT_CHECK_ADLOAD);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the self-repeating ad check and any pending pass message, so neither runs after
        // the activity is destroyed.
        adHandler.removeMessages(WHAT_CHECK_ADLOAD);
        nextLevelHandler.removeMessages(MSG_NEXT_LEVEL);
    }


    /**
     * Linear search of the cached page. Returns null when no page is loaded or no id matches.
     */
    private ChoiceQuestion findQuestionById(int id) {
        if (questions == null) {
            return null;
        }
        for (ChoiceQuestion question : questions) {
            // Ids are compared as strings, so the requested id is turned into text before
            // matching.
            if (question.getId().equals("" + id)) {
                return question;
            }
        }
        return null;
    }

    private void requestQuestions() {
        // The cached page is tried first, so consecutive levels inside one page skip the network.
        ChoiceQuestion question = findQuestionById(selectLevel * gameType.getCategory());
        if (question != null) {
            currentQuestion = question;
            showQuestion();
            return;
        }

        // load questions from server
        int category = gameType.getCategory();
        int startQuesId = (selectLevel * category);
        // The request window is ten ids starting at the level's own id, e.g. category 5 and level
        // 150 request 750..759.
        int endQuesId = startQuesId + 10 - 1;
        // total data size
        int totalDataSize;
        if (gameType == GameType.GuessTwister) {
            // Highest question id available on the server for each type; the window must not pass
            // it.
            totalDataSize = 2690;
        } else {
            totalDataSize = 4730;
        }
        Logger.debug(TAG + " getServerQuestion selectLevel=" + selectLevel
                + " startId=" + startQuesId
                + " subLevelSize=" + category
                + " totalDataSize=" + totalDataSize);
        if (endQuesId > totalDataSize) {
            // The window is shifted back to end at the last id, keeping its size at ten. For
            // GuessTwister, start 2685 gives end 2694, which becomes 2681..2690 and still holds
            // 2685. An id above the total is not in the shifted window, and onQuestionsLoaded then
            // finishes the activity.
            startQuesId = totalDataSize - 10 + 1;
            endQuesId = totalDataSize;
        }
        Logger.debug(TAG + " getServerQuestion selectLevel=" + selectLevel
                + " startId=" + startQuesId + " endId=" + endQuesId);
        // Both questionCallback branches dismiss this dialog before acting on the result.
        showLoadingDialog();
        if (gameType == GameType.GuessTwister) {
            ServerUtil.reqNjjzwList(startQuesId, endQuesId, questionCallback);
        } else {
            ServerUtil.reqNlxlList(startQuesId, endQuesId, questionCallback);
        }
    }

    private void onQuestionsLoaded(BQuestionList<ChoiceQuestion> response) {
        // A null or empty list shows a "no question list, retry" toast and closes the game.
        if (response == null
                || CollectionUtil.isEmpty(response.getQuestionInfoList())) {
            showLongToast("未获取到题目列表，请重试");
            finish();
            return;
        }

        // The new page replaces any earlier one rather than being merged with it.
        questions = response.getQuestionInfoList();
        // The page can still lack the wanted id, e.g. when the id is past totalDataSize. Then the
        // activity closes.
        ChoiceQuestion question = findQuestionById(selectLevel * gameType.getCategory());
        if (question != null) {
            currentQuestion = question;
            showQuestion();
            return;
        } else {
            showLongToast("未获取到该等级题目");
            finish();
            return;
        }
    }

    @ClickInject(ids = {})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void backOnClick(View v) {
        exitGame();
    }

    @Override
    public void onBackPressed() {
        exitGame();
    }

    /**
     * The toolbar back button and the system back key both end here and simply finish.
     */
    public void exitGame() {
        finish();
    }

    private static final int MSG_NEXT_LEVEL = 103;

    /**
     * Delivers MSG_NEXT_LEVEL to onLevelPassed. qaCallback.onFinished sends it 400 ms after the
     * last answer.
     */
    Handler nextLevelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_NEXT_LEVEL) {
                onLevelPassed();
            }
        }
    };

    private void onLevelPassed() {
        rewarded = false;
        final String explain = currentQuestion.getExplain();
        // myAnswer is dereferenced directly, so it must be set by the time the view reports it has
        // finished.
        boolean isRight = currentQuestion.myAnswer.equals(currentQuestion.getRightAnswer());
        int playUserLevel = UserInfoManager.getLevel(gameType);
        // The reward is given only when the stored level for this type is not above the level
        // played. With stored level 8 and selectLevel 5, nothing is saved and addGold stays 0.
        boolean pickReward = playUserLevel <= selectLevel;
        addGold = 0;
        if (pickReward) {
            if (gameType == GameType.GuessTwister) {
                addGold = isRight ? 3 : -2;
            } else {
                addGold = isRight ? 3 : -2;
            }
            // Saves the gold change together with selectLevel + 1 for this game type.
            UserInfoManager.saveGameProgress(gameType, addGold, selectLevel + 1, 0);
            updateGoldText();
            soundPlayer.play(R.raw.money);
        }

        Logger.debug(TAG + " pass gameType=" + gameType
                + " isRight=" + isRight
                + " userLevel=" + playUserLevel
                + " selectLevel=" + selectLevel
                + " addGold=" + addGold);
        passDialogView.show(activity, gameType, selectLevel, explain, addGold, true, passListener);
        // The double button is only considered while the dialog shows, no reward has been paid and
        // ads are enabled. A ready video shows it after 500 ms through adHandler, which re-checks
        // these conditions; otherwise the button is hidden.
        if (canShowVideoAd()) {
            if (VideoAdManager.getInstance().isVideoReady()) {
                adHandler.sendEmptyMessageDelayed(WHAT_SHOW_DOUBLE_BUTTON, 500);
            } else {
                passDialogView.hideDoubleButton();
            }
        }
    }

    /**
     * Called from the polling loop. The show message only takes effect if canShowVideoAd holds
     * when it is delivered.
     */
    private void onAdReady() {
        adHandler.sendEmptyMessage(WHAT_PREPARE_DONE);
        adHandler.sendEmptyMessage(WHAT_SHOW_DOUBLE_BUTTON);
    }

    private boolean canShowVideoAd() {
        return (passDialogView != null) &&
                passDialogView.isShowing() &&
                !rewarded &&
                AdManager.isShowADView();
    }

    protected void onVideoReward() {
        String title = "";
        if (passDialogView.isShowing()) {
            // Pays the size of the last change, so a wrong answer's -2 returns 2 gold and a pass
            // without reward returns 0.
            int reward = Math.abs(addGold);
            UserInfoManager.addGold(reward);
            updateGoldText();
            adHandler.sendEmptyMessage(WHAT_HIDE_DOUBLE_BUTTON);
            adHandler.sendEmptyMessage(WHAT_SEND_HANDLER_TIPS);
            title = "恭喜获得看视频奖励学币：" + reward + " 学币";
            // Blocks a second payment and a second double-button offer until the next pass.
            rewarded = true;
        }
        AlertDialogUtil.showAlertWithTitle(activity, "", title, 0.0F);

    }

    private static final int WHAT_SHOW_DOUBLE_BUTTON = 10007;
    private static final int WHAT_HIDE_DOUBLE_BUTTON = 10008;
    private static final int WHAT_CHECK_ADLOAD = 10009;
    /**
     * Main handler for ad-related UI messages. Every message re-checks the dialog's state, because
     * it may close between send and delivery.
     */
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_SHOW_DOUBLE_BUTTON:
                    if (canShowVideoAd()) {
                        passDialogView.showDoubleButton();
                    }
                    break;
                case WHAT_HIDE_DOUBLE_BUTTON:
                    if (passDialogView != null && passDialogView.isShowing()) {
                        passDialogView.hideDoubleButton();
                    }
                    break;
                case WHAT_CHECK_ADLOAD:
                    boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                    Logger.debug(TAG + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                    if (isAdLoaded) {
                        onAdReady();
                    }
                    // Clears any pending copy before rescheduling. Extra sends from repeated
                    // onStart calls therefore collapse into a single pending check.
                    adHandler.removeMessages(WHAT_CHECK_ADLOAD);
                    adHandler.sendEmptyMessageDelayed(WHAT_CHECK_ADLOAD, VideoAdConfigParser.SUCCESS_REQUEST_INTERVAL);
                    break;
            }
        }
    };

    RequestCallback questionCallback = new RequestCallback() {
        @Override
        public void onSuccess(Object data) {
            // The cast assumes the server helper returns a BQuestionList of ChoiceQuestion.
            BQuestionList<ChoiceQuestion> response = (BQuestionList<ChoiceQuestion>) data;
            disMissLoadingDialog();
            onQuestionsLoaded(response);
        }

        @Override
        public void onFailed(String code, String msg) {
            disMissLoadingDialog();
            // A failed request shows the error code and closes the game, since the level has no
            // question to play.
            showLongToast("题目获取失败，请检查网络后重试，错误码：" + code);
            finish();
        }
    };
    /**
     * Only onFinished acts; it schedules the pass flow. The help, hint, free and per-answer events
     * do nothing beyond logging.
     */
    ChoiceQAView.AnswerListener qaCallback = new ChoiceQAView.AnswerListener() {
        @Override
        public void onHelpClick() {

        }

        @Override
        public void onHintClick() {

        }

        @Override
        public void onFreeClick() {

        }

        @Override
        public void onAnswered(ChoiceQuestion question, boolean isRight) {
            Logger.debug(TAG + " qaCallBack answerOneQues isRight=" + isRight);
        }

        @Override
        public void onFinished(int rightNum, List<ChoiceQuestion> questionList) {
            Logger.debug(TAG + " qaCallBack answerAllQues rightNum=" + rightNum);
            nextLevelHandler.sendEmptyMessageDelayed(MSG_NEXT_LEVEL, 400);
        }
    };

    private static final int WHAT_PREPARE_DONE = 10005;
    private static final int WHAT_SEND_HANDLER_TIPS = 10006;
    /**
     * Callbacks from the video ad. onReward pays through onVideoReward; onAdClose hides the double
     * button whether or not a reward came.
     */
    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {
        @Override
        public void onAdShowReady() {
            Logger.debug(TAG, "onAdShowReady");
            adHandler.sendEmptyMessage(WHAT_SHOW_DOUBLE_BUTTON);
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
            adHandler.sendEmptyMessage(WHAT_HIDE_DOUBLE_BUTTON);
            adHandler.sendEmptyMessage(WHAT_SEND_HANDLER_TIPS);
        }

        @Override
        public void onReward() {
            Logger.debug(TAG, "onReward");
            onVideoReward();
        }
    };
    PassTextContentView.ActionListener passListener = new PassTextContentView.ActionListener() {
        @Override
        public void onShare() {
            String text = "我通过了" + GameType.getDisplayName(gameType) + "第" + selectLevel + "关，一起来'"
                    + getStringResource(R.string.app_name) + "'答题吧";
            ShareUtil.shareApp(activity, text);
        }

        @Override
        public void onBack() {
            finish();
        }

        @Override
        public void onNext() {
            int levelCount = LevelConfig.getMaxShowLevel(activity, gameType);
            // At the last shown level, a toast replaces the increment, so loadLevel's own bound
            // check is not reached from this path.
            if (selectLevel < levelCount) {
                selectLevel++;
                loadLevel();
            } else {
                showLongToast("您已通关该玩法目前所有关卡，我们正在抓紧准备关卡中，您可以联系客服提醒一下。");
            }
        }

        @Override
        public void onDouble() {
            // Only starts the video. Gold is added later when videoAdListener.onReward fires.
            VideoAdManager.getInstance().showAdDirect();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.act_choice_game;
    }
}
