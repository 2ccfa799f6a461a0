/*
 * Runs one level of an idiom grid game and moves the player from level to level. startLevel loads
 * the level in selectLevel, clears the grid and plays a three-step countdown; its animation
 * listener then hands the level to the game view. The view reports completed idioms and a solved
 * grid, which leads through levelHandler to onLevelPassed and the pass dialog. Answer hints and
 * meaning hints cost coins and are blocked by the countdown. mainHandler turns ad callbacks and a
 * repeating readiness poll into sounds and button changes; a video reward doubles the pass reward
 * if the pass dialog is open, otherwise it pays for a free answer.
 */
package com.normerix.power.games.idiomgames.ogidiomppp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.player.SoundPlayer;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.prefs.ConfirmPreferences;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.view.dialog.DialogResult;
import com.brinotia.base.view.dialog.TipDialog;
import com.brinotia.base.view.widget.SimpleMarqueeTextView;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.ad.AdManager;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.config.VideoAdConfigParser;
import com.normerix.power.function.makeMoney.activity.MakeMoneyActivity;
import com.normerix.power.games.core.FanBeiUtil;
import com.normerix.power.games.core.GoldRules;
import com.normerix.power.games.db.RewardDoubleDao;
import com.normerix.power.games.idiomgames.ogidiomppp.db.IdiomPPPDatabase;
import com.normerix.power.games.idiomgames.ogidiomppp.model.IdiomPPP;
import com.normerix.power.games.idiomgames.ogidiomppp.model.IdiomPPPAnswer;
import com.normerix.power.games.idiomgames.ogidiomppp.model.IdiomPPPLevel;
import com.normerix.power.games.idiomgames.ogidiomppp.view.CellTag;
import com.normerix.power.games.idiomgames.ogidiomppp.view.ChainPassedDialogView;
import com.normerix.power.games.idiomgames.ogidiomppp.view.IdiomPPPGameView;
import com.normerix.power.games.idiomgames.ogidiomppp.view.PPPViewHelper;
import com.normerix.power.games.view.dialog.GameAnswerDialog;
import com.normerix.power.games.view.dialog.GameDialogManager;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.util.CommonUtil;
import com.normerix.power.util.ShareUtil;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.util.aumeng.UmengFunctionStatsReporter;
import com.normerix.power.view.dialog.AlertDialogUtil;

import java.util.List;

/**
 * Fields marked ViewInject name their layout id. The class is also the click listener, reached
 * through the ClickInject ids on onClick and through the listener that initViews sets on
 * tvMeanIdiom.
 */
public class IdiomPPPActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Intent extra holding the level number to open; onCreate falls back to level 1 when it is
     * absent.
     */
    public static final String KEY_LEVEL = "key_level";
    /**
     * levelHandler message codes: MSG_START_LEVEL reloads selectLevel through startLevel, and
     * MSG_PASS_LEVEL runs onLevelPassed.
     */
    protected static final int MSG_START_LEVEL = 199;
    protected static final int MSG_PASS_LEVEL = 200;

    /**
     * Source of the level count and of each level's data; initLevel sets it before startLevel
     * reads from it.
     */
    private IdiomPPPDatabase levelManager;
    @ViewInject(R.id.btn_suggest)
    Button btnSuggest;
    @ViewInject(R.id.btn_free)
    Button btnFree;
    @ViewInject(R.id.btn_help)
    Button btnHelp;
    @ViewInject(R.id.btn_answer)
    Button btnAnswer;
    @ViewInject(R.id.tv_gold)
    SimpleMarqueeTextView tvGold;
    @ViewInject(R.id.rl_gold)
    PercentRelativeLayout rlGold;
    @ViewInject(R.id.tv_meanidiom)
    SimpleMarqueeTextView tvMeanIdiom;
    @ViewInject(R.id.rl_gold_idiom)
    RelativeLayout rlGoldIdiom;
    @ViewInject(R.id.tv_level)
    TextView tvLevel;
    @ViewInject(R.id.ppp_game_view)
    IdiomPPPGameView gameView;
    @ViewInject(R.id.rl_ad)
    RelativeLayout rlAd;
    @ViewInject(R.id.tv_animanswer1)
    TextView tvAnimAnswer1;
    @ViewInject(R.id.tv_animanswer2)
    TextView tvAnimAnswer2;
    @ViewInject(R.id.passDialogView)
    ChainPassedDialogView passDialogView;

    @ViewInject(R.id.tv_gamebegin_ainm)
    TextView tvGameBeginAnim;
    @ViewInject(R.id.rl_content)
    PercentRelativeLayout rlContent;
    @ViewInject(R.id.layout_ad)
    RelativeLayout layoutAd;

    /**
     * Number of levels in the database; startLevel shows the all-passed dialog once selectLevel
     * exceeds it.
     */
    int totalLevel;
    IdiomPPPLevel currentLevel;
    // 当前成语
    private List<IdiomPPP> currentIdioms;

    private SoundPlayer soundPlayer;
    /**
     * Level being played. It is read from the intent, raised by the pass dialog's next button, and
     * used as the key for rewards, prices and saved progress.
     */
    private int selectLevel;
    // 动画
    private static final int FREE_HINT_COUNT = 5;
    /**
     * Shrinks the countdown text about its centre from three times its size to a tenth, over one
     * second; its end listener in initLevel drives each countdown step.
     */
    private ScaleAnimation countdownAnimation;
    /**
     * Countdown steps left. Any value above zero blocks hints, suggestions, help and cell taps, so
     * play opens once it reaches zero.
     */
    private int countdown = 0;
    /**
     * Hints actually revealed in this level. The first FREE_HINT_COUNT are charged the level's
     * standard price and later ones the rising hintCoin price.
     */
    private int hintCount = 0;
    /**
     * Price of the last accepted answer hint; each paid hint costs ten more than it. startLevel
     * resets it to 50.
     */
    private int hintCoin = 50;
    /**
     * Posted to levelHandler when the countdown finishes.
     */
    private static final int MSG_GAME_START = 101;
    private GameType gameType = GameType.IdiomPPP;
    /**
     * Main-thread handler keyed by numeric codes: 10002 to 10004 play sounds, 10005 and 10006 swap
     * the free button with the suggest button, 10007 and 10008 show or hide the double reward on
     * the pass dialog, and 10009 polls whether a video ad is ready.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 点击音效
                case 10004:
                    soundPlayer.play(R.raw.click);
                    break;
                // 答对音效
                case 10003:
                    soundPlayer.play(R.raw.answerright);
                    break;
                // 学币音效
                case 10002:
                    soundPlayer.play(R.raw.money);
                    break;
                // 显示免费按钮
                case 10005:
                    btnSuggest.setVisibility(View.INVISIBLE);
                    showFreePayAnima(btnFree, true);
                    break;
                // 隐藏免费按钮
                case 10006:
                    btnSuggest.setVisibility(View.VISIBLE);
                    btnFree.clearAnimation();
                    btnFree.setVisibility(View.GONE);
                    break;
                // 视频广告已加载
                case 10007:
                    // 10007 can come from the ad listener, the poll or onLevelPassed. This check
                    // changes the dialog only when it is open and the level's double reward is
                    // unused.
                    if (shouldShowRewardAd()) {
                        passDialogView.updateDoubleReward(gameType, selectLevel,true,true);
                    }
                    break;
                // 隐藏翻倍按钮
                case 10008:
                    if(passDialogView!=null&&passDialogView.isShowing()) {
                        passDialogView.hideDoubleReward();
                    }
                    break;
                // 定时检查视频广告是否已加载
                case 10009:
                    boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                    Logger.log(TAG + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                    if (isAdLoaded) {
                        showFreeReward();
                    }
                    // Removing before reposting keeps a single poll pending, even though onStart
                    // sends 10009 on every start. The poll repeats every SUCCESS_REQUEST_INTERVAL
                    // until onDestroy removes it.
                    mainHandler.removeMessages(10009);
                    mainHandler.sendEmptyMessageDelayed(10009, VideoAdConfigParser.SUCCESS_REQUEST_INTERVAL);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectLevel = getIntent().getIntExtra(KEY_LEVEL,1);
        // 初始化界面和逻辑
        initViews();
        // initLevel must follow initViews because startLevel starts countdownAnimation, which
        // initViews creates.
        initLevel();
        initSoundPlayer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log(TAG + " onStart***********");
        // Registered on each start, so ready, close and reward callbacks reach this activity
        // through adListener.
        VideoAdManager.getInstance().registerListener(this, adListener);
        mainHandler.sendEmptyMessage(10009);
    }
    @Override
    protected void onResume() {
        super.onResume();
        VideoAdManager.getInstance().resumeAd();
        // 广告处理
        if (!AdManager.isShowADView()) {
            rlContent.setPadding(rlContent.getPaddingLeft(), rlContent.getPaddingTop(), rlContent.getPaddingRight(), 0);
            layoutAd.setVisibility(View.GONE);
        } else {
            layoutAd.setVisibility(View.VISIBLE);
            AdManager.getInstance().showNativeExpressView(activity, rlAd);
        }
        // Gold is read again on every resume, which covers returning from MakeMoneyActivity,
        // opened by tapping the gold area.
        updateGoldAndLevel(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(TAG + " onPause***********");
        // The video ad is stopped and the native view cleaned while the screen is hidden; onResume
        // restores both.
        VideoAdManager.getInstance().stopAd();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ad-readiness poll that onStart begins.
        mainHandler.removeMessages(10009);
    }
    // 初始化界面
    private void initViews() {
        tvGameBeginAnim.setVisibility(View.GONE);
        this.tvMeanIdiom = (SimpleMarqueeTextView) findView(R.id.tv_meanidiom);
        this.tvMeanIdiom.setOnClickListener(this);
        // The help button is shown only when AppStoreUtil enables help.
        this.btnHelp.setVisibility(AppStoreUtil.isHelpEnabled() ? View.VISIBLE : View.GONE);
        this.countdownAnimation = new android.view.animation.ScaleAnimation(3.0f, 0.1f, 3.0f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        countdownAnimation.setFillAfter(false);
        countdownAnimation.setDuration(1000);
        setGameViewListener();
    }

    private void initLevel() {
        this.hintCount = 0;
        this.hintCoin = 50;
        levelManager = IdiomPPPDatabase.getInstance(activity);
        totalLevel = levelManager.getCount();
        startLevel();
        // The listener is attached after startLevel has begun the first one-second animation. That
        // animation is still running, so its end event is caught here too.
        countdownAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Trace from startLevel's count of 3: the first two ends show 2 and then 1. The
                // next end reaches 0, blanks the text and hands the level data to gameView. The
                // last end reaches -1, hides the text and posts MSG_GAME_START. Each step adds one
                // more second of animation.
                countdown--;
                if (countdown < 0) {
                    //提示开始游戏
                    tvGameBeginAnim.setVisibility(View.GONE);
                    tvGameBeginAnim.clearAnimation();
                    levelHandler.removeMessages(MSG_GAME_START);
                    levelHandler.sendEmptyMessage(MSG_GAME_START);
                } else if (countdown == 0) {
                    tvGameBeginAnim.setText("");
                    tvGameBeginAnim.startAnimation(countdownAnimation);
                    Logger.log(TAG + " onAnimationEnd=0 开始游戏");
                    gameView.setData(currentLevel);
                } else {
                    tvGameBeginAnim.setText(countdown + "");
                    tvGameBeginAnim.startAnimation(countdownAnimation);
                }
            }
        });
    }

    /**
     * Resets hint pricing, then does one of two things. If selectLevel is past the last level, it
     * ends the run; otherwise it loads the level and starts a three-step countdown. The grid holds
     * null data until the countdown reaches zero.
     */
    public void startLevel() {
        this.hintCount = 0;
        this.hintCoin = 50;
        if (this.selectLevel > totalLevel) {
            showAllLevelsPassedDialog();
            return;
        }
        currentLevel = levelManager.loadLevel(selectLevel);
        updateGoldAndLevel(true);
        Logger.log(TAG, TAG + "initData selectLevel=" + selectLevel + " totalLevel=" + totalLevel + " ");
        // A level that fails to load stops here, after the level number is shown and before the
        // grid is cleared or the countdown started.
        if (currentLevel == null) {
            ToastUtil.showToast(this, "", Toast.LENGTH_LONG);
            return;
        }
        gameView.setData(null);
        //提示游戏开始
        countdown = 3;
        tvGameBeginAnim.setVisibility(View.VISIBLE);
        tvGameBeginAnim.setText(countdown + "");
        tvGameBeginAnim.startAnimation(countdownAnimation);
    }

    private void initSoundPlayer() {
        // Preloads the three sounds played by mainHandler codes 10002 to 10004.
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.click);
    }

    /**
     * True only while the pass dialog is open, the new-user ad setting allows ads, and no double
     * reward is recorded for this game and level. onRewardGranted records it under the same key.
     */
    private boolean shouldShowRewardAd() {
        if (passDialogView != null && passDialogView.isShowing()) {
            if (!AppStoreUtil.isNewUserShowAd()) {
                return false;
            }
            boolean isRewarded = RewardDoubleDao.getInstance(activity).isRewarded(gameType, 0, selectLevel);
            return !isRewarded;
        } else {
            return false;
        }
    }

    /**
     * Shown when selectLevel runs past totalLevel. Submitting shares the app with shareText;
     * cancelling closes the activity.
     */
    private void showAllLevelsPassedDialog() {
        String shareText = "" + getResources().getString(R.string.app_name) + ">的成语拼字中通过了所有关卡，我只想问：还有谁？能来挑战我？！";
        String congr = "恭喜您已全部通关成语成语拼字，还有更多答题等您尝试哟，您也可以在关于我们页面联系我们添加关卡。\n" +
                "此情此景非常值得分享炫耀一下哟！";
        AlertDialogUtil.AlertParams alertParams = new AlertDialogUtil.AlertParams(congr, false, false, true,
                true, new DialogCallback() {
            @Override
            public void onSubmit(DialogResult result) {
                ShareUtil.shareWebApp(activity, getStringResource(R.string.app_name), shareText, true, null);
            }

            @Override
            public void onCancel(DialogResult result) {
                finish();
            }
        });
        alertParams.submitText = "";
        alertParams.cancelText = "";
        AlertDialogUtil.showAlertDialog(activity, alertParams);
    }

    /**
     * Carries the delayed level steps: MSG_PASS_LEVEL 500 ms after all answers are correct, and
     * MSG_START_LEVEL one second after the pass dialog's next button.
     */
    private Handler levelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_START_LEVEL) {
                startLevel();
            } else if (msg.what == MSG_PASS_LEVEL) {
                onLevelPassed();
            }
        }
    };
    /**
     * Video ad callbacks become mainHandler messages. Closing the ad hides both the double button
     * and the free button, and a granted reward goes to onRewardGranted.
     */
    private VideoAdManager.VideoAdListener adListener = new VideoAdManager.VideoAdListener() {

        @Override
        public void onAdShowReady() {
            Logger.log(TAG, "onAdShowReady");
            mainHandler.sendEmptyMessage(10007);
        }

        @Override
        public void onAdShow() {
            Logger.log(TAG, "");
        }

        @Override
        public void onAdClick() {
            Logger.log(TAG, "");
        }

        @Override
        public void onAdClose() {
            Logger.log(TAG, "");
            mainHandler.sendEmptyMessage(10008);
            mainHandler.sendEmptyMessage(10006);
        }

        @Override
        public void onReward() {
            Logger.log(TAG, "onReward");
            onRewardGranted();
        }
    };
    /**
     * 设置游戏事件监听
     */
    private void setGameViewListener() {
        // The game view reports cell taps, each completed group of idioms and a fully solved grid.
        gameView.setIdiomPPPListener(new IdiomPPPGameView.IdiomPPPListener() {
            @Override
            public void onCellClick(View cell) {

                // Taps during the countdown only show a wait message.
                if (countdown > 0) {
                    ToastUtil.showShortToast(activity, "游戏准备中，请稍后...");
                    return;
                }
            }
            @Override
            public void onIdiomsCompleted(List<IdiomPPP> ppps) {
                // Kept for showMeaningDialog, which lists these idioms when tvMeanIdiom is tapped.
                currentIdioms = ppps;
                // At most the first two idioms are used. With two, the meaning bar reads "first ;
                // second", and each idiom gets its own floating answer text.
                if(ppps!=null&&ppps.size() > 0) {
                    String byConnectiveText = ppps.get(0).getName();
                    if (ppps.size() > 1) {
                        byConnectiveText += " ; " + ppps.get(1).getName();
                        showAnswerText(ppps.get(1), 1);
                    }
                    tvMeanIdiom.setText(byConnectiveText);

                    showAnswerText(ppps.get(0), 0);
                    mainHandler.sendEmptyMessage(10003);
                }
            }

            @Override
            public void onAllAnswersCorrect() {
                levelHandler.sendEmptyMessageDelayed(MSG_PASS_LEVEL, 500);
            }
        });
    }

    /**
     * Builds the text as the name, then the pronunciation when present, then the explanation on a
     * new line. Position 0 uses tvAnimAnswer1 and any other position uses tvAnimAnswer2;
     * fadeOutView hides the view again once its animation ends.
     */
    private void showAnswerText(IdiomPPP ppp, int pos) {
        String answer = ppp.getName();
        if(ppp.getIdiomInfo()!=null) {
            if(!TextUtils.isEmpty(ppp.getIdiomInfo().getPronounce())) {
                answer+=""+ppp.getIdiomInfo().getPronounce();
            }
            answer+="\n"+ppp.getIdiomInfo().getExplain();
        }
        TextView view = null;
        if(pos == 0) {
            view = tvAnimAnswer1;
        } else {
            view = tvAnimAnswer2;
        }
        view.setText(answer);
        view.setVisibility(View.VISIBLE);
        this.fadeOutView(view);
    }
    /**
     * Gold is always refreshed; the level label only when updateLevel is true, as at a level start
     * or a first pass.
     */
    private void updateGoldAndLevel(boolean updateLevel) {
        tvGold.setText(UserInfoManager.getGoldText());
        if (updateLevel) {
            tvLevel.setText(selectLevel + "");
        }
    }

    /**
     * Pays the pass reward only when selectLevel is at or beyond the stored level for this game,
     * then saves progress as selectLevel + 1. Example: with stored level 7, passing level 7 adds
     * calcGoldReward and stores 8, while passing level 5 only congratulates, with addGold 0.
     */
    private void onLevelPassed() {
        int userMaxCompleteLevel = UserInfoManager.getLevel(gameType);
        Logger.log(TAG + "" + selectLevel + "  用户当前应该玩的关卡：" + userMaxCompleteLevel);
        int addGold = 0;
        String completedLevel = "";
        if (selectLevel >= userMaxCompleteLevel) {
            addGold = GoldRules.calcGoldReward(gameType, selectLevel, false);
            ToastUtil.showToast(context, "恭喜您获得过关奖励 " + addGold + "", Toast.LENGTH_LONG);
            completedLevel = selectLevel + "";
            UserInfoManager.saveGameProgress(GameType.IdiomPPP, addGold, selectLevel + 1, 0);
            updateGoldAndLevel(true);
        } else {
            ToastUtil.showToast(context, "恭喜您再次过关", Toast.LENGTH_LONG);
            completedLevel = selectLevel + "";
        }
        updateGoldAndLevel(false);
        // In the pass dialog, next hides it, raises selectLevel and restarts one second later;
        // back exits; double plays a video whose reward returns through adListener.onReward.
        passDialogView.show(completedLevel, addGold, gameView.getGameGoupLayout(), new ChainPassedDialogView.Listener() {
            @Override
            public void onBack(ChainPassedDialogView view) {
                exitActivity();
            }

            @Override
            public void onShare(ChainPassedDialogView view) {
                // The page background is set only around the shareQrCode call and cleared right
                // after it.
                passDialogView.contentLayout.setBackgroundResource(R.drawable.ogbg_page);
                ShareUtil.shareQrCode(activity, passDialogView.contentLayout, true, null);
                passDialogView.contentLayout.setBackground(null);
            }

            @Override
            public void onNext(ChainPassedDialogView view) {
                passDialogView.hide();
                // Setting countdown before the delayed restart keeps the hint and cell gates
                // closed during the one-second wait.
                countdown = 3;
                selectLevel++;
                levelHandler.sendEmptyMessageDelayed(MSG_START_LEVEL, 1000);
                Logger.log(TAG+"回调过关下一关****" + selectLevel);
            }

            @Override
            public void onDouble(ChainPassedDialogView view) {
                VideoAdManager.getInstance().showAdDirect();
                UmengFunctionStatsReporter.reportGameFanBei(gameType);
            }
        });
        // The double offer appears only on a paid first pass (addGold not 0) when
        // shouldShowRewardAd allows it. A ready video shows it after 500 ms through 10007;
        // otherwise updateDoubleReward is called with false as its third argument.
        if (shouldShowRewardAd() && addGold != 0) {
            boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
            if (isAdLoaded) {
                // 视频已加载好
                mainHandler.sendEmptyMessageDelayed(10007, 500);
            } else {
                // 视频加载失败或即将加载中
                passDialogView.updateDoubleReward(gameType, selectLevel, false, true);
            }
        }
    }

    /**
     * Blocked during the countdown. Otherwise it shares the content area, with a page background
     * set only around shareQrCode and removed afterwards by resource 0.
     */
    private void showHelpBackground() {
        if (countdown > 0) {
            ToastUtil.showShortToast(activity, "游戏准备中，请稍后...");
            return;
        }
        rlContent.setBackgroundResource(R.drawable.ogbg_page);
        ShareUtil.shareQrCode(activity, rlContent, true, null);
        rlContent.setBackgroundResource(0);
    }

    /**
     * Lists each of the most recently completed idioms as name, pronunciation and explanation,
     * followed by a blank line; an idiom without info adds only its name.
     */
    private void showMeaningDialog() {
        if (currentIdioms == null || currentIdioms.size() == 0) {
            ToastUtil.showShortToast(activity, "暂时没有回答正确的成语");
            return;
        }
        String msg = "";
        for (IdiomPPP ppp : currentIdioms) {
            msg += " " + ppp.getName();
            if (ppp.getIdiomInfo() != null) {
                if (!TextUtils.isEmpty(ppp.getIdiomInfo().getPronounce())) {
                    msg += "" + ppp.getIdiomInfo().getPronounce();
                }
                msg += "" + ppp.getIdiomInfo().getExplain() + " \n\n";
            }
        }
        AlertDialogUtil.AlertParams alertParams = new AlertDialogUtil.AlertParams(msg, true, true, true, true, null);
        AlertDialogUtil.showAlertDialog(activity, alertParams);
    }

    /**
     * Prices an answer hint from hintCount. The first FREE_HINT_COUNT revealed hints cost
     * GoldRules.calcMinusGold; each later one costs ten more than the last accepted price. VIPs
     * pay VIP_GAP percent of the price.
     */
    private void onAnswerHintClicked() {
        if (countdown > 0) {
            ToastUtil.showShortToast(activity, "游戏准备中，请稍后...");
            return;
        }
        boolean showMsg = ConfirmPreferences.shouldConfirm(activity);
        int calcGold = GoldRules.calcMinusGold(gameType, selectLevel, false);
        // Example: if calcMinusGold gives 40, the first hint sets hintCoin to 40; after five
        // revealed hints, the sixth costs 50 and the seventh 60.
        boolean pay = (hintCount >= FREE_HINT_COUNT);
        if (pay) {
            calcGold = hintCoin + 10;
        }
        // Integer division truncates: a price of 55 with a VIP_GAP of 50 gives 27.
        int coinVip =  calcGold * VideoAdConfigParser.VIP_GAP / 100;
        int reduceCoin = calcGold;
        if (UserInfoManager.isVip()) {
            reduceCoin = coinVip;
        }
        int gold = UserInfoManager.getGold();
        if (gold < reduceCoin) {
            showLongToast("学币不足，本次提示需要 " + reduceCoin + " ");
            showMoneyNotEnoughDialog(String.format(getStringResource(R.string.text_gold_notenough), reduceCoin, gold));
            return;
        }
        // The new price is stored before the reveal. Cancelling the confirmation restores the
        // previous price, so a declined hint does not raise the next one.
        final int previousHintCoin = hintCoin;
        hintCoin = calcGold;
        Logger.log(TAG+" preShowACastCoin="+hintCoin+" selectLevel="+selectLevel+" ");
        final int finalReduceCoin = reduceCoin;
        // Standard-price hints skip confirmation when the preference allows it; paid hints always
        // ask first.
        if (!pay && !showMsg) {
            revealAnswer(finalReduceCoin);
            return;
        }
        String msg = "" + finalReduceCoin + " 学币，您确定要提示吗？";
        String finalMsg = GoldRules.buildVipHint(calcGold, coinVip);
        GameDialogManager.getInstance().showPayTip(activity, msg, finalMsg, new GameDialogManager.GameDialogListener() {
            @Override
            public void onSubmit(GameDialogManager.GameDialogResult gameDialogResult) {
                revealAnswer(finalReduceCoin);
            }

            @Override
            public void onCancel(GameDialogManager.GameDialogResult gameDialogResult) {
                hintCoin = previousHintCoin;
            }
        });
    }
    /**
     * Charges only when fillCurrentAnswer returns text; Math.abs makes the charge a debit whatever
     * the price's sign. hintCount rises only then, so failed reveals do not count toward
     * FREE_HINT_COUNT.
     */
    private void revealAnswer(int finalReduceCoin) {
        String showAC = fillCurrentAnswer();
        if (!TextUtils.isEmpty(showAC)) {
            hintCount++;
            UserInfoManager.addGold(-Math.abs(finalReduceCoin));
            updateGoldAndLevel(false);
            ToastUtil.showToast(context, "" + showAC + ">已显示，消费学币：" + finalReduceCoin, Toast.LENGTH_SHORT);
        }
    }

    /**
     * A meaning hint costs a fixed 20 coins, or VIP_GAP percent of that for VIPs. Confirmation is
     * skipped when the preference says so.
     */
    private void onSuggestClicked() {
        if (countdown > 0) {
            ToastUtil.showShortToast(activity, "游戏准备中，请稍后...");
            return;
        }
        boolean showMsg = ConfirmPreferences.shouldConfirm(activity);
        int reduceCoin = 20;
        int coinVip = reduceCoin * VideoAdConfigParser.VIP_GAP / 100;
        if (UserInfoManager.isVip()) {
            reduceCoin = coinVip;
        }
        int gold = UserInfoManager.getGold();
        if (gold < reduceCoin) {
            showLongToast("学币不足，本次提示需要 " + reduceCoin + " ");
            showMoneyNotEnoughDialog(String.format(getStringResource(R.string.text_gold_notenough), reduceCoin, gold));
            return;
        }
        if (!showMsg) {
            showMeaningForCoin(reduceCoin);
        } else {
            String msg = "" + reduceCoin + "";
            // When CommonUtil.isDisabled returns true, the message also gives the other price
            // tier: VIPs see the non-VIP charge of 20, and others see the VIP price.
            if (CommonUtil.isDisabled()) {
                if (UserInfoManager.isVip()) {
                    msg += "（其他非VIP扣20学币)";
                } else {
                    msg += "" + coinVip + "";
                }
            }
            final int finalReduceCoin = reduceCoin;
            TipDialog.getInstance().showTipWithOptions(activity, msg, false, true, new TipDialog.TipDialogListener() {
                @Override
                public void onSubmit(DialogResult result, boolean isNoMoreTipRes) {
                    showMeaningForCoin(finalReduceCoin);
                }

                @Override
                public void onCancel(DialogResult result) {
                }
            });
        }
    }
    /**
     * Gold is checked again because the confirmation may come well after the first check. The
     * explanations of the idioms crossing the selected cell (curX, curY) are shown, and coins are
     * charged only when some text was found. A cell with no idioms shows and charges nothing.
     */
    private void showMeaningForCoin(int reduceCoin) {
        if (UserInfoManager.getGold() >= reduceCoin) {

            List<IdiomPPP> ppps = gameView.getIdiomsAtCell(gameView.curX,gameView.curY);
            if(ppps!=null&&ppps.size()>0) {
                String infoText = "";
                IdiomPPP ppp = ppps.get(0);
                if (ppp.getIdiomInfo() != null) {
                    infoText += "" + ppp.getIdiomInfo().getExplain();
                }
                if(ppps.size()>1) {
                    ppp = ppps.get(1);
                    if (ppp.getIdiomInfo() != null) {
                        infoText += "\n成语二意思：" + ppp.getIdiomInfo().getExplain();
                    }
                }
                if (!TextUtils.isEmpty(infoText)) {
                    AlertDialogUtil.AlertParams alertParams = new AlertDialogUtil.AlertParams(infoText, null,
                            "", true, true, true, null
                    );
                    AlertDialogUtil.showAlertDialog(activity, alertParams);
                    UserInfoManager.addGold(-reduceCoin);
                    updateGoldAndLevel(false);
                    ToastUtil.showLongToast(activity, "显示释义扣除了" + reduceCoin + "");
                } else {
                    ToastUtil.showLongToast(activity, "未获取到该成语意思");
                }
            }
        } else {
            String msg = "" + reduceCoin + " 学币，您的学币不足。";
            ToastUtil.showToast(context, msg, Toast.LENGTH_SHORT);
            showMoneyNotEnoughDialog(msg);
        }
    }

    /**
     * 补全当前单词
     */
    private String fillCurrentAnswer() {
        // Reveals the expected character for the selected cell. If the cell already shows it,
        // nothing is done. Otherwise the answer tile whose gameX and gameY match the cell's xPos
        // and yPos is placed, marked not visible, and the view is refreshed.
        TextView curTextView = gameView.getCurTextView();
        String content = curTextView.getText().toString();
        CellTag tag = PPPViewHelper.getCellTag(curTextView);
        String result = null;
        // Returns null when there is no tag, the cell is already correct or no tile matches, and
        // revealAnswer then charges nothing.
        if (tag != null && tag.getWordItem() != null) {
            String text = tag.getWordItem().getText();
            if (text.equals(content)) {
                ToastUtil.showLongToast(activity, "当前选中答案已正确，请重新选中要提示的位置");
                return null;
            }
            int x = tag.wordItem.xPos;
            int y = tag.wordItem.yPos;
            List<IdiomPPPAnswer> answers = gameView.getAnswerList();
            for (int i = 0; i < answers.size(); i++) {
                IdiomPPPAnswer answer = answers.get(i);
                if (x == answer.gameX && y == answer.gameY) {
                    gameView.setAnswer(answer);
                    answers.get(i).isVisible = false;
                    gameView.notifyAnswerChanged();
                    result = text;
                    break;
                }
            }
        } else {
            ToastUtil.showLongToast(activity, "当前无法提示");
        }
        return result;
    }

    // 返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity right away on key down and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                this.exitActivity();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void exitActivity() {
        activity.finish();
    }

    /**
     * Plays anim_chain_answermoveup on the view and sets it to GONE when the animation ends.
     */
    private void fadeOutView(View view) {
        Animation anim = AnimationUtils.loadAnimation(IdiomPPPActivity.this, R.anim.anim_chain_answermoveup);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }

    /**
     * Slides the free button in from the left, starting 80% of the screen width away, over three
     * seconds. It then pulses between 0.8 and 1.1 scale; repeatCount 10 gives 11 one-second runs.
     * Example: on a 1080-pixel-wide screen it starts at -864.
     */
    private void animateFreeButton() {
        int displayWidth = ScreenUtil.getScreenWidth(activity);
        TranslateAnimation translateAnimation =
                new TranslateAnimation(-(displayWidth * 80 / 100), 0, 0, 0);
        translateAnimation.setDuration(3000);
        translateAnimation.setFillAfter(false);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation scaleAnimation =
                        new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setRepeatCount(10);
                scaleAnimation.setFillAfter(false);
                scaleAnimation.setDuration(1000);
                btnFree.startAnimation(scaleAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // bringToFront keeps the sliding button drawn above its siblings.
        btnFree.bringToFront();
        btnFree.startAnimation(translateAnimation);
    }

    /**
     * Routes taps. The free button plays a rewarded video whose reward, outside the pass dialog,
     * opens the answer dialog; the gold area opens MakeMoneyActivity.
     */
    @Override
    @ClickInject({ R.id.btn_suggest, R.id.btn_free, R.id.btn_help, R.id.btn_answer, R.id.rl_gold, R.id.tv_meanidiom })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_meanidiom:
                showMeaningDialog();
                break;
            case R.id.btn_free: {
                VideoAdManager.getInstance().showAd(activity);
                UmengFunctionStatsReporter.reportGameTiShi(gameType);
            }
            break;

            case R.id.rl_gold: {
                Intent intent = new Intent(activity, MakeMoneyActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.btn_answer: {
                onAnswerHintClicked();
            }
            break;

            case R.id.btn_suggest: {
                onSuggestClicked();
            }
            break;
            case R.id.btn_help: {
                showHelpBackground();
            }
            break;
        }
    }

    /**
     * Called by the 10009 poll whenever a video is ready. It swaps the suggest button for the free
     * button and offers doubling if the pass dialog qualifies.
     */
    private void showFreeReward() {
        mainHandler.sendEmptyMessage(10005);
        mainHandler.sendEmptyMessage(10007);
    }

    /**
     * How a reward is used depends on whether the pass dialog is open. If it is, the reward
     * doubles the pass reward; if not, it pays for the free hint and shows the idioms at the
     * selected cell.
     */
    private void onRewardGranted() {
        if (passDialogView.isShowing()) {
            // Example: if the call returns 30 without the flag and 25 with it, 25 is added to gold
            // and the dialog shows 55.
            int addGold = GoldRules.calcGoldReward(gameType, selectLevel, true);
            int totalGoldReward = GoldRules.calcGoldReward(gameType, selectLevel, false);
            totalGoldReward += addGold;
            UserInfoManager.addGold(addGold);
            updateGoldAndLevel(false);
            mainHandler.sendEmptyMessage(10008);//隐藏翻倍按钮
            mainHandler.sendEmptyMessage(10006);
            passDialogView.setTvGold(totalGoldReward);
            String warnMsg = "" + addGold + " 学币；\n本次过关总共获得：" + totalGoldReward + "";
            showLongToast(warnMsg);
            AlertDialogUtil.showSimpleAlert(activity, warnMsg);
            // Recording under the same key that shouldShowRewardAd reads stops the offer from
            // returning for this level.
            RewardDoubleDao.getInstance(activity).saveReward(gameType, 0, selectLevel);
            FanBeiUtil.addUsedCount();
        } else {
            activity.getWindow().getDecorView().setBackgroundResource(R.drawable.ogbg_page);
            mainHandler.sendEmptyMessage(10006);
            showAnswerDialog();
        }
    }



    /**
     * Joins the names of every idiom through the selected cell into one string for
     * GameAnswerDialog; a cell with no idioms gives an empty name.
     */
    private void showAnswerDialog() {
        String tagIdiomName = "";
        List<IdiomPPP> tagIdiomList = gameView.getIdiomsAtCell(gameView.curX, gameView.curY);
        if (tagIdiomList != null && tagIdiomList.size() > 0) {
            Logger.log(TAG + " setAnswer tagIdiomList=" + tagIdiomList.size());
            for (int i = 0; i < tagIdiomList.size(); i++) {
                if (i != 0) {
                    tagIdiomName += "";
                }
                tagIdiomName += tagIdiomList.get(i).getName();
            }
        }
        GameAnswerDialog.show(activity, "", tagIdiomName, new GameAnswerDialog.GameAnswerDialogListener() {
            @Override
            public void onConfirm() {
            }
        });
    }

    /**
     * Layout id handed to AppBaseActivity through this override.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_idiompppgame;
    }
}
