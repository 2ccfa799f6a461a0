/*
 * Runs one level of a 2048-style tile game and links board events to level goals, gold rewards and
 * revival by rewarded video. After each board change the engine's listener saves progress,
 * recounts both goals from the tiles, refreshes the labels and calls handleOutcome, which does
 * nothing, opens the retry dialog or posts a result message. The handler shows results and revive
 * prompts and also runs a poll, started in onStart, that sets adPending once a video is ready. A
 * reward callback raises rewardCount and revives the board, and loadLevel resets the per-level
 * counters whenever a level starts or restarts.
 */
package com.normerix.power.games.og2048.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.util.style.ButtonStyleUtils;
import com.brinotia.base.util.prefs.ConfirmPreferences;
import com.brinotia.base.view.dialog.DialogResult;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.ad.AdManager;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.config.AppConstants;
import com.normerix.power.config.VideoAdConfigParser;
import com.normerix.power.games.core.AfterClassPrefs;
import com.normerix.power.games.og2048.data.Game2048Progress;
import com.normerix.power.games.og2048.model.Model2048Level;
import com.normerix.power.games.og2048.view.Game2048ResultView;
import com.normerix.power.games.og2048.view.view2048.Game2048View;
import com.normerix.power.games.og2048.view.view2048.GameEngine;
import com.normerix.power.games.og2048.view.view2048.GameListener;
import com.normerix.power.games.og2048.view.view2048.GameStateHelper;
import com.normerix.power.games.og2048.view.view2048.Tile;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.util.ShareUtil;
import com.normerix.power.util.aumeng.UmengFunctionStatsReporter;
import com.normerix.power.view.dialog.AlertDialogUtil;
import com.normerix.power.view.dialog.AlertDialogUtil.AlertParams;

public class Game2048Activity extends AppBaseActivity implements View.OnClickListener {
 
    /**
     * Intent extra holding the level index; onCreate falls back to 0 when it is absent.
     */
    public static final String KEY_LEVEL = "key_2048level";
    private static final int MSG_SHOW_RESULT = 101;
    private static final int MSG_SHOW_RETRY = 102;
    //每轮最多观看视频次数
    private static final int MAX_REWARD_COUNT = 10;
    /**
     * Poll message; the handler reposts it after each check, so it keeps cycling until onDestroy
     * removes it.
     */
    private static final int WHAT_CHECK_ADLOAD = 10009;
    
    RelativeLayout layoutAd;
    RelativeLayout adContainer;
    TextView bestScoreView;
    TextView curScoreView;
    TextView passCondition1View;
    TextView passCondition2View;
    Game2048View gameView;
    Game2048ResultView resultView;
    TextView titleView;
    @ViewInject(id = R.id.tv_gold)
    TextView goldView;
    Dialog dialog;
    
    private Model2048Level level;
    /**
     * Dead flag from the latest handleOutcome call; onAdReady uses it so a revive prompt only goes
     * over a result view for a lost game.
     */
    private boolean lost;
    private Dialog failDialog;
    private int currentLevel = 0;
    /**
     * Level whose result was last shown; showResult skips a passing result for a level equal to
     * this one.
     */
    private int lastShownLevel = 0;
    private int currentValue = 0;
    /**
     * True once a rewarded video is ready and false again after its reward; gameOver uses it to
     * choose between the revive prompt and the normal outcome.
     */
    private boolean adPending = false;
    /**
     * Revivals used on this level, capped by MAX_REWARD_COUNT and reset by loadLevel.
     */
    private int rewardCount = 0;
    /**
     * Highest score bonus already paid on this level (0, 1024 or 2048), so each bonus is paid once
     * per level.
     */
    private int paidScoreTier = 0;
    
    GameListener gameListener = new GameListener() {

        @Override
        public void updateValue(int value, long score) {
            Logger.info(TAG + " updateValue curValue=" + currentValue
                    + " score=" + score);
            // The order matters: the goal counts must be recomputed before the labels and
            // handleOutcome read them from level.
            currentValue = value;
            updateScoreTexts(score);
            Game2048Progress.saveMaxValue(activity, currentValue);
            Game2048Progress.saveScore(activity, score);

            checkAndUpdateCondition();
            updateConditionViews();
            handleOutcome(false);
            setLastValue(value);
        }

        @Override
        public void gameOver(int value, long score) {
            Logger.warn(TAG + " gameOver curGameValue=" + value
                    + " score=" + score);

            currentValue = value;
            // A revive is offered only when a video is ready and the cap is not reached; the short
            // delay lets the board finish its last update first.
            if (adPending && rewardCount < MAX_REWARD_COUNT) {
                handler.sendEmptyMessageDelayed(MSG_SHOW_RETRY, 400);
            } else {
                handleOutcome(true);
            }
        }
    };

    int lastValue = 0;

    /**
     * Created with no looper argument while the activity is built, so its messages run on the main
     * thread and can touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SHOW_RESULT) {
                // arg1 carries the failed flag set by handleOutcome: 1 for a dead game.
                showResult(msg.arg1 == 1);
            } else if (msg.what == MSG_SHOW_RETRY) {
                // Submit only starts the video and clears the dialogs; the board is revived later
                // in onReward. Cancel falls back to the normal dead outcome.
                AlertParams ap = new AlertParams("答题失败\n\n点击确定观看视频后可以复活\n您确定要复活吗？",
                        false, false, true, true, new DialogCallback() {
                    @Override
                    public void onSubmit(DialogResult result) {
                        VideoAdManager.getInstance().showAdDirect();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (resultView != null && resultView.isShowing()) {
                            resultView.hide();
                        }
                    }
                    @Override
                    public void onCancel(DialogResult result) {
                        handleOutcome(true);
                    }
                });
                // The poll can post this message again while a prompt is open, so the older prompt
                // is closed first to keep only one.
                if (failDialog != null && failDialog.isShowing()) {
                    failDialog.dismiss();
                }
                failDialog = AlertDialogUtil.showAlertDialog(activity, ap);
            } else if (msg.what == WHAT_CHECK_ADLOAD){
                //轮询检查激励视频是否已就绪
                boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                Logger.info(TAG + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                if (isAdLoaded) {
                    onAdReady();
                }
                // Removing before reposting keeps one pending poll even when onStart has added
                // another.
                handler.removeMessages(WHAT_CHECK_ADLOAD);
                handler.sendEmptyMessageDelayed(WHAT_CHECK_ADLOAD, VideoAdConfigParser.SUCCESS_REQUEST_INTERVAL);
            }
        };
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_game2048;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the listener is set and before loadLevel uses them.
        initViews();

        gameView.setGame2048Listener(gameListener);

        Intent intent = getIntent();
        currentLevel = intent.getIntExtra(KEY_LEVEL, 0);

        ButtonStyleUtils.applyStyle(bestScoreView, titleView,curScoreView, passCondition1View, passCondition2View);

        loadLevel();
        
        showRuleDialog();
    }

    private void initViews() {
        layoutAd = (RelativeLayout) findView(R.id.layout_ad);
        adContainer = (RelativeLayout) findView(R.id.rl_ad);
        bestScoreView = (TextView) findView(R.id.tv_bestscore);
        curScoreView = (TextView) findView(R.id.tv_curscore);
        passCondition1View = (TextView) findView(R.id.tv_passcondition1);
        passCondition2View = (TextView) findView(R.id.tv_passcondition2);
        gameView = (Game2048View) findView(R.id.gameview_2048);
        resultView = (Game2048ResultView) findView(R.id.resultview_2048);
        titleView = (TextView) findView(R.id.tv_title);
        updateGold();
    }
    
    private void updateGold() {
        goldView.setText(UserInfoManager.getGoldText());
    }

    private void loadLevel() {
        rewardCount = 0;
        paidScoreTier = 0;
        lost = false;

        // A missing level shows a toast and closes the screen, returning before any engine or
        // label call that needs level.
        level = Game2048Progress.getLevel(currentLevel);
        if (level == null) {
            ToastUtil.showLongToast(activity, "未获取到关卡信息，请联系客服QQ："
                    + AppConstants.customerServiceId);
            finish();
            return;
        }

        ConfirmPreferences.init(activity);
        // Clearing restored makes newGame build a fresh board and not reuse a saved one.
        gameView.engine.restored = false;
        gameView.engine.newGame();
        updateConditionViews();
        gameView.engine.highScore = Game2048Progress.getBestScore(context);
        bestScoreView.setText(gameView.engine.highScore + "");

        lastValue = 0;
    }

    private void updateConditionViews() {
        String pass1money = "";
        String pass1count = "";
        String pass2money = "";
        String pass2count = "";
        pass1money = level.getPass1Value() + "";
        // Goal text reads as value(finished/needed); a goal of 512 with 1 of 2 done shows
        // 512(1/2).
        pass1count = level.getPass1FinishedNum() + "/"
                + level.getPass1Num();
        String text = pass1money + "(" + pass1count + ")";
        passCondition1View.setText(text);
        // The second goal is shown only when both its value and its count are positive; INVISIBLE
        // keeps its layout space.
        if (level.getPass2Value() > 0
                && level.getPass2Num() > 0) {
            pass2money = level.getPass2Value() + "";
            pass2count = level.getPass2FinishedNum() + "/"
                    + level.getPass2Num();
            text = pass2money + "(" + pass2count + ")";
            passCondition2View.setText(text);
            passCondition2View.setVisibility(View.VISIBLE);
        } else {
            passCondition2View.setVisibility(View.INVISIBLE);
        }
        passCondition1View
                .setTextColor(Game2048Progress.isPass1Finished(level) ? getResources()
                        .getColor(R.color.txtcolor_levelcondition_passed)
                        : getResources().getColor(
                                R.color.txtcolor_levelcondition));
        passCondition2View
                .setTextColor(Game2048Progress.isPass2Finished(level) ? getResources()
                        .getColor(R.color.txtcolor_levelcondition_passed)
                        : getResources().getColor(
                                R.color.txtcolor_levelcondition));
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);

        // Marks the bundle so restoreState knows there is state to restore.
        savedState.putBoolean("hasState", true);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(TAG + " onStart***********");
        // Registration and the poll start on each onStart; the poll is stopped in onDestroy.
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        handler.sendEmptyMessage(WHAT_CHECK_ADLOAD);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Shows the native ad on resume; onStop clears it again.
        AdManager.getInstance().showNativeExpressView(activity, adContainer);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any playing rewarded video is stopped when the screen leaves the foreground.
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(WHAT_CHECK_ADLOAD);
    }

    @ClickInject(values = { R.id.tv_rull })
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_rull:
                showRuleDialog();
                break;
            default:
                break;
        }
    }

    private void updateScoreTexts(long score) {
        int curFontSize = scoreTextSize(score);
        // Both labels are resized each time, since the engine may have raised highScore with this
        // move.
        int bestFontSize = scoreTextSize(gameView.engine.highScore);
        curScoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                curFontSize);
        bestScoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                bestFontSize);
        curScoreView.setText(score + "");
        bestScoreView.setText(gameView.engine.highScore + "");
    }
    
    /**
     * Rebuilds the finished counts from scratch each time; each tile adds value / goal, so with a
     * goal of 256 a 512 tile counts 2, a 256 tile counts 1 and a 128 tile counts 0.
     */
    private void checkAndUpdateCondition() {
        int pass1Value = level.getPass1Value();
        int pass2Value = level.getPass2Value();
        boolean c2Config = pass2Value > 0;
        int passed1PreNum = 0;
        int passed2PreNum = 0;
        final GameEngine engine = gameView.engine;
        // the board is 4 x 4
        for (int i = 0; i < GameEngine.SIZE; ++i) {
            for (int j = 0; j < GameEngine.SIZE; ++j) {
                Tile t = engine.grid.getCellContent(i, j);
                if (t != null) {
                    int value = t.getValue();
                    // The pass1Value > 0 test, like c2Config below, guards the division for a goal
                    // that is not set.
                    if (value >= pass1Value && pass1Value > 0) {
                        passed1PreNum += (value / pass1Value);
                    }
                    if (c2Config && value >= pass2Value) {
                        passed2PreNum += (value / pass2Value);
                    }
                }
            }
        }
        
        Logger.info(TAG + " checkAndUpdateCondition pass1Value=" + pass1Value
                + " pass2Value=" + pass2Value);
        Logger.info(TAG + " checkAndUpdateCondition passed1PreNum="
                + level.getPass1FinishedNum() + " passed2PreNum="
                + level.getPass2FinishedNum());
        Logger.info(TAG + " checkAndUpdateCondition passed1Num="
                + passed1PreNum + " passed2Num=" + passed2PreNum);

        // The new counts overwrite the stored ones, so they track the current board and do not
        // build up over time.
        level.setPass1FinishedNum(passed1PreNum);
        level.setPass2FinishedNum(passed2PreNum);
    }

    private void setLastValue(int value) {
        if (value == lastValue) {
           return; 
        }
        lastValue = value;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Engine direction codes as used here: 0 up, 1 right, 2 down, 3 left.
            gameView.engine.move(2);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            gameView.engine.move(0);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            gameView.engine.move(3);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            gameView.engine.move(1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The field lost takes the dead flag here, and onAdReady reads it to decide whether a
     * showing result view gets the revive prompt. Still alive and not finished does nothing. Dead
     * and not finished opens the retry dialog. Finished posts the result.
     */
    private void handleOutcome(boolean dead) {
        lost = dead;
        boolean finish = Game2048Progress.isLevelPassed(level);
        if (!dead && !finish) {
            return;
        }

        if (dead && !finish) {
            showRetryDialog();
            return;
        }

        if (finish) {
            Message msg = handler.obtainMessage(MSG_SHOW_RESULT);
            // A dead game that has passed still gets a result, marked failed and shown after 800
            // ms; a live pass shows at once.
            msg.arg1 = dead ? 1 : 0;
            handler.sendMessageDelayed(msg, dead ? 800 : 0);
        }
    }

    private void showRetryDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        String msg = "";
        // While a revive is still possible the message adds a note that one is loading; onAdReady
        // later replaces the dialog with the revive prompt.
        if (rewardCount < MAX_REWARD_COUNT && AdManager.isShowADView()) {
            msg = "空格已经填满，答题失败！\n\n同学，你的数学知识还要多练习啊。";
            msg += "\n有复活机会正在加载中，请稍等......";
        } else {
            msg = "空格已经填满，答题失败！\n\n同学，你的数学知识还要多练习啊。";
        }
        AlertParams ap = new AlertParams(msg, "再来一次", "返回",
                false, new DialogCallback() {
                    
            @Override
            public void onSubmit(DialogResult result) {
                // Retry replays the same level, since currentLevel is unchanged, and resets its
                // counters.
                loadLevel();
            }
            
            @Override
            public void onCancel(DialogResult result) {
                finish();
            }
        });
        ap.canceledOnTouchOutside = false;
        ap.dismissOnButton = true;
        ap.showTitleBar = true;
        dialog = AlertDialogUtil.showAlertDialog(activity, ap);
    }

    private void showResult(boolean failed) {
        if (lastShownLevel == currentLevel && !failed) {
            return;
        }

        int extraReward = 0;
        int value1024Reward = 0;
        int value2048Reward = 0;
        // The 1024 bonus needs a value from 1024 up to 2047; a board that passes 2048 before any
        // result gets only the 50 bonus. Reaching 1024 pays 20 and sets the tier to 1024, and a
        // later 2048 pays 50 more.
        if (currentValue >= 1024 && currentValue < 2048 && paidScoreTier < 1024) {
            value1024Reward = 20;
        }

        if (currentValue >= 2048 && paidScoreTier < 2048) {
            value2048Reward = 50;
        }
        if (value1024Reward > 0) {
            paidScoreTier = 1024;
            UserInfoManager.addGold(value1024Reward);
            UmengFunctionStatsReporter.reportFunctionUseTime("闯关_得分1024", 0);
        }
        if (value2048Reward > 0) {
            paidScoreTier = 2048;
            UserInfoManager.addGold(value2048Reward);
            UmengFunctionStatsReporter.reportFunctionUseTime("闯关_得分2048", 0);
        }
        
        int maxFinishedLevel = UserInfoManager.getLevel(GameType.Game2048);
        // The level reward is paid only from the saved highest level onward; level 5 pays 10 and
        // stores 6 as the next level, and level 0 pays 0, so no reward line is added.
        if (currentLevel >= maxFinishedLevel) {
            extraReward += currentLevel * 2;
            UserInfoManager.saveGameProgress(GameType.Game2048, currentLevel * 2, currentLevel + 1, 0);
        }
        updateGold();
        
        String title = failed ? "解题失败" : "恭喜及格";
        String message = "成绩：\n    本次最高: " + currentValue + "；历史最高: "
                + Game2048Progress.getMaxValue(activity) + "\n";
        String rewardText = "";
        if (extraReward > 0) {
            rewardText += "及格奖励+" + extraReward + "学币；\n";
        }

        if (value1024Reward > 0) {
            rewardText += "成绩奖励+" + value1024Reward + "学币；\n";
        }

        if (value2048Reward > 0) {
            rewardText += "成绩奖励+" + value2048Reward + "学币；\n";
        }

        if (!TextUtils.isEmpty(rewardText)) {
            message += "奖励：\n    " + rewardText;
        }

        if (!failed) {
            message += "    您可以选择继续挑战更高得分，也可以点击下一题挑战更难的题。";
        }

        if (rewardCount < MAX_REWARD_COUNT && AdManager.isShowADView() && failed) {
            message += "\n有复活机会正在加载中，请稍等......";
        }
        // Set before the view opens, so a second passing message for this level is ignored.
        lastShownLevel = currentLevel;
        
        gameView.setDrawingCacheEnabled(true);
        // The cached bitmap is copied before the cache is turned off, since turning it off may
        // release it.
        Bitmap drawingCache = Bitmap.createBitmap(gameView
                .getDrawingCache());
        gameView.setDrawingCacheEnabled(false);
        
        resultView.show(title, message, extraReward, drawingCache,
                failed, new Game2048ResultView.ResultListener() {
                    
                    @Override
                    public void onClose(Game2048ResultView view) {
                        ShareUtil.shareQrCodeApp(activity, true, null);
                    }

                    // Moves on to the next level. loadLevel resets rewardCount and lost for it.
                    @Override
                    public void onContinue(Game2048ResultView view) {
                        resultView.hide();
                        currentLevel++;
                        loadLevel();
                    }

                    @Override
                    public void onBack(Game2048ResultView view) {
                        // After a loss Back leaves the screen; after a pass it only hides the
                        // result so play can go on.
                        if (failed) {
                            finish();
                        } else {
                            resultView.hide();
                        }
                    }
                });
    }

    private void showRuleDialog() {
        // The rules show on their own only until the first time, because the flag is set to false
        // right after the dialog opens; the rules button calls this same method.
        boolean isShow = AfterClassPrefs.getValue(activity, "key_isshow_2048rull", Boolean.class, true);
        if (!isShow) return;
        AlertParams params = new AlertParams("1：上下左右滑动数字表格区域可以控制数字移动。\n"
                + "2：当滑动方向两个数字相同数字会自动相加。\n" 
                + "3：相加的数字达到通关条件可及格。\n" 
                + "4：奖励：达到及格条件：关卡数X2；成绩达到1024：学币+20；成绩达到2048：学币+50",
                true, true, true, true, new DialogCallback() {
                    
                    @Override
                    public void onSubmit(DialogResult result) {
                        
                    }
                    
                    @Override
                    public void onCancel(DialogResult result) {
                        
                    }
                });
        params.title = "2048答题规则";
        params.submitText = null;
        params.cancelText = "返回";
        // Sized from the screen: on a 1080 by 1920 screen that is 918 by 960 pixels.
        int dialogWidth = (int) (ScreenUtil.getScreenWidth(activity) * 0.85D);
        int dialogHeight = (int) (ScreenUtil.getScreenHeight(activity) * 0.5D);
        params.width = dialogWidth;
        params.height = dialogHeight;
        params.messageHighlight = true;
        params.gravity = Gravity.LEFT;
        
        AlertDialogUtil.showAlertDialog(activity, params);
        AfterClassPrefs.putValue(activity, "key_isshow_2048rull", false);
    }
    
    private void restoreState(Bundle savedState) {
        // restore global state
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Reads the save_state setting from default preferences before any saved board is
        // restored.
        gameView.saveState = settings.getBoolean("save_state", false);

        if (savedState != null) {
            // The board is restored only when onSaveInstanceState marked the bundle.
            if (savedState.getBoolean("hasState")) {
                GameStateHelper.restore(gameView, activity);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 当接收到准备就绪的广告时
     */
    private void onAdReady() {
        //当广告加载完毕，将标志置为true
      adPending = true;
      //如果当前对话框正在显示，那么直接刷新对话框
      if (dialog != null && dialog.isShowing()) {
          // A retry dialog that is already open is swapped for the revive prompt.
          handler.sendEmptyMessage(MSG_SHOW_RETRY);
      }
      // A result view counts only for a lost game; a passed result is left alone.
      if (resultView != null && resultView.isShowing() && lost) {
          handler.sendEmptyMessage(MSG_SHOW_RETRY);
      }
    }

    private int scoreTextSize(long score) {
        int fontSize = 0;
        // Smaller text for longer scores: 999 gets 26, 12345 gets 22 and 250000 gets 18.
        if (score < 1000) {
            fontSize = 26;
        } else if (score < 10000) {
            fontSize = 24;
        } else if (score < 100000) {
            fontSize = 22;
        } else {
            fontSize = 18;
        }
        return fontSize;
    }
    
    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {
        
        @Override
        public void onAdShowReady() {
            Logger.info(TAG, "onAdShowReady");
            onAdReady();
        }
        
        @Override
        public void onAdShow() {
            Logger.info(TAG, "onAdShow");
        }
        
        @Override
        public void onAdClose() {
            Logger.info(TAG, "onAdClose");
        }
        
        @Override
        public void onAdClick() {
            Logger.info(TAG, "onAdClick");
        }
        
        @Override
        public void onReward() {
            Logger.info(TAG, "onAdClose");
            adPending = false;
            rewardCount++;
            gameView.revived = true;
            gameView.engine.revive();
        }
    };
}
