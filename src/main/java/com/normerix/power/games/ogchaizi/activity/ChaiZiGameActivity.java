/*
 * Runs one level of a stroke-picking character puzzle. After the stroke view has been laid out, it
 * loads the level's character from ChaiZiDb, takes stroke-order data from the stored record or
 * fetches it from the server, animates it, and lets the player select strokes and submit them to
 * ChaiZiAnswerChecker. The checker reports back through answerListener, which updates the answer
 * grid, plays sounds, charges for hints and opens the pass dialog once every answer is found.
 * Gold, level progress and reward records are kept through UserInfoManager and RewardDoubleDao. A
 * Handler polls video-ad readiness to drive the jump-level and double-reward buttons, and a
 * rewarded video either doubles the pass gold or, when no pass dialog is showing, passes the level
 * without gold.
 */
package com.normerix.power.games.ogchaizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.player.SoundPlayer;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.prefs.ConfirmPreferences;
import com.brinotia.base.view.ViewUtils;
import com.brinotia.base.view.dialog.ConfirmDialog;
import com.brinotia.base.view.dialog.DialogResult;
import com.brinotia.base.view.widget.BaseExpGridView;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.ad.AdManager;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.config.VideoAdConfigParser;
import com.normerix.power.function.aboutset.activity.FeedBackActivity;
import com.normerix.power.games.core.AfterClassPrefs;
import com.normerix.power.games.core.FanBeiUtil;
import com.normerix.power.games.core.GoldRules;
import com.normerix.power.games.core.LevelConfig;
import com.normerix.power.games.db.RewardDoubleDao;
import com.normerix.power.games.ogchaizi.db.ChaiZiDb;
import com.normerix.power.games.ogchaizi.model.BiShunHanZiInfo;
import com.normerix.power.games.ogchaizi.model.OgChaiZi;
import com.normerix.power.games.ogchaizi.model.OgChaiZiAnswer;
import com.normerix.power.games.ogchaizi.model.chaizigame.CZCartoonInfo;
import com.normerix.power.games.ogchaizi.util.BiShunParser;
import com.normerix.power.games.ogchaizi.view.adapter.CZAnswerListAdapter;
import com.normerix.power.games.ogchaizi.view.adapter.CZStrokListAdapter;
import com.normerix.power.games.ogchaizi.view.chaizigame.CZStrokeView;
import com.normerix.power.games.ogchaizi.view.chaizigame.ChaiZiAnswerChecker;
import com.normerix.power.games.view.PassTextContentView;
import com.normerix.power.games.view.dialog.GameDialogManager;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.server.myrequst.ServerUtil;
import com.normerix.power.util.ShareUtil;
import com.normerix.power.util.aumeng.UmengFunctionStatsReporter;
import com.normerix.power.view.dialog.AlertDialogUtil;

import java.util.List;

/**
 * 笔顺游戏：拆字等游戏
 *
 */
public class ChaiZiGameActivity extends AppBaseActivity {

    /**
     * Preferences key whose stored true value records that the rules dialog was confirmed;
     * initGameView reads it to decide whether to show the rules at launch.
     */
    private final String ruleShownKey = "spkey_isshowed_chaizigame_rull";
    /**
     * Side length in pixels given to the stroke view with the cartoon data; 300 stays until
     * StrokeViewSizer measures the view and is also its fallback when the measured value goes
     * negative.
     */
    private int strokeSize = 300;
    private GameType gameType = GameType.OgChaiZi;
    /**
     * Current level number: set from the launching intent, raised by the pass dialog's next
     * action, and used for the database lookup, gold rules, saved progress and reward records.
     */
    private int level = 1;
    /**
     * Gold price of one hint, recomputed on every hint press but only subtracted later in
     * showAnswerHint, after the checker has revealed an answer.
     */
    public int hintCost = 0;
    /**
     * Level record on screen; null until loadLevel runs, and its answer list is replaced with the
     * checker's copy after each submission or hint.
     */
    private OgChaiZi currentGame;
    /**
     * Set once the doubled reward has been paid for the open pass dialog and cleared whenever
     * showPassDialog runs, so shouldShowRewardAd stops offering the double after a payout.
     */
    private boolean rewardClaimed;
    /**
     * Holds the puzzle state for the current level; it needs loadPuzzle before submissions or
     * hints apply, and reports results through answerListener.
     */
    private ChaiZiAnswerChecker gameController;
    private SoundPlayer soundPlayer;

    private CZAnswerListAdapter answerAdapter;
    private CZStrokListAdapter strokeAdapter;
    /**
     * Filled with a native ad in onResume, or hidden when none is placed.
     */
    @ViewInject(R.id.rl_ad)
    RelativeLayout adContainer;

    private TextView levelText;
    private TextView titleText;
    private TextView goldText;
    private TextView ruleText;
    private TextView feedbackText;

    private TextView strokeTitleText;
    private BaseExpGridView strokeGrid;
    private GridView answersGrid;
    private CZStrokeView strokeView;
    private Button submitButton;
    private RelativeLayout jumpLevelButton;
    private RelativeLayout hintButton;
    private RelativeLayout playStrokeButton;
    private PassTextContentView passDialogView;
    private TextView answerTipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Falls back to level 1 when the launcher passed no level.
        level = intent.getIntExtra("key_select_level", 1);
        // initViews must run first because initGameView uses strokeView, titleText and goldText.
        initViews();
        initGameView();
    }

    private void initViews() {
        // Preloads the three sounds that later play calls refer to by the same resource ids.
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.select_wrong);
        levelText = (TextView) findView(R.id.tv_level);
        titleText = (TextView) findView(R.id.tv_title);
        goldText = (TextView) findView(R.id.tv_gold);

        strokeTitleText = (TextView) findView(R.id.tv_title_bihua);
        strokeGrid = (BaseExpGridView) findView(R.id.bihua_gridview);
        strokeView = (CZStrokeView) findView(R.id.chai_zi_game_view);
        submitButton = (Button) findView(R.id.btn_submit);
        hintButton = (RelativeLayout) findView(R.id.btn_tishi);
        jumpLevelButton = (RelativeLayout) findView(R.id.btn_jump_level);
        playStrokeButton = (RelativeLayout) findView(R.id.btn_play_stroke);
        answersGrid = (GridView) findView(R.id.gv_your_answers);
        passDialogView = (PassTextContentView) findView(R.id.pass_dialog_view);

        answerTipText = (TextView) findView(R.id.tv_answer_tip);
        ruleText = (TextView) findView(R.id.tv_rull);
        ViewUtils.setUnderline(ruleText);
        feedbackText = (TextView) findView(R.id.tv_fankui);
        ViewUtils.setUnderline(feedbackText);

        answerAdapter = new CZAnswerListAdapter(activity);
        answersGrid.setAdapter(answerAdapter);

        strokeAdapter = new CZStrokListAdapter(activity);
        strokeGrid.setAdapter(strokeAdapter);

        // answerListener is a field initializer, so it is already set when onCreate reaches this
        // line.
        gameController = new ChaiZiAnswerChecker(answerListener);

        // A tap on a stroke in the list toggles the stroke at the same position in the stroke
        // view, so both ways of selecting act on the same data.
        strokeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                strokeView.toggleStroke(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean showNativeExpressView = AdManager.getInstance().showNativeExpressView(activity, adContainer);
        // The container is visible only when the ad manager reports that it placed a native view.
        adContainer.setVisibility(showNativeExpressView ? View.VISIBLE : View.GONE);

        VideoAdManager.getInstance().resumeAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Native ad and video are released on pause and restored in onResume.
        AdManager.getInstance().cleanNativeExpressView(activity);

        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log(TAG + " onStart***********");
        // The listener is registered on each start, and the first readiness check is posted at
        // once; the handler then reposts it itself.
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        handler.sendEmptyMessage(WHAT_CHECK_ADLOAD);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending readiness check so the self-repeating poll stops with the activity.
        handler.removeMessages(WHAT_CHECK_ADLOAD);
    }

    @Override
    protected int getContentView() {
        return R.layout.ogact_chaizi_game;
    }

    private void initGameView() {
        strokeView.setListener(strokeViewListener);

        strokeView.setDemoSpeed(3);

        strokeView.setWrtingSensivity(3);

        strokeView.setStrokeSelectable(true);

        // Level loading waits for the first global layout so that the stroke view's real size is
        // known before the cartoon is sized.
        strokeView.getViewTreeObserver().addOnGlobalLayoutListener(new StrokeViewSizer());

        titleText.setText(GameType.getDisplayName(gameType));
        refreshGold(false);

        // Defaults to false, so the rules show on every launch until the player confirms them
        // once.
        Boolean value = AfterClassPrefs.getValue(activity, this.ruleShownKey, Boolean.class, false);
        if (!value) {
            showRules();
        }
    }

    /**
     * Called once after layout and again from the pass dialog's next action; it fills the title,
     * hint text and both adapters, then starts the cartoon and puzzle directly or first fetches
     * stroke data when none is stored.
     */
    private void loadLevel() {
        currentGame = ChaiZiDb.queryByLevel(activity, level);
        Logger.debug(TAG, TAG + " updateGame ogChaiZi=" + currentGame);

        // A missing record ends the activity after a toast, since every later step reads
        // currentGame.
        if (currentGame == null) {
            showLongToast("第" + level + "关数据异常，请在关于页面联系我们处理");
            finish();
            return;
        }

        String levelTitleStr = "第" + level + "题   ";
        String titleStr = levelTitleStr + currentGame.getZi() + "(" + currentGame.getPinyin() + ")";
        levelText.setText(titleStr);

        int configPassNum = currentGame.getPassnum();
        int answerNum = currentGame.getAnswerList().size();

        // Worked cases with 5 answers: a configured 3 gives 3; 0 or 7 gives 5; -1 gives 4, because
        // a negative setting is subtracted from the answer count.
        int passNum = 0;
        if (configPassNum > 0 && configPassNum <= answerNum) {
            passNum = configPassNum;
        } else {
            passNum = answerNum;
            if (configPassNum < 0) {
                passNum += configPassNum;
            }
        }
        String hintStr = "本题需找到 " + (passNum) + " 个汉字，答案包含汉字本身，不包含'丨'字。";

        answerTipText.setText(hintStr);

        strokeAdapter.setStrokes(currentGame.getStrokeList());
        // The grid shows the deduplicated answers, while the stroke adapter gets the full stroke
        // list.
        answerAdapter.setAnswerList(currentGame.getAnswerListNoRepeat());

        // In both branches loadPuzzle runs only once stroke-order data is present, right after the
        // cartoon starts.
        if (TextUtils.isEmpty(currentGame.getBiShun())) {
            // The record id must be numeric text, since it is parsed to an int for the request.
            fetchStrokeInfo(Integer.parseInt(currentGame.getId()), currentGame.getZi());
        } else {
            showStrokeCartoon();
            gameController.loadPuzzle(currentGame);
        }
    }

    /**
     * Redraws the balance from UserInfoManager; playSound adds the coin sound.
     */
    private void refreshGold(boolean playSound) {
        goldText.setText(UserInfoManager.getGoldText());
        if (playSound) {
            soundPlayer.play(R.raw.money);
        }
    }

    /**
     * Asks the server for the character's stroke order. On success the data is stored on
     * currentGame, so later showStrokeCartoon calls reuse it, and then the cartoon and puzzle
     * start. A reply without stroke data closes the activity.
     */
    private void fetchStrokeInfo(int hanZiId, final String hanZi) {
        ServerUtil.getHanZiInfo(hanZiId, new RequestCallback<BiShunHanZiInfo>() {
            @Override
            public void onSuccess(BiShunHanZiInfo hanZiInfo) {
                Logger.debug(TAG, "hanZiInfo=" + hanZiInfo);
                if (hanZiInfo == null||TextUtils.isEmpty(hanZiInfo.getBiShun())) {
                    showLongToast("第" + level + "关" + hanZi + "字笔画请求失败，未返回笔顺信息");
                    ChaiZiGameActivity.this.finish();
                    return;
                }

                currentGame.setBiShun(hanZiInfo.getBiShun());
                showStrokeCartoon();
                gameController.loadPuzzle(currentGame);

            }

            @Override
            public void onFailed(String failCode, String errorMsg) {
                // Logs the failure and shows its code to the player.
                Logger.error(TAG, "failCode=" + failCode + ", message=" + errorMsg);
                showLongToast("第" + level + "关" + hanZi + "字笔画请求失败，错误码：" + failCode);
            }

        });
    }

    //笔顺。
    private void showStrokeCartoon() {
        if (currentGame != null) {
            // Clears the previous level's drawing before the new cartoon data is applied.
            strokeView.reset();
            strokeView.invalidate();

            String biShun = currentGame.getBiShun();

            // Parses the stroke-order text into per-stroke data and wraps it for the view.
            CZCartoonInfo cartoonInfo = new CZCartoonInfo(BiShunParser.parse(biShun));

            strokeView.setCartoonInfo(cartoonInfo, strokeSize);

            // A second redraw happens only when the view reports it needs one after taking the new
            // data.
            if (strokeView.needsRedraw()) {
                strokeView.invalidate();
            }

            strokeView.playStrokeAnimation();
        }
    }

    @ClickInject({R.id.btn_tishi, R.id.btn_submit, R.id.btn_jump_level,
            R.id.btn_play_stroke, R.id.tv_rull, R.id.tv_fankui})
    public void onClick(View v) {
        // Handles the six annotated ids; submit hands the view's current stroke data to the
        // checker, whose verdict comes back through answerListener.
        switch (v.getId()) {
            case R.id.btn_tishi:
                showHint();
                break;
            case R.id.btn_submit:
                gameController.submitStrokes(strokeView.getmStrokeDataList());
                break;
            case R.id.btn_jump_level:
                // Jumping a level works only through a rewarded video; its reward reaches
                // onDoubleReward, which passes the level when no pass dialog is showing.
                if (VideoAdManager.getInstance().isVideoReady()) {
                    VideoAdManager.getInstance().showAdDirect();
                } else {
                    showShortToast("广告未加载好，无法使用此功能");
                }
                break;
            case R.id.btn_play_stroke:
                strokeView.playStrokeAnimation();
                break;
            case R.id.tv_fankui:
                // Prefills the feedback screen with the level number and character.
                String content = "拆字题目第" + level + "关" + currentGame.getZi() + "有意见反馈：";
                Intent intent = new Intent(activity, FeedBackActivity.class);
                intent.putExtra("key_defmsg", content);
                startActivity(intent);

                break;
            case R.id.tv_rull:
                showRules();
                break;
        }
    }

    /**
     * Builds the rules text numbered by the counter i from 1 to 4 and shows it left-aligned. Only
     * confirming stores ruleShownKey; cancelling leaves it unset, so the rules appear again on the
     * next launch.
     */
    private void showRules() {
        String rullStr = "";
        int i = 1;

        rullStr += (i++) + "：";
        rullStr += "点击田字格字中的笔画，或者上方笔画列表中笔画，选中或取消选中笔画。"
                + "\n";

        rullStr += (i++) + "：";
        rullStr += "当选中的笔画可以组成汉字时候，点击确认按钮。找出题目中所有的汉字答案即可过关。"
                + "\n";

        rullStr += (i++) + "：";
        rullStr += "答案不包含‘丨’字，但是包含‘一’字，也包含汉字本身。"
                + "\n";

        rullStr += (i++) + "：";
        rullStr += "对题目有异议可以点击反馈按钮或者在我的-关于我们页面查看官方联系方式，联系我们进行反馈。" + "\n";

        ConfirmDialog.ConfirmDialogConfig cdc = new ConfirmDialog.ConfirmDialogConfig(rullStr, new DialogCallback() {
            @Override
            public void onSubmit(DialogResult result) {
                AfterClassPrefs.putValue(activity, ruleShownKey, true);
            }

            @Override
            public void onCancel(DialogResult result) {
            }
        });
        cdc.gravity = Gravity.LEFT;
        cdc.title = "笔画拆字规则";
        ConfirmDialog.showConfirm(activity, cdc);
    }

    /**
     * 显示答案提示
     */
    private void showHint() {
        // When confirmation is enabled, the balance is checked inside the dialog's submit, so it
        // reflects the gold at the moment of confirming.
        boolean shouldConfirm = ConfirmPreferences.isCostConfirmEnabled(activity);

        // Cost depends on game type and level.
        hintCost = GoldRules.getMinusGold(gameType, level);

        // With cost confirmation turned off, the hint is revealed without a dialog when the balance
        // covers hintCost.
        if (!shouldConfirm) {
            if (UserInfoManager.getGold() >= hintCost) {
                gameController.revealHint();
            } else {
                showMoneyNotEnoughDialog(null);
            }
            return;
        }

        String message = "直接显示答案需要扣除 " + hintCost + " 学币，您确定要提示吗？";
        GameDialogManager.getInstance().showPayTip(activity, message, "", new GameDialogManager.GameDialogListener() {
            @Override
            public void onSubmit(GameDialogManager.GameDialogResult result) {
                if (UserInfoManager.getGold() >= hintCost) {
                    gameController.revealHint();
                } else {
                    showMoneyNotEnoughDialog(null);
                }
            }

            @Override
            public void onCancel(GameDialogManager.GameDialogResult result) {
            }
        });
    }

    /**
     * Message codes handled by the handler below.
     */
    private final static int WHAT_CHECK_ADLOAD = 10009;
    private final static int WHAT_SHOW_FREE_PAY_ANIMA = 10005;
    private final static int WHAT_DISMISS_JUMP_BUTTON = 10006;
    private final static int WHAT_SHOW_REWARD_DOUBLE_BUTTON = 10007;
    private final static int WHAT_DISMISS_REWARD_DOUBLE_BUTTON = 10008;

    /**
     * Receives checker results. For a submission it separates no matching character (answer null),
     * a character already found (selectedAnswer null) and a new find.
     */
    private ChaiZiAnswerChecker.AnswerCallback answerListener = new ChaiZiAnswerChecker.AnswerCallback() {
        @Override
        public void onAnswerFound(OgChaiZi ogChaiZi, OgChaiZiAnswer answer, OgChaiZiAnswer selectedAnswer) {
            // Each result clears the selection and copies the checker's answer list, so the grid
            // shows the found state.
            strokeView.clearSelectedStrokes();
            currentGame.setAnswerList(ogChaiZi.getAnswerList());
            answerAdapter.setAnswerList(ogChaiZi.getAnswerListNoRepeat());
            if (answer == null) {
                showShortToast("不对哟，选中的笔画无法组成汉字");
                soundPlayer.play(R.raw.select_wrong);
            } else if (selectedAnswer == null) {
                showShortToast("这个汉字您已经找到过了哟");
                soundPlayer.play(R.raw.select_wrong);
            } else {
                soundPlayer.play(R.raw.answerright);
                String tipStr = "恭喜您找到了<" + selectedAnswer.getZi() + ">";
                // Finding 一 adds an extra tip to the toast.
                if (selectedAnswer.getZi().equals("一")) {
                    tipStr += "，小技巧：凡是带横笔画的字，答案几乎都有'一'哟";
                }

                showLongToast(tipStr);
            }
        }

        @Override
        public void onHintRequested(OgChaiZi ogChaiZi, OgChaiZiAnswer notFoundAnswer, int hintPosition) {
            strokeView.clearSelectedStrokes();
            currentGame.setAnswerList(ogChaiZi.getAnswerList());
            answerAdapter.setAnswerList(ogChaiZi.getAnswerListNoRepeat());
            showAnswerHint(ogChaiZi, notFoundAnswer, hintPosition);
        }

        @Override
        public void onAllAnswersFound(OgChaiZi ogChaiZi) {
            // Completing the level awards gold, as opposed to the no-gold pass after a video skip.
            showPassDialog(true);
        }
    };

    /**
     * A null answer means nothing was revealed: hintPosition -1 means all answers are found, any
     * other value is a failure, and neither case charges gold. Otherwise the stroke names of the
     * answer are listed and hintCost is deducted.
     */
    private void showAnswerHint(OgChaiZi ogChaiZi, OgChaiZiAnswer answer, int hintPosition) {

        if (answer == null) {
            if (hintPosition == -1) {
                showLongToast("已全部作答，无可提示答案");
            } else {
                showLongToast("提示失败");
            }
            return;
        }

        List<String> hanZiStroks = ogChaiZi.getStrokeList();

        String strokenames = "生成笔画：";
        // Only the answer's first stroke combination is listed.
        Integer[] hzStrokes = answer.getStrokes()[0];
        for (int strokePos = 0; strokePos < hzStrokes.length; strokePos++) {
            int strokeId = hzStrokes[strokePos];
            // Stroke ids are 1-based: ids {2, 3} with the list [横, 竖, 撇] give "竖  撇  ".
            strokenames = strokenames + hanZiStroks.get(strokeId - 1) + "  ";
        }

        String showHintStr = "已您提示并完成一个答案，汉字【" + answer.getZi() + "】(" + answer.getPy() + ")"
                + "\n" + strokenames;

        AlertDialogUtil.showSimpleAlert(activity, showHintStr);

        soundPlayer.play(R.raw.answerright);

        // The deduction happens here, after the reveal, not when the hint button is pressed.
        UserInfoManager.addGold(-hintCost);

        refreshGold(true);

        ToastUtil.showLongToast(activity, "显示答案扣除了" + hintCost + "学币");
    }

    /**
     * Gold awarded for the current pass and shown in the pass dialog; 0 on replays and video
     * skips.
     */
    int passGold = 0;

    /**
     *
     * @param awardGold 是否发放过关学币
     */
    private void showPassDialog(boolean awardGold) {
        // Resets the per-dialog state before a new pass dialog is shown.
        this.rewardClaimed = false;
        this.passGold = 0;

        int lastPassNum = UserInfoManager.getLevel(gameType);

        // Gold and progress apply only from the stored level upward: replaying level 3 when the
        // stored level is 5 awards nothing. Progress is saved as level + 1.
        if (level >= lastPassNum) {
            if (awardGold) {
                passGold = GoldRules.calcGoldReward(gameType, level, false);
            } else {
                this.passGold = 0;
            }
            UserInfoManager.saveGameProgress(gameType, passGold, level + 1, 0);
            refreshGold(passGold != 0);
            soundPlayer.play(R.raw.money);
        }

        Logger.log(TAG + " showPassDialog addGold=" + this.passGold);

        String answers = "";
        List<String> answerTextList = currentGame.getAnswerListTexts();

        for (String text : answerTextList) {
            answers += "【" + text + "】";
        }

        String content = "恭喜完成第 " + level + "题，在【" + currentGame.getZi() + "】字里面找出了所有汉字：" + answers;

        int countMax = ChaiZiDb.getLevelCount(activity);
        // On the last level, the list of found answers gives way to an end-of-questions message.
        if (level >= countMax) {
            content = "您已经答对了本玩法所有题目，若觉得意犹未尽，可以在关于我们页面联系我们新增题目";
        }

        passDialogView.show(activity, gameType, level, content, passGold, true, passDialogListener);

        // The double offer needs a showing dialog, no earlier claim, ads enabled, no saved reward
        // record and non-zero gold. A ready video brings the button after 500 ms; otherwise
        // showRewardDouble is called with its first flag false.
        if (shouldShowRewardAd() && passGold != 0) {
            // 视频已就绪时延迟显示加倍按钮
            if (VideoAdManager.getInstance().isVideoReady()) {
                handler.sendEmptyMessageDelayed(WHAT_SHOW_REWARD_DOUBLE_BUTTON, 500);
            } else {
                this.passDialogView.showRewardDouble(false, true);
            }
        }
    }

    PassTextContentView.ActionListener passDialogListener = new PassTextContentView.ActionListener() {
        @Override
        public void onShare() {
            String curStr = GameType.getDisplayName(gameType);
            String appNameStr = getStringResource(R.string.app_name);
            String shareContent = "我通过了" + curStr + "第" + level + "关，一起来'" + appNameStr + "'答题吧";
            ShareUtil.shareApp(activity, shareContent);
        }

        @Override
        public void onBack() {
            finish();
        }

        @Override
        public void onNext() {
            // Past the highest showable level the activity closes; otherwise the same views are
            // reused for the next level.
            int lastPassStage = LevelConfig.getMaxShowLevel(activity, gameType);
            if (level >= lastPassStage) {
                ChaiZiGameActivity.this.finish();
            } else {
                level++;
                loadLevel();
            }
        }

        @Override
        public void onDouble() {
            // The reward for this video reaches onDoubleReward through videoAdListener.onReward.
            VideoAdManager.getInstance().showAdDirect();
            UmengFunctionStatsReporter.reportGameFanBei(gameType);
        }
    };

    // 笔顺手写过程回调
    private CZStrokeView.StrokeViewCallback strokeViewListener = new CZStrokeView.StrokeViewCallback() {
        @Override
        public void onTouch(MotionEvent event) {

        }

        @Override
        public void onStartWriting() {
            // Touch writing starts the view's writing mode.
            strokeView.beginWriting();
        }

        @Override
        public void onFinishWriting() {
            Logger.debug(TAG, "CZStrokeView finishedWriting");
        }
    };

    /**
     * Created while the activity is constructed, so its messages run on the main looper.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_CHECK_ADLOAD:
                    boolean adLoaded = VideoAdManager.getInstance().isVideoReady();
                    Logger.log(TAG + " WHAT_CHECK_ADLOAD isAdLoaded=" + adLoaded);
                    if (adLoaded) {
                        ChaiZiGameActivity.this.onVideoReady();
                    }
                    // Removing before reposting keeps a single pending check, which repeats every
                    // SUCCESS_REQUEST_INTERVAL until onDestroy.
                    handler.removeMessages(WHAT_CHECK_ADLOAD);
                    handler.sendEmptyMessageDelayed(WHAT_CHECK_ADLOAD, VideoAdConfigParser.SUCCESS_REQUEST_INTERVAL);
                    break;
                case WHAT_SHOW_FREE_PAY_ANIMA: {
                    // Readiness is checked again when the message runs, since it may have changed
                    // after posting.
                    if (VideoAdManager.getInstance().isVideoReady()) {
                        showFreePayAnima(jumpLevelButton, false);
                    }
                    break;
                }
                case WHAT_DISMISS_JUMP_BUTTON:
                    jumpLevelButton.setVisibility(View.GONE);
                    break;
                case WHAT_SHOW_REWARD_DOUBLE_BUTTON:
                    // Conditions are checked again here because this message can arrive 500 ms
                    // late or from the poll.
                    if (ChaiZiGameActivity.this.shouldShowRewardAd()) {
                        passDialogView.showRewardDouble(true, true);
                    }
                    break;
                case WHAT_DISMISS_REWARD_DOUBLE_BUTTON:
                    if (passDialogView != null && passDialogView.isShowing()) {
                        passDialogView.hideDoubleButton();
                    }
                    break;
            }
        }
    };

    /**
     * Relays video-ad events; closing the ad hides both the double and jump buttons, and a granted
     * reward goes to onDoubleReward.
     */
    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {
        @Override
        public void onAdShowReady() {
            Logger.debug(TAG, "onAdShowReady");
            handler.sendEmptyMessage(WHAT_SHOW_REWARD_DOUBLE_BUTTON);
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
            ChaiZiGameActivity.this.handler.sendEmptyMessage(WHAT_DISMISS_REWARD_DOUBLE_BUTTON);
            handler.sendEmptyMessage(WHAT_DISMISS_JUMP_BUTTON);
        }

        @Override
        public void onReward() {
            Logger.debug(TAG, "onReward");
            onDoubleReward();
        }
    };

    /**
     * 视频广告加载完毕
     */
    private void onVideoReady() {
        // Runs on every poll tick while a video is ready, so both messages repeat; their handlers
        // check conditions again before acting.
        handler.sendEmptyMessage(WHAT_SHOW_FREE_PAY_ANIMA);
        handler.sendEmptyMessage(WHAT_SHOW_REWARD_DOUBLE_BUTTON);
    }

    /**
     * True only when the pass dialog is showing, the reward was not claimed in it, ads are enabled
     * and no reward record exists for this game type and level; the 0 matches the one used by
     * saveReward.
     */
    private boolean shouldShowRewardAd() {
        if (passDialogView != null && passDialogView.isShowing()) {
            if (rewardClaimed) {
                return false;
            }

            if (!AdManager.isShowADView()) {
                return false;
            }

            RewardDoubleDao dao = RewardDoubleDao.getInstance(activity);
            boolean rewarded = dao.isRewarded(gameType, 0, level);
            return rewarded ? false : true;
        }

        return false;
    }

    /**
     * 广告奖励后加倍
     */
    protected void onDoubleReward() {

        String showtext = "";

        if (passDialogView.isShowing()) {
            int rewardGold = GoldRules.calcGoldReward(gameType, level, true);
            int totalGold = GoldRules.calcGoldReward(gameType, level, false) + rewardGold;
            UserInfoManager.addGold(rewardGold);
            refreshGold(true);
            handler.sendEmptyMessage(WHAT_DISMISS_REWARD_DOUBLE_BUTTON);
            handler.sendEmptyMessage(WHAT_DISMISS_JUMP_BUTTON);
            passDialogView.setTvGold(totalGold);

            showtext = "加倍成功获得：" + rewardGold + " "
                    + "学币；\n" + "本次过关总共获得：" + totalGold + "学币";
            showLongToast(showtext);
            rewardClaimed = true;

            RewardDoubleDao dao = RewardDoubleDao.getInstance(activity);
            dao.saveReward(gameType, 0, level);

            FanBeiUtil.addUsedCount();
        } else {
            showtext = "自动为您跳过本关";
            showLongToast(showtext);
            showPassDialog(false);
        }

        AlertDialogUtil.showSimpleAlert(activity, showtext);
    }

    /**
     * Runs once, since it removes itself on the first layout: size is the shorter side minus 20,
     * so 680×540 gives 520, and a side under 20 falls back to 300. It then loads the level.
     */
    class StrokeViewSizer implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            strokeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            strokeSize = strokeView.getWidth() < strokeView.getHeight() ? strokeView.getWidth() : strokeView.getHeight();
            strokeSize -= 20;
            if (strokeSize < 0) strokeSize = 300;
            loadLevel();
        }
    }
}
