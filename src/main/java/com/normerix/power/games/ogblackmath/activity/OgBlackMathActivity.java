/*
 * Runs one math-question screen: the level's question comes from one of two question sources,
 * chosen by game type, and the answer is typed as a number on a custom keyboard. A hint or the
 * answer costs gold, or a rewarded video when one is ready. pendingHintMode records which of the
 * two a video unlocks, and grantReward, reached through the ad listener's onReward, checks whether
 * the pass dialog is showing to choose between a reveal and a doubled reward. A correct answer
 * saves progress and gold only for a newly reached level, then opens the pass dialog. Handler
 * messages, including a readiness poll started in onStart, show or hide the dialog's doubling
 * button.
 */
package com.normerix.power.games.ogblackmath.activity;

import android.graphics.Bitmap;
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
import com.brinotia.base.player.SoundPlayer;
import com.brinotia.base.util.common.Logger;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.ad.AdManager;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.config.VideoAdConfigParser;
import com.normerix.power.games.core.FanBeiUtil;
import com.normerix.power.games.core.GoldRules;
import com.normerix.power.games.core.LevelConfig;
import com.normerix.power.games.db.RewardDoubleDao;
import com.normerix.power.games.ogblackmath.data.BMathData;
import com.normerix.power.games.ogblackmath.data.PrimMathRepository;
import com.normerix.power.games.ogblackmath.model.BMathModel;
import com.normerix.power.games.ogblackmath.view.KeyBoradView;
import com.normerix.power.games.view.PassTextContentView;
import com.normerix.power.games.view.dialog.GameDialogManager;
import com.normerix.power.games.view.dialog.GoldOrVideoDialog;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.util.ShareUtil;
import com.normerix.power.util.aumeng.UmengFunctionStatsReporter;
import com.normerix.power.util.image.AssetImageLoader;
import com.normerix.power.view.dialog.AlertDialogUtil;
import com.normerix.power.view.widget.DraftView;

/**
 * 黑马聪明题（黑马奥数）
 */
public class OgBlackMathActivity extends AppBaseActivity  {

    /**
     * Intent extra holding a GameType constant name; initData passes it to GameType.valueOf, so it
     * must be present and match a constant exactly.
     */
    public static final String KEY_GAME_TYPE = "key_gametype";

    @ViewInject(id = R.id.tv_title)
    TextView titleText;
    @ViewInject(id = R.id.tv_gold)
    TextView goldText;
    @ViewInject(id = R.id.tv_level)
    TextView levelText;

    @ViewInject(id = R.id.key_borad_view)
    KeyBoradView keyBoardView;
    @ViewInject(id = R.id.tv_subject)
    TextView subjectText;
    @ViewInject(id = R.id.tv_content)
    TextView contentText;
    @ViewInject(id = R.id.iv_qa_image)
    ImageView qaImageView;
    @ViewInject(id = R.id.draft_view)
    DraftView draftView;

    /**
     * One-based question number, read from the "key_select_level" extra with default 1 and
     * advanced by the pass dialog's onNext.
     */
    protected int level;

    /**
     * Replaced in initData by the value from the intent.
     */
    private GameType gameType = GameType.OgBMath;

    @ViewInject(id = R.id.pass_dialog_view)
    PassTextContentView passDialogView;

    @ViewInject(id = R.id.rl_ad)
    RelativeLayout adContainer;
    @ViewInject(id = R.id.layout_ad)
    RelativeLayout adLayout;

    private SoundPlayer soundPlayer;
    /**
     * Question most recently returned by loadModel; the hint, answer, submit and reward paths all
     * read tips and answer from it.
     */
    private BMathModel currentModel;
    /**
     * Cleared by showPassDialog and set by grantReward, so shouldShowPassAd offers doubling at
     * most once per pass dialog.
     */
    private boolean doubleRewarded;
    private static final int REQUEST_CODE = 103;

    private static final int MODE_TIPS = 1; // 查看提示
    private static final int MODE_ANSWER = 2; // 查看答案
    /**
     * 0 means no video is pending; set to MODE_TIPS or MODE_ANSWER just before a video starts and
     * reset to 0 at the end of grantReward.
     */
    private int pendingHintMode = 0; // 激励视频回调时判断是查看哪个类型

    /**
     * Gold granted for the current pass; stays 0 when the level was already passed, and a 0 here
     * suppresses the doubling offer.
     */
    int addGold =0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initViews needs gameType for the title and initState needs gameType and
        // level, both set by initData.
        initData();
        initViews();
        initState();
    }

    private void initData() {
        // Enum.valueOf throws on a name that matches no constant, and on a null name when the
        // extra is missing.
        gameType = GameType.valueOf(getIntent().getStringExtra(KEY_GAME_TYPE));
        level = getIntent().getIntExtra("key_select_level", 1);
        soundPlayer = new SoundPlayer(this,
                R.raw.money,
                R.raw.answerright,
                R.raw.select_wrong);
    }

    private void initViews() {
        setupKeyBoard();
        titleText.setText(GameType.getDisplayName(gameType));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The native ad container stays visible only when AdManager reports the ad shown; onPause
        // cleans the ad up, so it is requested again on every resume.
        boolean show = AdManager.getInstance().showNativeExpressView(activity, adContainer);
        adContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        // Refreshes the balance each time the screen returns to the foreground.
        updateGoldText();
        VideoAdManager.getInstance().resumeAd();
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
        Logger.i(TAG + " onStart***********");
        // The listener is registered on every start, and the 10009 readiness poll starts here; it
        // keeps rescheduling itself until onDestroy removes it.
        VideoAdManager.getInstance().registerListener(this, adListener);
        handler.sendEmptyMessage(10009);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending poll message so the self-rescheduling chain stops with the activity.
        handler.removeMessages(10009);
    }


    private void initState() {
        updateGoldText();
        loadLevelIfUnlocked();
    }

    private void updateLevelText() {
        levelText.setText("第" + level + "题");
    }

    private void updateGoldText() {
        goldText.setText(UserInfoManager.getGoldText());
    }

    private void loadLevelIfUnlocked() {
        int maxLevel = LevelConfig.getMaxShowLevel(activity, gameType);
        // A level past the highest shown level only shows a toast; the screen stays open with no
        // question, e.g. level 201 when the maximum is 200.
        if (level > maxLevel) {
            showLongToast("您已经达到了最大关卡，请等待新关卡更新");
            return;
        }
        showQuestion();
    }

    private BMathModel loadModel() {
        // OgPrimMath reads from PrimMathRepository and every other type from BMathData; the result
        // is cached in currentModel and is null when the level has no question.
        if (gameType == GameType.OgPrimMath) {   // 小学奥数
            currentModel = PrimMathRepository.getModel(level);
        } else {
            currentModel = BMathData.getModel(level);  // 黑马
        }

        return currentModel;
    }

    private void showQuestion() {
        // Updated before loading, so the label shows the requested level even when a null model
        // finishes the screen.
        updateLevelText();
        BMathModel model = loadModel();
        if (model == null) {
            showLongToast("未获取到该等级题目");
            finish();
            return;
        }
        if (!TextUtils.isEmpty(model.getSubject())) {
            // The four leading spaces indent the text like a paragraph.
            subjectText.setText("    " + model.getSubject());
            subjectText.setVisibility(View.VISIBLE);
        } else {
            subjectText.setText("");
            subjectText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.getContent())) {
            contentText.setText("    " + model.getContent());
        } else {
            contentText.setText("");
        }

        // 设置数学公式的图片
        if (!TextUtils.isEmpty(model.getImage())) {
            // The image name is loaded as an asset bitmap; setting null in the other branch keeps
            // the previous question's image from staying on screen.
            Bitmap mp = AssetImageLoader.loadBitmap(context, model.getImage());
            qaImageView.setImageBitmap(mp);
        } else {
            qaImageView.setImageBitmap(null);
        }
        // Clears typed input so an answer for the previous question cannot carry over to the new
        // one.
        keyBoardView.clearInput();
    }

    @ClickInject(value = {})
    public void onViewClicked(View view) {
        switch (view.getId()) {

        }
    }


    @Override
    public void backOnClick(View view) {
        exitPage();
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * 退出页面
     */
    public void exitPage() {
        finish();
    }

    private void setupKeyBoard() {
        keyBoardView.setCallBack(new KeyBoradView.Callback() {
            @Override
            public void onTipsClick() {
                showHintDialog();
            }

            @Override
            public void onAnswerClick() {
                showAnswerDialog();
            }

            @Override
            public void onDraftClick() {
                draftView.show();
            }

            @Override
            public void onSubmit(double input) {
                // The keyboard delivers a double that checkAnswer compares exactly; a wrong answer
                // only plays a sound and shows a toast, leaving the level unchanged.
                boolean isRight = checkAnswer(input);
                soundPlayer.play(isRight ? R.raw.answerright : R.raw.select_wrong);
                if (!isRight) {
                    showLongToast("答案错误，请重新作答");
                } else {
                    showPassDialog();
                }
            }
        });
    }

    private void showHintDialog() {
        // Reloads the question so the tips shown match the current level.
        currentModel = loadModel();
        if (currentModel == null || TextUtils.isEmpty(currentModel.getTips())) {
            showShortToast("本题暂无提示");
            return;
        }

        int vipGold = GoldRules.calcMinusGold(gameType, level, true);
        // Non-VIP hint price is 60% of the base price with integer division, e.g. base 50 gives 30
        // and base 15 gives 9 (15*60 = 900, 900/100 = 9).
        int minusGoldHalf = GoldRules.calcMinusGold(gameType, level, false) * 60 /100;
        boolean hasVip = UserInfoManager.isVip();
        int minusGold = hasVip ? vipGold : minusGoldHalf;

        boolean hasVideoReady = VideoAdManager.getInstance().isVideoReady();

        // 激励视频可用
        if (hasVideoReady) {
            GoldOrVideoDialog.showAction(activity, hasVideoReady,
                    minusGoldHalf,
                    vipGold,
                    "提示", new GoldOrVideoDialog.GoldOrVideoListener() {
                        @Override
                        public void onVideo() {
                            // Must be set before the video starts so grantReward knows to reveal
                            // the tips.
                            pendingHintMode = MODE_TIPS;
                            VideoAdManager.getInstance().showAdDirect();
                            UmengFunctionStatsReporter.reportGameTiShi(gameType);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onGold(int gold) {
                            changeGold(-gold);
                            AlertDialogUtil.showSimpleAlert(activity, "解题思路：" + currentModel.getTips());
                        }
                    });
            return;
        }

        // 金币不够
        if (UserInfoManager.getGold() < minusGold) {
            showLongToast("学币不足，本次提示需要 " + minusGold + " ");
            showMoneyNotEnoughDialog(String.format(getStringResource(R.string.text_gold_notenough), minusGold, UserInfoManager.getGold()));
            return;
        }

        // Effectively final copy so the anonymous listener can capture the price.
        int finalMinusGold = minusGold;
        String msg = "本次提示需要扣除【" + minusGold + "】学币\n点击确认继续？";
        String subtitle = GoldRules.buildVipHint(minusGoldHalf, vipGold);

        GameDialogManager.getInstance().showPayTip(activity, msg, subtitle,
                new GameDialogManager.GameDialogListener() {
                    @Override
                    public void onSubmit(GameDialogManager.GameDialogResult result) {
                        changeGold(-finalMinusGold);
                        AlertDialogUtil.showSimpleAlert(activity, "解题思路：" + currentModel.getTips());
                    }

                    @Override
                    public void onCancel(GameDialogManager.GameDialogResult result) {

                    }
                });
    }

    /**
     * Same flow as showHintDialog, except the non-VIP price is the full base amount rather than
     * 60%, there is no check for empty tips, and the reveal includes the correct answer.
     */
    private void showAnswerDialog() {
        currentModel = loadModel();
        if (currentModel == null) {
            showShortToast("题目异常");
            return;
        }

        int vipGold = GoldRules.calcMinusGold(gameType, level, true);
        int minusGoldHalf = GoldRules.calcMinusGold(gameType, level, false);
        boolean hasVip = UserInfoManager.isVip();
        int minusGold = hasVip ? vipGold : minusGoldHalf;
        boolean hasVideoReady = VideoAdManager.getInstance().isVideoReady();

        // 激励视频可用
        if (hasVideoReady) {
            GoldOrVideoDialog.showAction(activity, hasVideoReady,
                    minusGoldHalf,
                    vipGold,
                    "答案", new GoldOrVideoDialog.GoldOrVideoListener() {
                        @Override
                        public void onVideo() {
                            // Records that the coming video reward should reveal the answer as
                            // well as the tips.
                            pendingHintMode = MODE_ANSWER;
                            VideoAdManager.getInstance().showAdDirect();
                            UmengFunctionStatsReporter.reportGameTiShi(gameType);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onGold(int gold) {
                            changeGold(-gold);
                            AlertDialogUtil.showSimpleAlert(activity, "正确答案：" + currentModel.getAnswer()
                                    +" \n解题思路：" + currentModel.getTips());
                        }
                    });
            return;
        }

        // 金币不够
        if (UserInfoManager.getGold() < minusGold) {
            showLongToast("学币不足，本次提示答案需要 " + minusGold + " ");
            showMoneyNotEnoughDialog(String.format(getStringResource(R.string.text_gold_notenough), minusGold, UserInfoManager.getGold()));
            return;
        }

        int finalMinusGold = minusGold;
        String msg = "本次提示需要扣除【" + minusGold + "】学币\n点击确认继续？";
        String subtitle = GoldRules.buildVipHint(minusGoldHalf, vipGold);

        GameDialogManager.getInstance().showPayTip(activity, msg, subtitle,
                new GameDialogManager.GameDialogListener() {
                    @Override
                    public void onSubmit(GameDialogManager.GameDialogResult result) {
                        changeGold(-finalMinusGold);
                        AlertDialogUtil.showSimpleAlert(activity, "正确答案：" + currentModel.getAnswer()
                                +" \n解题思路：" + currentModel.getTips());
                    }

                    @Override
                    public void onCancel(GameDialogManager.GameDialogResult result) {

                    }
                });
    }

    /**
     * A negative delta deducts gold; the label is refreshed, and the coin sound plays only when
     * the amount is non-zero.
     */
    private void changeGold(int delta) {
        UserInfoManager.addGold(delta);
        updateGoldText();
        if (delta != 0) {
            soundPlayer.play(R.raw.money);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.ogactivity_bmath;
    }

    private boolean checkAnswer(double input) {
        // Loads the question if none is cached; if it is still null the screen exits and false is
        // returned, so onSubmit plays the wrong-answer sound.
        if (currentModel == null) {
            currentModel = loadModel();
        }
        if (currentModel == null) {
            showShortToast("题目异常");
            exitPage();
            return false;
        }
        boolean isRight = currentModel.getAnswer() == input;
        Logger.d(TAG + "  isRight =" + isRight + "  userAnswer=" + input + "  getAnswer=" + currentModel.getAnswer());
        return isRight;
    }

    private void showPassDialog() {
        doubleRewarded = false;
        addGold = 0;
        int unlock = UserInfoManager.getLevel(gameType);
        // Gold is granted only when level is at or past the saved unlocked level, i.e. on first
        // completion; replaying an earlier level leaves addGold at 0 and saves nothing.
        if (level >= unlock) {
            addGold = GoldRules.calcGoldReward(gameType, level, false);

            // Saves the gold and unlocks level + 1 before the dialog opens, so the progress is
            // kept even if the user closes the dialog.
            UserInfoManager.saveGameProgress(gameType, addGold, level + 1, 0);
            updateGoldText();
            soundPlayer.play(R.raw.money);
        }
        Logger.i(TAG + " showPassDialog addGold=" + addGold);

        String passTextDef = "恭喜答对第 " + level + "题，不要骄傲后面还有更难的题，加油哟。\n";
        if (!TextUtils.isEmpty(currentModel.getTips())) {
            passTextDef += " 解释：" + currentModel.getTips();
        }

        int maxLevel = LevelConfig.getMaxShowLevel(activity, gameType);

        // On the last shown level, a final congratulation replaces the explanation text.
        String passText = level >= maxLevel ? "您已经答对了我们的所有数学题，恭喜您成为数学学霸" : passTextDef;

        passDialogView.show(activity, gameType, level, passText, addGold, true, passListener);

        // Doubling needs non-zero pass gold and shouldShowPassAd; a ready video shows the active
        // button after 500 ms through message 10007, otherwise showRewardDouble is called with
        // false as its first argument.
        if (shouldShowPassAd() && addGold != 0) { // 加倍奖励
            if (VideoAdManager.getInstance().isVideoReady()) {
                handler.sendEmptyMessageDelayed(10007, 500);
            } else {
                passDialogView.showRewardDouble(false, true);
            }
        }
    }

    PassTextContentView.ActionListener passListener = new PassTextContentView.ActionListener() {
        @Override
        public void onShare() {
            // For example, the format takes the game's display name, the level number and the app
            // name, in that order.
            String shareTemp = "我通过了%s第%d关，一起来'%s'答题吧";
            String shareText = String.format(shareTemp,
                    GameType.getDisplayName(gameType), level,
                    getStringResource(R.string.app_name));
            ShareUtil.shareApp(activity, shareText);
        }

        @Override
        public void onBack() {
            finish();
        }

        // Progress was already saved in showPassDialog, so this only advances the screen, or
        // finishes at the last level.
        @Override
        public void onNext() {
            // 下一题
            int maxLevel = LevelConfig.getMaxShowLevel(activity, gameType);
            if (level >= maxLevel) {
                finish();
            } else {
                level++;
                showQuestion();
            }
        }

        @Override
        public void onDouble() {
            // pendingHintMode is left unchanged; the reward returns through adListener.onReward to
            // grantReward, which takes the doubling branch because the pass dialog is still
            // showing.
            VideoAdManager.getInstance().showAdDirect();
            UmengFunctionStatsReporter.reportGameFanBei(gameType);
        }
    };

    /**
     * The no-argument Handler constructor binds to the Looper of the thread creating the activity,
     * so these messages run on the UI thread.
     */
    private Handler  handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10009: // 轮询视频广告是否就绪
                        boolean isReady = VideoAdManager.getInstance().isVideoReady();
                        Logger.i(TAG + " WHAT_CHECK_ADLOAD isAdLoaded=" + isReady);
                        if (isReady) {
                            onVideoReady();
                        }
                    // Removing before resending keeps a single polling chain, even when onStart
                    // runs again and posts another 10009.
                    handler.removeMessages(10009);
                    handler.sendEmptyMessageDelayed(10009, VideoAdConfigParser.SUCCESS_REQUEST_INTERVAL);
                    break;
                case 10007: // 显示加倍按钮
                    // Checked again because the dialog may close, or the reward may already be
                    // doubled, during the 500 ms delay.
                    if (shouldShowPassAd()) {
                        passDialogView.showRewardDouble(true, true);
                    }
                    break;
                case 10008: // 隐藏加倍按钮
                    if (passDialogView!= null && passDialogView.isShowing()) {
                        passDialogView.hideDoubleButton();
                    }
                    break;
            }
        }
    };

    private void onVideoReady() {
        handler.sendEmptyMessage(10005);
        handler.sendEmptyMessage(10007);
    }

    /**
     * True only while the pass dialog is showing, the reward is not yet doubled here, ads are
     * enabled, and no doubling is stored for (gameType, 0, level), the same key grantReward saves,
     * so a level doubles at most once across sessions.
     */
    private boolean shouldShowPassAd() {
        if (passDialogView != null && passDialogView.isShowing()) {
            if (doubleRewarded) {
                return false;
            }

            if (!AdManager.isShowADView()) {
                return false;
            }

            return !RewardDoubleDao.getInstance(activity).isRewarded(gameType, 0, level);
        }
        return false;
    }

    private VideoAdManager.VideoAdListener adListener = new VideoAdManager.VideoAdListener() {
        @Override
        public void onAdShowReady() {
            Logger.i(TAG, "onAdShowReady");
            // Tries to show the doubling button; the 10007 handler checks shouldShowPassAd before
            // doing so.
            handler.sendEmptyMessage(10007);
        }

        @Override
        public void onAdShow() {
            Logger.i(TAG, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Logger.i(TAG, "onAdClick");
        }

        @Override
        public void onAdClose() {
            Logger.i(TAG, "onAdClose");
            // Closing the video hides the doubling button whether or not a reward was granted.
            handler.sendEmptyMessage(10008);
            handler.sendEmptyMessage(10006);
        }

        @Override
        public void onReward() {
            Logger.i(TAG, "onReward");
            grantReward();
        }
    };

    protected void grantReward() {
        String msg = "";
        // For example, if the bonus from calcGoldReward with true is 20 and the base reward is 10,
        // 20 is added and the dialog shows a total of 30; only the bonus is added here, because
        // the base was already saved in showPassDialog.
        if (passDialogView.isShowing()) {
            int addGold = GoldRules.calcGoldReward(gameType, level, true);
            int totalGold = addGold + GoldRules.calcGoldReward(gameType, level, false);

            UserInfoManager.addGold(addGold);
            updateGoldText();
            handler.sendEmptyMessage(10008);
            handler.sendEmptyMessage(10006);
            passDialogView.setTvGold(totalGold);

            msg = "加倍成功获得：" + addGold + " 学币；\n" + "本次过关总共获得：" + totalGold + "学币";
            showLongToast(msg);

            doubleRewarded = true;
            // The stored record blocks doubling for this level later, and doubleRewarded blocks it
            // within this dialog.
            RewardDoubleDao.getInstance(activity).saveReward(gameType, 0, level);
            FanBeiUtil.addUsedCount();
        } else {
            // Outside the pass dialog the reward reveals the tips or the answer, chosen by which
            // dialog started the video.
            if (pendingHintMode == MODE_TIPS) {
                msg = "解题思路：" + currentModel.getTips();
                showLongToast(msg);
            } else if (pendingHintMode == MODE_ANSWER) {
                msg = "正确答案："
                        + currentModel.getAnswer()
                        +" \n解题思路："
                        + currentModel.getTips();
                showLongToast(msg);
            }
        }
        AlertDialogUtil.showSimpleAlert(activity, msg);
        // Reset so a later video reward cannot repeat the reveal.
        pendingHintMode = 0;

    }
}
