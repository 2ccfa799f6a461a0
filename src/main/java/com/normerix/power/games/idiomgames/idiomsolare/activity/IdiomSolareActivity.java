/*
 * Runs one level at a time of a grid puzzle in which hidden characters of crossing idioms are
 * filled in from a shuffled pool. Levels up to 1500 are read from a local DAO and higher ones are
 * requested from the server; either way startLevel runs a countdown, gives the level to the game
 * view and then builds the pool shown in a GridView. Picking a pool item puts it in the view's
 * current cell and hides it, and a replaced or cleared cell's item is shown again by its pool
 * index. Paid hints read and change coins through UserInfoManager, and a rewarded video can either
 * double a pass reward or give a free look at the current cell's idioms. A main-thread Handler
 * runs sounds, delayed level starts and video-state UI changes, and one of its messages
 * reschedules itself to poll video readiness from onStart until onDestroy.
 */
package com.normerix.power.games.idiomgames.idiomsolare.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.player.SoundPlayer;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.util.net.NetworkUtil;
import com.brinotia.base.util.style.ButtonStyleUtils;
import com.brinotia.base.util.prefs.ConfirmPreferences;
import com.brinotia.base.view.dialog.DialogResult;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.ad.AdManager;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.config.VideoAdConfigParser;
import com.normerix.power.function.makeMoney.activity.MakeMoneyActivity;
import com.normerix.power.games.core.FanBeiUtil;
import com.normerix.power.games.core.GoldRules;
import com.normerix.power.games.core.LevelConfig;
import com.normerix.power.games.db.RewardDoubleDao;
import com.normerix.power.games.idiomgames.config.GamePrefs;
import com.normerix.power.games.idiomgames.idiomsolare.data.ChainInfoDao;
import com.normerix.power.games.idiomgames.idiomsolare.model.IdiomSolare;
import com.normerix.power.games.idiomgames.idiomsolare.model.IdiomSolareAnswer;
import com.normerix.power.games.idiomgames.idiomsolare.model.IdiomSolareLevel;
import com.normerix.power.games.idiomgames.idiomsolare.model.IdiomSolarePosition;
import com.normerix.power.games.idiomgames.idiomsolare.utils.IdiomSolareAnswerAdapter;
import com.normerix.power.games.idiomgames.idiomsolare.view.IdiomSolareGameView;
import com.normerix.power.games.idiomgames.ogidiomppp.view.ChainPassedDialogView;
import com.normerix.power.games.view.dialog.GameAnswerDialog;
import com.normerix.power.games.view.dialog.GameDialogManager;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.server.myrequst.ServerUtil;
import com.normerix.power.util.ShareUtil;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.util.aumeng.UmengFunctionStatsReporter;
import com.normerix.power.view.dialog.AlertDialogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Also handles the clicks of its own buttons, which are routed to onClick through the listeners
 * set in initViews.
 */
public class IdiomSolareActivity extends AppBaseActivity implements View.OnClickListener {
    public static final String EXTRA_CURRENT_LEVEL = "current_level";
    private static final String LOG_TAG = IdiomSolareActivity.class.getSimpleName();
    public static final String EXTRA_SELECT_LEVEL = "select_level";
    /**
     * Handled by calling loadLevel; onNext sends it with a one-second delay so the pass dialog can
     * close before the next countdown.
     */
    protected static final int MSG_START_GAME = 199;
    public static final int MSG_PLAY_MONEY_SOUND = 102;
    public static final int MSG_PLAY_RIGHT_SOUND = 103;
    public static final int MSG_PLAY_CLICK_SOUND = 104;
    /**
     * Used only in onAnswerClick: the escalating bonus price starts only above this level number
     * and after this many paid reveals in the current level.
     */
    private static final int HINT_LEVEL_LIMIT = 580;
    private static final int HINT_MISS_LIMIT = 10;
    private RelativeLayout contentLayout;
    private RelativeLayout extraLayout;
    private TextView goldText;
    private Button freeButton;
    private Button suggestButton;
    private Button answerButton;
    private Button helpButton;
    private TextView meanIdiomText;
    private IdiomSolareGameView gameView;
    private GridView answersGrid;
    private IdiomSolareAnswerAdapter answerAdapter;
    /**
     * The pool of selectable characters. After prepareAnswers, each entry's position field equals
     * its index in this list, and the click handlers depend on that to return an item to the pool.
     */
    private List<IdiomSolareAnswer> answerList = new ArrayList<>();
    /**
     * Cell size in pixels for the answer adapter; first set in initViews and recalculated for each
     * level in prepareAnswers.
     */
    private int wordWidth;
    private int wordHeight;
    private TextView countdownText;
    private ImageView backImage;
    private TextView animAnswerText1, animAnswerText2;
    private RelativeLayout adContainer;
    private ChainPassedDialogView passDialog;
    private TextView levelText;
    /**
     * Level number being played. It comes from the intent (default 1) and onNext increments it; it
     * decides the data source, grid size, prices, reward and the reward-double record key.
     */
    private int selectLevel;
    private IdiomSolareLevel currentLevel;
    private ScaleAnimation countdownAnimation;
    /**
     * Countdown step: 3 when a level starts, 0 when the board is handed to the game view, and -1
     * once the pool is shown. Cell taps are refused while it is above 0.
     */
    private int countdown = 0;
    /**
     * Idioms reported by the latest onIdiomsCompleted call; startLevel clears it, and showMeanings
     * reads it.
     */
    private List<IdiomSolare> currentIdioms;
    private SoundPlayer soundPlayer;
    /**
     * Set in getContentView for screens under 5.1 inches, so it is already known when initViews
     * configures the game view.
     */
    private boolean isSmallScreen = false;
    /**
     * Number of successful paid reveals in this level; loadLevel resets it, and onAnswerClick
     * compares it with HINT_MISS_LIMIT.
     */
    private int hintCount = 0;
    /**
     * Base of the escalating bonus price. onAnswerClick stores each quoted non-VIP price here, so
     * bonus prices rise by GOLD_BONUS per hint; loadLevel resets it to 50.
     */
    private int hintCost = 50;
    /**
     * Computed once in onCreate by shouldShowAd. checkMoreAnswersHint can switch it off for the
     * rest of the activity when the answer grid needs the room.
     */
    private boolean adEnabled = true;
    private GameType gameType = GameType.IdiomSolare;

    /**
     * Created on the thread that builds the activity, so every case runs on the UI thread. Cases
     * 10005 to 10009 are local message codes; their meaning is given by the code in each case.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PLAY_MONEY_SOUND:
                    soundPlayer.play(R.raw.money);
                    break;
                case MSG_PLAY_RIGHT_SOUND:
                    soundPlayer.play(R.raw.answerright);
                    break;
                case MSG_PLAY_CLICK_SOUND:
                    soundPlayer.play(R.raw.click);
                    break;
                case MSG_START_GAME:
                    loadLevel();
                    break;
                // Sent by showVideoReward when a video is ready: the paid meaning button gives way
                // to the free button and its animation.
                case 10005:
                    // 视频已就绪，显示免费按钮
                    suggestButton.setVisibility(View.INVISIBLE);
                    showFreePayAnima(freeButton, true);
                    break;
                // Sent after the free button is used and whenever a video closes or pays out; it
                // puts the paid meaning button back.
                case 10006:
                    // 隐藏免费按钮
                    suggestButton.setVisibility(View.VISIBLE);
                    freeButton.clearAnimation();
                    freeButton.setVisibility(View.GONE);
                    break;
                // Offers video doubling on the pass dialog, but only if isRewardVideoAvailable
                // still holds when the message arrives.
                case 10007:
                    // 过关弹窗中显示视频翻倍
                    if (isRewardVideoAvailable()) {
                        passDialog.updateDoubleReward(gameType, selectLevel, true, true);
                    }
                    break;
                case 10008: {
                    // 隐藏视频翻倍
                    if (null != passDialog && passDialog.isShowing()) {
                        passDialog.hideDoubleReward();
                    }
                    break;
                }
                // Readiness poll. Pending copies are removed before it is rescheduled, so repeated
                // onStart calls still leave at most one delayed poll queued. While a video stays
                // ready, each poll sends the show messages again.
                case 10009: {
                    // 定时检查视频是否加载完成
                    boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                    Logger.debug(TAG + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                    if (isAdLoaded) {
                        showVideoReward();
                    }
                    messageHandler.removeMessages(10009);
                    messageHandler.sendEmptyMessageDelayed(10009, VideoAdConfigParser.SUCCESS_REQUEST_INTERVAL);
                    break;
                }
            }
        }
    };

    /**
     * Fullscreen and no-title are applied here because requestWindowFeature only takes effect
     * before the layout is set as content. The screen size comes from ScreenUtil.getScreenInches,
     * which shouldShowAd does not use.
     */
    @Override
    protected int getContentView() {
        double screenSize = ScreenUtil.getScreenInches(this);
        Logger.debug(TAG + " initView screenInt=" + screenSize);
        isSmallScreen = screenSize < 5.1;
        if (isSmallScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return R.layout.activity_idiomsolare_game;
    }

    /**
     * Order matters: selectLevel must be read before shouldShowAd and loadLevel use it, and
     * initViews must run before loadLevel, whose local path reaches refreshGold and the game view
     * at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectLevel = getIntent().getIntExtra(EXTRA_SELECT_LEVEL, 1);
        adEnabled = shouldShowAd(activity, selectLevel);
        initViews();
        loadLevel();
        initSound();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(TAG + " onStart***********");
        // The listener is registered on every start, and the first poll is sent right away instead
        // of waiting one interval.
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        messageHandler.sendEmptyMessage(10009);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoAdManager.getInstance().resumeAd();
        // Shows the native ad each time the activity comes to the front, whatever adEnabled holds.
        refreshAdLayout(true);

    }

    /**
     * With false it clears the current native view first. In both cases it sets the content's
     * bottom padding to the d60 dimension and asks AdManager to show a native view in adContainer.
     */
    private void refreshAdLayout(boolean show) {
        if (!show) {
            AdManager.getInstance().cleanNativeExpressView(activity);
        }
        int padding = (int) getResources().getDimension(R.dimen.d60);
        contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop(), contentLayout.getPaddingRight(), padding);
        AdManager.getInstance().showNativeExpressView(activity, adContainer);
    }

    /**
     * The native ad is cleared whatever adEnabled holds, and the video ad is stopped; onResume
     * restores both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adEnabled) {
            AdManager.getInstance().cleanNativeExpressView(activity);
        } else {
            AdManager.getInstance().cleanNativeExpressView(activity);
        }
        VideoAdManager.getInstance().stopAd();
        Logger.debug(LOG_TAG + " onPause***********");
    }

    /**
     * 界面一些初始化设置
     */
    private void initViews() {
        // Screen width in pixels, used for the tablet and phone widths of the answer grid.
        int widthInt = ScreenUtil.getScreenWidth(activity);
        contentLayout = (RelativeLayout) findView(R.id.rl_content);
        backImage = (ImageView) findView(R.id.iv_back);
        gameView = (IdiomSolareGameView) findView(R.id.chaingameview);
        // Small screens take three percent off the game view's height. It must be set before init,
        // which is the view's own setup call.
        gameView.viewHeightMinusPercent = isSmallScreen ? 0.03f : 0f;
        gameView.init();

        goldText = (TextView) findView(R.id.tv_gold);
        levelText = (TextView) findView(R.id.tv_level);
        findViewById(R.id.rl_gold).setOnClickListener(this);
        suggestButton = (Button) findView(R.id.btn_suggest);
        answerButton = (Button) findView(R.id.btn_answer);
        helpButton = (Button) findView(R.id.btn_help);
        suggestButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        // Whether the help button is shown depends on AppStoreUtil.isHelpEnabled.
        helpButton.setVisibility(AppStoreUtil.isHelpEnabled() ? View.VISIBLE : View.GONE);
        countdownText = (TextView) findView(R.id.tv_gamebegin_ainm);
        countdownText.setVisibility(View.GONE);
        backImage.setOnClickListener(this);
        meanIdiomText = (TextView) findView(R.id.tv_meanidiom);
        meanIdiomText.setOnClickListener(this);
        freeButton = (Button) findView(R.id.btn_free);
        freeButton.setOnClickListener(this);
        answersGrid = (GridView) findView(R.id.gridview_answers);
        animAnswerText1 = (TextView) findView(R.id.tv_animanswer1);
        animAnswerText2 = (TextView) findView(R.id.tv_animanswer2);
        animAnswerText1.setVisibility(View.GONE);
        animAnswerText2.setVisibility(View.GONE);

        // Takes 70 percent of the width on tablets or 92 percent on phones, subtracts seven d0
        // gaps and splits the rest into ten cells. Example: a 1080 px phone with d0 at 2 px gives
        // (993 - 14) / 10 = 97 px wide and 77 px high. prepareAnswers overwrites these values.
        wordWidth = ((ScreenUtil.isTablet(context) ? widthInt * 70 : widthInt * 92) / 100 - (int) getResources().getDimension(R.dimen.d0) * 7) / 10;
        wordHeight = (int) (wordWidth * 0.8);
        Logger.debug(TAG + " initView isSmallScreen="+isSmallScreen+" wordWidth=" + wordWidth + " wordHeight=" + wordHeight);
        // Starts with no data; prepareAnswers supplies the list once the countdown ends.
        answerAdapter = new IdiomSolareAnswerAdapter(activity, null, wordWidth, wordHeight);
        answersGrid.setAdapter(answerAdapter);
        // On tablets the grid is limited to 70 percent of the screen width so it matches the cell
        // maths above.
        if (ScreenUtil.isTablet(context)) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthInt * 70 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
            answersGrid.setLayoutParams(layoutParams);
            answersGrid.invalidate();
        }

        adContainer = (RelativeLayout) findView(R.id.rl_ad);
        passDialog = (ChainPassedDialogView) findView(R.id.passDialogView);
        // Shrinks from three times size to a tenth around the view's centre over one second.
        // Because fillAfter is false the view returns to normal between steps, so startLevel can
        // replay this one object for every countdown number.
        countdownAnimation = new ScaleAnimation(3f, 0.1f, 3f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        countdownAnimation.setFillAfter(false);
        countdownAnimation.setDuration(1000);

        ButtonStyleUtils.applyFont(levelText, goldText, animAnswerText1, animAnswerText2);
        setListeners();
    }

    /** 数据读取 */
    private void loadLevel() {
        hintCount = 0;
        hintCost = 50;


        ChainInfoDao dao = ChainInfoDao.getInstance(context);
        // Local levels load and start at once. Higher levels start from the request callback; if
        // the request fails, only a toast appears and the screen keeps its previous state.
        if (selectLevel <= 1500) {
            currentLevel = dao.getLevelById(selectLevel);
            startLevel(currentLevel);
        } else {
            ServerUtil.getIdiomSolitaire(activity, selectLevel, new RequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    onLevelLoaded((IdiomSolareLevel) data);
                }

                public void onLevelLoaded(IdiomSolareLevel level) {
                    startLevel(level);
                }

                @Override
                public void onFailed(String code, String msg) {
                    if (!NetworkUtil.isConnected(activity)) {
                        showLongToast("");
                    } else {
                        showLongToast("" + code);
                    }
                }
            });
        }

    }

    /**
     * currentLevel is assigned before the checks, so it can be null after a failed load. The
     * all-passed check comes before the null check, so a level above the maximum shown level ends
     * the game even when data arrived.
     */
    private void startLevel(final IdiomSolareLevel level) {
        currentLevel = level;
        final int maxPass = LevelConfig.getMaxShowLevel(activity, GameType.IdiomSolare);
        refreshGold(true);
        Logger.debug(LOG_TAG, LOG_TAG + "initData selectLevel=" + selectLevel + " totalLevel=" + maxPass + " ");
        if (selectLevel > maxPass) {
            showAllPassedDialog();
            return;
        }

        if (level == null) {
            ToastUtil.showToast(this, "", Toast.LENGTH_LONG);
            return;
        }

        // These starting values are always replaced below: above level 300 the grid is 12 by 12,
        // otherwise 10 by 10.
        int column = 10;
        int row = 12;

        if (selectLevel > 300) {
            row = 12;
            column = 12;
        } else {
            column = 10;
            row = 10;
        }
        // The view is resized only when both its row and column counts differ from the new size.
        if (gameView.rowCount == row || gameView.columnCount == column) {

        } else {
            gameView.setGridSize(row, column);
            Logger.debug("");
        }

        // Clears the previous board, the pool, the meaning text and the completed idioms, so
        // nothing from the old level can be tapped during the countdown.
        answerAdapter.setData(null);
        gameView.setData(null);
        meanIdiomText.setText("");
        currentIdioms = null;

        // Trace: it shows 3, then each animation end shows 2 and then 1. At 0 the text is cleared,
        // the animation is played once more and the level goes to the game view. At -1 the counter
        // is hidden and the pool is built, so the board appears one second before its answers.
        countdown = 3;
        countdownText.setVisibility(View.VISIBLE);
        countdownText.setText("" + countdown);
        countdownText.startAnimation(countdownAnimation);
        // The listener is attached after startAnimation, but the first end callback cannot arrive
        // before this line, and each new level replaces the listener with one that uses its own
        // level.
        countdownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                countdown--;
                if (countdown < 0) {
                    countdownText.setVisibility(View.GONE);
                    countdownText.clearAnimation();
                    prepareAnswers();
                } else if (countdown == 0) {
                    countdownText.setText("");
                    countdownText.startAnimation(countdownAnimation);
                    Logger.debug(LOG_TAG + " onAnimationEnd=0 开始游戏");
                    gameView.setData(level);
                } else {
                    countdownText.setText("" + countdown);
                    countdownText.startAnimation(countdownAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /** 是否显示广告 */
    private boolean shouldShowAd(Activity activity, int level) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        double screenSizeInch = Math.sqrt(Math.pow(point.x / dm.xdpi, 2) + Math.pow(point.y / dm.ydpi, 2));
        if (screenSizeInch > 5.7) {
            return true;
        }

        if (screenSizeInch < 5.1) {
            return false;
        }
        return level < 500 || (float) point.y / (float) point.x > 1.8;
    }

    /**
     * Loads the three clips that the handler's sound messages play.
     */
    private void initSound() {
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.click);
    }

    /**
     * True only while the pass dialog is showing, the new-user ad flag allows it, and no doubling
     * has been recorded for this level. onRewardEarned saves that record, so a level can be
     * doubled only once.
     */
    private boolean isRewardVideoAvailable() {
        if (null == passDialog || !passDialog.isShowing()) {
            return false;
        }
        if (!AppStoreUtil.isNewUserShowAd()) {
            return false;
        }
        if (RewardDoubleDao.getInstance(activity).isRewarded(gameType, 0, selectLevel)) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isFreeButtonVisible() {
        return freeButton.getVisibility() == View.VISIBLE;
    }

    /**
     * When doubling is available it shows the dialog's double button and a toast, and returns
     * whether it did so.
     */
    private boolean showDoubleRewardTip() {
        if (!isRewardVideoAvailable()) {
            return false;
        } else {
            passDialog.getBtnDouble().setVisibility(View.VISIBLE);
            ToastUtil.showLongToast(activity, getStringResource(R.string.toast_reward_double_by_video));
            return true;
        }
    }

    /** 准备提供选择的答案 */
    private void prepareAnswers() {
        answerList.clear();
        // 获取可选字
        for (IdiomSolare model : currentLevel.getIdioms())
            for (IdiomSolarePosition position : model.getPositions()) {
                if (position.isVisible() || isPositionAnswered(position)) {
                    Logger.debug(LOG_TAG + "" + position.isVisible() + "  " + isPositionAnswered(position) + " position=" + position);
                    continue;
                }
                IdiomSolareAnswer answer = new IdiomSolareAnswer();
                answer.text = position.getText();
                answer.isVisible = true;
                answer.idiomRowX = position.getRowX();
                answer.cloumnY = position.getCloumnY();
                boolean add = answerList.add(answer);
                Logger.debug(LOG_TAG + "" + add + " " + answer);
            }
        Logger.debug(LOG_TAG + "" + answerList);

        // 打乱答案
        Collections.shuffle(answerList);

        // 设置位置，并显示可见
        for (int i = 0; i < answerList.size(); i++) {
            answerList.get(i).position = i;
            answerList.get(i).isVisible = true;
        }
        int widthInt = ScreenUtil.getScreenWidth(context);
        int maxWidth = ScreenUtil.isTablet(context) ? widthInt * 60 / 100 : widthInt * 92 / 100;
        // 设置宽和高
        if (answerList.size() > 40) {
            answersGrid.setNumColumns(10);
            wordWidth = maxWidth / 10;
            wordHeight = (int) (wordWidth * 0.95);
        } else {
            answersGrid.setNumColumns(9);
            wordWidth = maxWidth / 9;
            wordHeight = (int) (wordWidth * 0.95);
        }
        answerAdapter.setWordSize(wordWidth, wordHeight);
        answerAdapter.setData(answerList);
        // Posted so the check runs after the grid has laid out its new items; otherwise the
        // visible-position values would still reflect the old layout.
        answersGrid.post(() -> checkMoreAnswersHint());
    }

    /**
     * If the last visible index is before the last item, some answers are off screen. In that case
     * the scroll tip dialog appears until the user confirms it once, and the toast appears every
     * time.
     */
    private void checkMoreAnswersHint() {
        int lastPos = answersGrid.getLastVisiblePosition();
        Logger.debug(LOG_TAG + " updatAnswer lastPos  " + lastPos + " " + answerAdapter.getCount());
        if (lastPos < answerAdapter.getCount() - 1) {
            boolean isFirst = GamePrefs.load(activity, "key_chaingame_more_answer", Boolean.class, true);
            if (isFirst) {
                AlertDialogUtil.AlertParams alertParams = new AlertDialogUtil.AlertParams("答案文字可能未显示完全\n上下滑动答案可查看更多文字", true, true, new DialogCallback() {
                    @Override
                    public void onSubmit(DialogResult result) {
                        GamePrefs.save(activity, "key_chaingame_more_answer", false);
                    }

                    @Override
                    public void onCancel(DialogResult result) {

                    }
                });
                AlertDialogUtil.showAlertDialog(activity, alertParams);
            }
            ToastUtil.showLongToast(activity, "答案文字可能未显示完全\n上下滑动答案可查看更多文字");
        }
        // When not every answer is visible and at most 40 are on screen, the ads are turned off
        // once to give the grid room. For example, 45 answers with 30 visible turns them off.
        int showCount = answersGrid.getLastVisiblePosition() - answersGrid.getFirstVisiblePosition() + 1;
        if ((showCount < answerAdapter.getCount()) && showCount <= 40) {
            if (adEnabled) {
                adEnabled = false;
                refreshAdLayout(false);
            }
        }
    }

    /**
     * Confirming shares the app text through ShareUtil and keeps the activity open; cancelling
     * finishes it.
     */
    private void showAllPassedDialog() {
        String appName = getResources().getString(R.string.app_name);
        final String shareText = "" + appName + ">的成语接龙中通过了所有关卡，我只想问：还有谁？能来挑战我？";
        AlertDialogUtil.AlertParams alertParams = new AlertDialogUtil.AlertParams("恭喜您已全部通关成语接龙，还有更多答题等您尝试哟，您也可以在关于我们页面联系我们添加关卡。\n此情此景非常值得分享炫耀一下哟！", false, false, true, true, new DialogCallback() {
            @Override
            public void onSubmit(DialogResult result) {
                // 分享给好友
                ShareUtil.shareApp(activity, shareText);
            }

            @Override
            public void onCancel(DialogResult result) {
                exitActivity();
            }
        });
        alertParams.submitText = "";
        alertParams.cancelText = "";
        AlertDialogUtil.showAlertDialog(activity, alertParams);
    }

    private void setListeners() {
        // 答案选择
        answersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                messageHandler.sendEmptyMessage(MSG_PLAY_CLICK_SOUND);
                TextView curTextView = gameView.getCurTextView();
                if (null != curTextView && !TextUtils.isEmpty(curTextView.getText().toString())) {
                    IdiomSolareAnswer curAnswer = (IdiomSolareAnswer) curTextView.getTag(R.id.id_tag_chainanswer);
                    if (null != curAnswer && !TextUtils.isEmpty(curAnswer.text)) {

                        // 当前位置已有答案时，将其放回答案列表
                        answerList.get(curAnswer.position).isVisible = true;
                        answerAdapter.setData(answerList);
                    }
                }
                IdiomSolareAnswer answer = (IdiomSolareAnswer) answerAdapter.getItem(position);
                gameView.setAnswer(answer);

                // 设置选择之后的操作
                answerList.get(position).isVisible = false;
                answerAdapter.setData(answerList);
            }
        });

        // Passes the game view's events to the activity: completed idioms, cell taps and the end
        // of the level.
        gameView.setChainListener(new IdiomSolareGameView.ChainListener() {
            @Override
            public void onIdiomsCompleted(List<IdiomSolare> list) {
                currentIdioms = list;
                if (list != null && list.size() > 0) {
                    String mean = list.get(0).getName();
                    if (list.size() > 1) {
                        mean = mean + " ; " + list.get(1).getName();

                        IdiomSolare idiomSolare = list.get(1);
                        String name = idiomSolare.getName();
                        if (!TextUtils.isEmpty(idiomSolare.getPronounce())) {
                            name += "" + idiomSolare.getPronounce();
                        }
                        name += "\n" + idiomSolare.getMean();
                        animAnswerText2.setText(name);
                        animAnswerText2.setVisibility(View.VISIBLE);
                        ButtonStyleUtils.applyFont(animAnswerText2);
                        animateAnswerMoveUp(animAnswerText2);
                    }
                    meanIdiomText.setText(mean);

                    IdiomSolare idiomSolare = list.get(0);
                    String answerText = idiomSolare.getName();
                    if (!TextUtils.isEmpty(idiomSolare.getPronounce())) {
                        answerText += "" + idiomSolare.getPronounce();
                    }
                    answerText += "\n" + idiomSolare.getMean();
                    animAnswerText1.setText(answerText);
                    animAnswerText1.setVisibility(View.VISIBLE);
                    ButtonStyleUtils.applyFont(animAnswerText1);
                    animateAnswerMoveUp(animAnswerText1);

                    messageHandler.sendEmptyMessage(MSG_PLAY_RIGHT_SOUND);
                }

            }

            @Override
            public void onCellClick(View textView, int rowPosition, int clompostion) {
                IdiomSolareAnswer curAnswer = (IdiomSolareAnswer) textView.getTag(R.id.id_tag_chainanswer);
                Logger.debug(LOG_TAG + " rowPos=" + rowPosition + " clompos=" + clompostion + " gameBeginCountDown=" + countdown + " answer=" + curAnswer);
                if (countdown > 0) {
                    ToastUtil.showShortToast(activity, "游戏准备中，请稍后...");
                    return;
                }
                if (null != curAnswer && !TextUtils.isEmpty(curAnswer.text)) {
                    answerList.get(curAnswer.position).isVisible = true;
                    answerAdapter.setData(answerList);
                }
            }

            @Override
            public void onAllPassed() {
                onLevelPassed();
            }
        });
    }

    /** 刷新显示金币 */
    private void refreshGold(boolean refreshLevel) {
        goldText.setText(UserInfoManager.getGoldText());
        if (refreshLevel) {
            levelText.setText("" + selectLevel);
        }
    }

    /** 当前关卡通过 */
    private void onLevelPassed() {
        int maxPass = UserInfoManager.getLevel(gameType);
        Logger.debug(LOG_TAG + "" + selectLevel + "  用户当前应该玩的关卡：" + maxPass);
        int reward = 0;
        String level = "";
        if (selectLevel >= maxPass) {
            reward = GoldRules.calcGoldReward(gameType, selectLevel, false);
            ToastUtil.showToast(context, "恭喜您获得过关奖励 " + reward + "", Toast.LENGTH_LONG);
            level = "" + selectLevel + "" + reward;
            UserInfoManager.saveGameProgress(GameType.IdiomSolare, reward, selectLevel + 1, 0);
            refreshGold(true);
        } else {
            ToastUtil.showToast(context, "恭喜您再次过关", Toast.LENGTH_LONG);
            level = "" + selectLevel + "";
        }
        refreshGold(false);

        passDialog.show(level, reward, gameView, new ChainPassedDialogView.Listener() {

            @Override
            public void onBack(ChainPassedDialogView dialog) {
                exitActivity();
            }

            // The page background is set only while ShareUtil.shareQrCode captures the dialog's
            // content, then removed.
            @Override
            public void onShare(ChainPassedDialogView dialog) {
                passDialog.contentLayout.setBackgroundResource(R.drawable.ogbg_page);
                ShareUtil.shareQrCode(activity, passDialog.contentLayout, true, null);
                passDialog.contentLayout.setBackground(null);
            }

            // countdown is set to 3 at once, so cell taps are refused during the one-second delay
            // before MSG_START_GAME reloads the level.
            @Override
            public void onNext(ChainPassedDialogView dialog) {
                passDialog.hide();
                countdown = 3;
                selectLevel++;
                messageHandler.sendEmptyMessageDelayed(MSG_START_GAME, 1000);
                Logger.debug(LOG_TAG + "回调过关下一关****" + selectLevel);
            }

            @Override
            public void onDouble(ChainPassedDialogView dialog) {
                VideoAdManager.getInstance().showAdDirect();
                UmengFunctionStatsReporter.reportGameFanBei(gameType);
            }
        });

        // Doubling is offered only for a first-time pass with a reward. A ready video shows the
        // offer after 500 ms; otherwise the dialog is updated with its first flag false.
        if (isRewardVideoAvailable()) {
            if (reward != 0) {
                if (VideoAdManager.getInstance().isVideoReady()) {
                    messageHandler.sendEmptyMessageDelayed(10007, 500);
                } else {
                    passDialog.updateDoubleReward(gameType, selectLevel, false, true);
                }
            }
        }

    }

    /**
     * Linear scan of the pool matching text, row and column; prepareAnswers calls it for each
     * position.
     */
    private boolean isPositionAnswered(IdiomSolarePosition position) {
        for (IdiomSolareAnswer answer : answerList) {
            if (answer.text.equals(position.getText()) && answer.idiomRowX == position.rowX && answer.cloumnY == position.cloumnY) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_help:
                showHelpOverlay();
                break;
            case R.id.rl_gold:
                startActivity(new Intent(activity, MakeMoneyActivity.class));
                break;
            case R.id.btn_answer:
                onAnswerClick();
                break;
            case R.id.btn_suggest:
                onSuggestClick();
                break;
            case R.id.iv_back:
                exitActivity();
                break;
            // The free button is hidden at once through 10006. The video's reward then goes to
            // onRewardEarned, which shows the current cell's idioms because no pass dialog is
            // open.
            case R.id.btn_free:
                VideoAdManager.getInstance().showAd(activity);
                UmengFunctionStatsReporter.reportGameTiShi(gameType);
                messageHandler.sendEmptyMessage(10006);
                break;
            case R.id.tv_meanidiom:
                showMeanings();
                break;
        }
    }

    /**
     * Free of charge: lists name, pronunciation and meaning for each idiom in the latest
     * completion.
     */
    private void showMeanings() {
        if (currentIdioms == null || currentIdioms.size() == 0) {
            ToastUtil.showShortToast(activity, "暂时没有回答正确的成语");
            return;
        }
        String text = "";
        for (IdiomSolare idiomSolare : currentIdioms) {
            text += " " + idiomSolare.getName();

            if (!TextUtils.isEmpty(idiomSolare.getPronounce())) {
                text += "" + idiomSolare.getPronounce();
            }
            text += "" + idiomSolare.getMean() + " \n\n";
        }
        AlertDialogUtil.AlertParams alertParams = new AlertDialogUtil.AlertParams(text, true, true, true, true, null);
        alertParams.messageHighlight = true;
        AlertDialogUtil.showAlertDialog(activity, alertParams);
    }

    /**
     * Sets the page background only while ShareUtil.shareQrCode captures the whole content layout,
     * then sets the background resource to 0 so no drawable is used.
     */
    private void showHelpOverlay() {
        contentLayout.setBackgroundResource(R.drawable.ogbg_page);
        ShareUtil.shareQrCode(activity, contentLayout, true, null);
        contentLayout.setBackgroundResource(0x0);
    }

    /** 付费显示当前字的答案 */
    private void onAnswerClick() {
        boolean confirmWanted = ConfirmPreferences.isConfirmEnabled(activity);
        int minusGold = GoldRules.calcMinusGold(gameType, selectLevel, false);
        boolean showBonus = selectLevel > HINT_LEVEL_LIMIT && hintCount >= HINT_MISS_LIMIT && GoldRules.GOLD_BONUS > 0;
        if (showBonus) {
            minusGold = hintCost + GoldRules.GOLD_BONUS;
        }
        int cost = minusGold;
        int vipGap = VideoAdConfigParser.VIP_GAP;
        int vipCost = vipGap * minusGold / 100;
        if (UserInfoManager.isVip()) {
            minusGold = vipCost;
        }

        int userGold = UserInfoManager.getGold();
        if (userGold < minusGold) {
            showLongToast("学币不足，本次提示需要 " + minusGold + " ");
            showMoneyNotEnoughDialog(String.format(getStringResource(R.string.text_gold_notenough), minusGold, userGold));
            return;
        }

        // hintCost takes the non-VIP price before payment; only a cancelled confirmation restores
        // the old value. A shortage returns earlier and leaves it unchanged.
        final int previousHintCost = hintCost;
        hintCost = cost;

        Logger.debug(TAG + " preShowACastCoin=" + hintCost + " selectLevel=" + selectLevel + " ");
        // The confirmation is skipped only for a normal price with confirmation turned off; a
        // bonus price always asks first.
        if (!showBonus && !confirmWanted) {
            consumeHintCost(minusGold);
            return;
        }

        String message = "" + minusGold + " 学币，您确定要提示吗？";
        String note = GoldRules.buildVipHint(cost, vipCost);
        final int payAmount = minusGold;
        GameDialogManager.getInstance().showPayTip(activity, message, note,
                new GameDialogManager.GameDialogListener() {
                    @Override
                    public void onSubmit(GameDialogManager.GameDialogResult result) {
                        consumeHintCost(payAmount);
                    }

                    @Override
                    public void onCancel(GameDialogManager.GameDialogResult result) {
                        hintCost = previousHintCost;
                    }
                });
    }

    /**
     * Coins are taken and the reveal is counted only when revealCurrentAnswer returns text, so a
     * reveal with no matching pool item is free.
     */
    private void consumeHintCost(int amount) {
        String text = revealCurrentAnswer();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        hintCount++;
        UserInfoManager.addGold(-Math.abs(amount));
        refreshGold(false);
        ToastUtil.showToast(context, "" + text + ">已显示，消费学币：" + amount, Toast.LENGTH_SHORT);
    }

    /** 付费查看当前成语的释义 */
    private void onSuggestClick() {
        boolean confirmWanted = ConfirmPreferences.isConfirmEnabled(activity);
        int basePrice = 20;
        int vipGap = VideoAdConfigParser.VIP_GAP;
        int vipPrice = vipGap * basePrice / 100;
        int payAmount = basePrice;
        if (UserInfoManager.isVip()) {
            payAmount = vipPrice;
        }
        int userGold = UserInfoManager.getGold();
        if (userGold < payAmount) {
            showLongToast("学币不足，本次提示需要 " + payAmount + " ");
            showMoneyNotEnoughDialog(String.format(getStringResource(R.string.text_gold_notenough), payAmount, userGold));
            return;
        }

        if (!confirmWanted) {
            showMeaningWithCost(payAmount);
            return;
        }

        String message = "" + payAmount + "";
        String note = GoldRules.buildVipHint(basePrice, vipPrice);
        final int finalPrice = payAmount;
        GameDialogManager.getInstance().showPayTip(activity, message, note,
                new GameDialogManager.GameDialogListener() {
                    @Override
                    public void onSubmit(GameDialogManager.GameDialogResult result) {
                        showMeaningWithCost(finalPrice);
                    }

                    @Override
                    public void onCancel(GameDialogManager.GameDialogResult result) {

                    }
                });
    }

    /**
     * Reads the one or two idioms stored on the current cell; with none it returns without
     * charging. A missing meaning sets exempt, so no coins are taken. Only a missing first meaning
     * also sets the price shown in the message to 0.
     */
    private void showMeaningWithCost(int cost) {
        List<IdiomSolare> tag = (List<IdiomSolare>) gameView.getCurTextView().getTag(R.id.id_tag_idiom);
        if (tag == null || tag.size() <= 0) {
            return;
        }

        int size = tag.size();
        String solare1 = tag.get(0).getMean();
        String solare2 = size > 1 ? tag.get(1).getMean() : "";
        int actualCost = cost;
        boolean exempt = false;
        if (TextUtils.isEmpty(solare1)) {
            solare1 = "(该成语意思暂未收录，本次提示免费)";
            exempt = true;
            actualCost = 0;
        }

        if (size > 1 && TextUtils.isEmpty(solare2)) {
            solare2 = "(该成语意思暂未收录，本次提示免费)";
            exempt = true;
        }

        String message = size > 1 ? "" : "";
        message += solare1;
        if (size > 1) {
            message += "" + solare2;
        }
        message += "" + actualCost;

        // Gold is checked again because it may have changed between the first check and the user's
        // confirmation.
        int userGold = UserInfoManager.getGold();
        if (userGold >= actualCost) {
            AlertDialogUtil.showAlertDialog(this, new AlertDialogUtil.AlertParams(message, null, "", true, true, true, null));
            if (!exempt) {
                UserInfoManager.addGold(-Math.abs(actualCost));
            }
            refreshGold(false);
        } else {
            String str = "对不起，提示需要 " + actualCost + " 学币，您的学币不足";
            ToastUtil.showToast(context, str, Toast.LENGTH_SHORT);
            showMoneyNotEnoughDialog(str);
        }
    }

    /**
     * 自动输入当前选中字
     */
    private String revealCurrentAnswer() {
        // 获取需要自动填充的数据
        TextView curTextView = gameView.getCurTextView();
        // 若已有答案，则放回列表
        String oldAnswerText = curTextView.getText().toString();
        IdiomSolareAnswer oldAnswer = (IdiomSolareAnswer) curTextView.getTag(R.id.id_tag_chainanswer);
        String text = null;
        int rowPos = (Integer) curTextView.getTag(R.id.id_tag_rowx);
        int cloumnPos = (Integer) curTextView.getTag(R.id.id_tag_cloumy);
        text = (String) curTextView.getTag(R.id.id_tag_righttext);
        Logger.debug(LOG_TAG + "showAnswerByPay X" + rowPos + "" + cloumnPos + "  " + text);

        // 遍历查询元素
        boolean found = false;
        for (int i = 0; i < answerList.size(); i++) {
            IdiomSolareAnswer currentAnswer = answerList.get(i);
            int curOriRowx = gameView.toOriginalRowX(currentAnswer.idiomRowX);
            Logger.debug(LOG_TAG + "showAnswerByPay " + currentAnswer.toString() + "  " + curOriRowx);
            if (rowPos == curOriRowx && cloumnPos == currentAnswer.cloumnY) {
                // 设置为当前提示要填的数据
                gameView.setAnswer(currentAnswer);

                // 将用掉的数据移除
                answerList.get(i).isVisible = false;
                answerAdapter.setData(answerList);
                Logger.debug(LOG_TAG + "showAnswerByPay 已设置提示：" + text);
                found = true;
                break;
            }
        }
        if (!found) {
            text = null;
        }

        // 若已有答案，则放回表格中
        if (!TextUtils.isEmpty(text) && curTextView != null && !TextUtils.isEmpty(oldAnswerText) && oldAnswer != null && !TextUtils.isEmpty(oldAnswer.text)) {
            answerList.get(oldAnswer.position).isVisible = true;
            answerAdapter.setData(answerList);
        }
        return text;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back simply finishes the activity, with no confirmation and no saved progress.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the readiness poll, which would otherwise keep rescheduling itself after the
        // activity is gone.
        messageHandler.removeMessages(10009);
    }

    private void exitActivity() {
        activity.finish();
    }

    /** 答案从当前textview移动到底部 */
    private void animateAnswerMoveUp(final View textView) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_chain_answermoveup);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textView.startAnimation(animation);
    }

    /**
     * Turns video events into handler messages: a ready video offers doubling, a closed video
     * hides the doubling offer and the free button, and a payout calls onRewardEarned.
     */
    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {

        @Override
        public void onAdShowReady() {
            Logger.debug(TAG, "onAdShowReady");
            messageHandler.sendEmptyMessage(10007);
        }

        @Override
        public void onAdShow() {
            Logger.debug(TAG, "");
        }

        @Override
        public void onAdClick() {
            Logger.debug(TAG, "");
        }

        @Override
        public void onAdClose() {
            Logger.debug(TAG, "");
            messageHandler.sendEmptyMessage(10008);
            messageHandler.sendEmptyMessage(10006);
        }

        @Override
        public void onReward() {
            Logger.debug(TAG, "onReward");
            onRewardEarned();
        }
    };

    /**
     * Shows the free button and offers doubling at the same time; the doubling part takes effect
     * only while the pass dialog is open.
     */
    private void showVideoReward() {
        messageHandler.sendEmptyMessage(10005);
        messageHandler.sendEmptyMessage(10007);
    }

    /**
     * An open pass dialog means the payout was for doubling: the video reward is added, the dialog
     * shows the base plus video total, and the level is recorded so doubling cannot repeat.
     * Without the dialog the payout came from the free button, so the current cell's idiom names
     * are shown.
     */
    private void onRewardEarned() {
        if (passDialog.isShowing()) {
            int videoReward = GoldRules.calcGoldReward(gameType, selectLevel, true);
            int totalReward = GoldRules.calcGoldReward(gameType, selectLevel, false) + videoReward;
            UserInfoManager.addGold(videoReward);
            refreshGold(false);
            messageHandler.sendEmptyMessage(10008);
            messageHandler.sendEmptyMessage(10006);
            passDialog.setTvGold(totalReward);
            String str = "" + videoReward + " 学币；\n本次过关总共获得：" + totalReward + "";
            showLongToast(str);
            AlertDialogUtil.showSimpleAlert(activity, str);
            RewardDoubleDao.getInstance(activity).saveReward(gameType, 0, selectLevel);
            FanBeiUtil.addUsedCount();
        } else {
            activity.getWindow().getDecorView().setBackgroundResource(R.drawable.ogbg_page);
            messageHandler.sendEmptyMessage(10006);
            showIdiomNameDialog();
        }
    }

    /**
     * Joins the names of the idioms stored on the current cell and shows them in a dialog whose
     * confirm does nothing; if the cell has no idioms, nothing is shown.
     */
    private void showIdiomNameDialog() {
        TextView curTextView = gameView.getCurTextView();
        List<IdiomSolare> tagIdiomList = (List<IdiomSolare>) curTextView.getTag(R.id.id_tag_idiom);
        if (null != tagIdiomList && tagIdiomList.size() > 0) {
            Logger.debug(LOG_TAG, LOG_TAG + " setAnswer tagIdiomList=" + tagIdiomList.size());
            String mean = "";
            for (int i = 0; i < tagIdiomList.size(); i++) {
                if (i != 0) {
                    mean += "";
                }
                mean += tagIdiomList.get(i).getName();
            }
            GameAnswerDialog.show(activity, "", mean, new GameAnswerDialog.GameAnswerDialogListener() {

                @Override
                public void onConfirm() {

                }
            });
        }
        return;
    }

}
