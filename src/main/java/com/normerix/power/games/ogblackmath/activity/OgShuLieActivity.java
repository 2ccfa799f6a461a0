/*
 * Shows one question per level, either as a numeric input box or as up to four choice rows, and
 * judges the player's answer. A judged answer travels through a delayed REQ_CHECK_ANSWER message
 * to showPassDialog, which applies gold and stored progress for a level not yet cleared and then
 * opens the pass view. Shared fields (level, currentModel, answeredCorrect, addGold,
 * doubleRewarded, hintMode) connect the click handlers, the Handler and the video ad callbacks. A
 * rewarded video either raises the pass reward or refunds a charge, or, when bought from the hint
 * dialog, reveals the answer. A self-rescheduling Handler loop started in onStart polls whether a
 * video is ready and toggles the video tip and pass-view buttons.
 */
package com.normerix.power.games.ogblackmath.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.player.SoundPlayer;
import com.brinotia.base.util.image.BitmapUtil;
import com.brinotia.base.util.app.LoadingUtil;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.view.dialog.DialogResult;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.ad.AdManager;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.config.VideoAdConfigParser;
import com.normerix.power.games.core.FanBeiUtil;
import com.normerix.power.games.core.GoldRules;
import com.normerix.power.games.core.LevelConfig;
import com.normerix.power.games.db.RewardDoubleDao;
import com.normerix.power.games.ogblackmath.data.GameQuestionLoader;
import com.normerix.power.games.ogblackmath.model.BMathModel;
import com.normerix.power.games.view.PassTextContentView;
import com.normerix.power.games.view.dialog.GameDialogManager;
import com.normerix.power.games.view.dialog.GoldOrVideoDialog;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.util.aumeng.UmengFunctionStatsReporter;
import com.normerix.power.util.CommonUtil;
import com.normerix.power.util.ShareUtil;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.util.image.AssetImageLoader;
import com.normerix.power.view.dialog.AlertDialogUtil;
import com.normerix.power.view.widget.DraftView;

public class OgShuLieActivity extends AppBaseActivity {

    /**
     * Keys for the four choice rows: each row's click passes its own key to onChoiceSelected, and
     * showAnswerResult maps a key back to that row's views.
     */
    private static final String EMPTY_TEXT_A = "";
    private static final String EMPTY_TEXT_B = "";
    private static final String EMPTY_TEXT_C = "";
    private static final String EMPTY_TEXT_D = "";
    /**
     * Intent extra holding a GameType constant name; initData hands it to GameType.valueOf, which
     * throws if the extra is missing or names no constant, so every caller must supply it.
     */
    public static final String KEY_GAME_TYPE = "key_gametype";

    //未作答=0
    private static final int ANSWER_RESULT_NONE = 0;
    //回答正确=1
    private static final int ANSWER_RESULT_RIGHT = 1;
    //回答错误=2
    private static final int ANSWER_RESULT_WRONG = 2;
    /**
     * Created in initData with the three sounds used here: coin change, right answer and wrong
     * answer.
     */
    private SoundPlayer soundPlayer;

    private BMathModel currentModel;
    /**
     * This default is always replaced by the value read in initData.
     */
    private GameType gameType = GameType.OgMathShuLie;
    /**
     * Starts from the "key_select_level" extra (1 when absent) and is moved by the prev and next
     * buttons and by the pass view's Next action.
     */
    protected int level;
    /**
     * Set once a video bonus is applied in the open pass view so isPassAdAvailable refuses a
     * second one; showPassDialog clears it for each new pass view.
     */
    private boolean doubleRewarded;
    /**
     * Written by both submitAnswer and checkAnswer; the 10007 handler reads it to choose the
     * double button for a right answer or the refill button for a wrong one.
     */
    protected boolean answeredCorrect;
    /**
     * These must keep the same numbers as ANSWER_RESULT_RIGHT and ANSWER_RESULT_WRONG, because
     * showAnswerResult receives ANSWER_RESULT_* values and setChoiceState compares them against
     * CHOICE_*.
     */
    private static final int CHOICE_RIGHT = 1;
    private static final int CHOICE_WRONG = 2;
    /**
     * Message code for the delayed step that hides the loading view and opens the pass view.
     */
    private static final int REQ_CHECK_ANSWER = 103;
    /**
     * In the shown code only the video choice in showHint sets 2; onRewardGranted reads it when no
     * pass view is open and resets it to 0 afterwards.
     */
    private int hintMode = 0;//0=未查看提示，1=查看到解析，2=查看正确答案。
    @ViewInject(id = R.id.tv_title)
    TextView tvTitle;
    @ViewInject(id = R.id.tv_gold)
    TextView tvGold;
    @ViewInject(id = R.id.tv_level)
    TextView tvLevel;
    @ViewInject(id = R.id.tv_jiexi)
    TextView tvAnalysis;
    @ViewInject(id = R.id.tv_videoad_tip)
    TextView tvVideoAdTip;
    @ViewInject(id = R.id.btn_jiexi)
    Button btnAnalysis;
    @ViewInject(id = R.id.btn_free)
    Button btnFree;
    @ViewInject(id = R.id.btn_help)
    Button btnHelp;
    @ViewInject(id = R.id.btn_next_qa)
    Button btnNextQa;
    @ViewInject(id = R.id.btn_pre_qa)
    Button btnPreQa;
    @ViewInject(id = R.id.tv_question)
    TextView tvQuestion;
    @ViewInject(id = R.id.iv_qa_image)
    ImageView ivQaImage;
    @ViewInject(id = R.id.draft_view)
    DraftView draftView;
    @ViewInject(id = R.id.rl_choice_answers)
    RelativeLayout rlChoiceAnswers;
    @ViewInject(id = R.id.rl_input_answers)
    RelativeLayout rlInputAnswers;

    @ViewInject(id = R.id.edt_input_answer)
    EditText edtInputAnswer;
    @ViewInject(id = R.id.btn_input_submit)
    Button btnInputSubmit;

    @ViewInject(id = R.id.tv_index_a)
    TextView tvIndexA;
    @ViewInject(id = R.id.tv_answer_a)
    TextView tvAnswerA;
    @ViewInject(id = R.id.rl_answer_a)
    RelativeLayout rlAnswerA;
    @ViewInject(id = R.id.tv_index_b)
    TextView tvIndexB;
    @ViewInject(id = R.id.tv_answer_b)
    TextView tvAnswerB;
    @ViewInject(id = R.id.rl_answer_b)
    RelativeLayout rlAnswerB;
    @ViewInject(id = R.id.tv_index_c)
    TextView tvIndexC;
    @ViewInject(id = R.id.tv_answer_c)
    TextView tvAnswerC;
    @ViewInject(id = R.id.rl_answer_c)
    RelativeLayout rlAnswerC;
    @ViewInject(id = R.id.tv_index_d)
    TextView tvIndexD;
    @ViewInject(id = R.id.tv_answer_d)
    TextView tvAnswerD;
    @ViewInject(id = R.id.rl_answer_d)
    RelativeLayout rlAnswerD;
    @ViewInject(id = R.id.iv_state_a)
    ImageView ivStateA;
    @ViewInject(id = R.id.iv_state_b)
    ImageView ivStateB;
    @ViewInject(id = R.id.iv_state_c)
    ImageView ivStateC;
    @ViewInject(id = R.id.iv_state_d)
    ImageView ivStateD;

    /**
     * Opened after every judged answer; its buttons report back through passDialogListener.
     */
    @ViewInject(id = R.id.pass_dialog_view)
    PassTextContentView passDialogView;

    /**
     * Holds the native express ad; onResume shows or hides it depending on whether an ad was
     * placed.
     */
    @ViewInject(id = R.id.rl_ad)
    RelativeLayout rlAd;
    @ViewInject(id = R.id.layout_ad)
    RelativeLayout layoutAd;

    @Override
    protected int getContentView() {
        return R.layout.ogactivity_shulie;
    }

    /**
     * The order matters: initData must set gameType and level before initViews writes the title
     * and loadData picks the question.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        loadData();
    }

    private void initData() {
        gameType = GameType.valueOf(getIntent().getStringExtra(KEY_GAME_TYPE));
        level = getIntent().getIntExtra("key_select_level", 1);
        //加载音效
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.select_wrong);
    }
    int addGold = 0;

    /**
     * Hides all four choice rows until showQuestion fills them, and makes the input box a single
     * line that accepts signed decimals such as "-2.5".
     */
    private void initViews() {
        tvTitle.setText(GameType.getDisplayName(gameType));
        rlAnswerA.setVisibility(View.GONE);
        rlAnswerB.setVisibility(View.GONE);
        rlAnswerC.setVisibility(View.GONE);
        rlAnswerD.setVisibility(View.GONE);

        edtInputAnswer.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        edtInputAnswer.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edtInputAnswer.setSingleLine(true);
        // The keyboard's Done key leads into the same submitAnswer path as the submit button.
        edtInputAnswer.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    /**
     * Returns true only for the Done action so that event is consumed; any other action falls
     * through to default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitAnswer();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 输出native Express view
        boolean adShow = AdManager.getInstance().showNativeExpressView(activity, rlAd);
        rlAd.setVisibility(adShow ? View.VISIBLE : View.GONE);

        // Gold is refreshed on every resume because the balance may have changed while the screen
        // was away.
        updateGoldText();
        VideoAdManager.getInstance().resumeAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the native view and pauses video playback in the background; onResume adds and
        // resumes them again.
        AdManager.getInstance().cleanNativeExpressView(activity);
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.i(TAG + " onStart***********");

        // Routes the video callbacks to adListener, then starts the readiness poll at once rather
        // than waiting one interval.
        VideoAdManager.getInstance().registerListener(this, adListener);
        // 开始轮询视频广告是否加载完成
        messageHandler.sendEmptyMessage(10009);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending poll so the self-rescheduling 10009 loop ends with the activity.
        messageHandler.removeMessages(10009);
    }

    private void loadData() {
        updateGoldText();
        checkLevelLimit();
    }

    private void updateLevelText() {
        tvLevel.setText("" + level + "");
    }

    private void updateGoldText() {
        tvGold.setText(UserInfoManager.getGoldText());
    }

    private void checkLevelLimit() {
        // For example, with a maximum shown level of 50 and level 51 passed in, no question loads
        // and only the toast appears.
        if (level > LevelConfig.getMaxShowLevel(activity, gameType)) {
            btnNextQa.setVisibility(View.GONE);
            showLongToast("您已经达到了最大关卡，请等待新关卡更新");
        } else {
            showQuestion();
        }
    }

    /**
     * Stores the question in currentModel as well as returning it, so later handlers read the same
     * question that is on screen.
     */
    private BMathModel loadCurrentModel() {
        currentModel = GameQuestionLoader.getQuestion(gameType, level);
        return currentModel;
    }

    /**
     * Redraws the whole screen for the current level: clears the analysis and input, sets the nav
     * buttons, loads the question and its image, text and answer area.
     */
    private void showQuestion() {
        updateLevelText();
        tvAnalysis.setText("");
        tvAnalysis.setVisibility(View.GONE);
        edtInputAnswer.setText("");
        edtInputAnswer.setHint("请输入您的答案");
        // The prev button is never offered at level 1 or below, so pressing it never takes level
        // under 1.
        if (level <= 1) {
            btnPreQa.setVisibility(View.GONE);
        } else {
            btnPreQa.setVisibility(View.VISIBLE);
        }
        // Next is shown only when stored progress is already past this level, so the player cannot
        // skip a level they have not cleared.
        if (UserInfoManager.getLevel(gameType) <= level) {
            btnNextQa.setVisibility(View.GONE);
        } else {
            btnNextQa.setVisibility(View.VISIBLE);
        }

        BMathModel model = loadCurrentModel();
        // When no question exists for this level the activity closes instead of drawing an empty
        // screen.
        if (model == null) {
            showLongToast("");
            finish();
            return;
        }
        if (!TextUtils.isEmpty(model.getImage())) {
            Bitmap resBitmap = AssetImageLoader.loadBitmap(context, "tutui/" + model.getImage());
            int imgWidth = resBitmap.getWidth();
            int imgHeight = resBitmap.getHeight();
            Logger.d("resBitmap **********************************imgWidth=" + imgWidth + "  imgHeight=" + imgHeight);
            int screenWidth = ScreenUtil.getScreenWidth(activity);
            // Images at least as wide as the screen are left as loaded; narrower ones grow toward
            // 96% of the screen width, capped at 1.5x. Example on a 1080 screen: a 400x300 image
            // gives maxWidth 1036 and ratio 2.59, so the cap of 1.5 yields 600x450; a 900-wide
            // image gets ratio 1.151 and becomes 1036 wide.
            if (imgWidth > 0 && imgHeight > 0 && imgWidth < screenWidth) {
                int maxWidth = screenWidth * 96 / 100;
                float maxWidthPercent = (maxWidth / (float) imgWidth);
                float scalePercent = Math.min(maxWidthPercent, 1.5f);
                Logger.d("resBitmap scalePercent=" + scalePercent + " maxWidthPercent=" + maxWidthPercent + "  viewWidth=" + maxWidth);
                resBitmap = BitmapUtil.scaleBitmap(resBitmap, (int) (imgWidth * scalePercent), (int) (imgHeight * scalePercent));
                Logger.d("resBitmap scalePercent=" + scalePercent + " imgWidthScale=" + resBitmap.getWidth() + "  imgHeightScale=" + resBitmap.getHeight());
            }
            ivQaImage.setImageBitmap(resBitmap);
        } else {
            ivQaImage.setImageBitmap(null);
        }

        if (!TextUtils.isEmpty(model.getContent())) {
            tvQuestion.setText("    " + model.getContent());
        }

        if (model.getQatype() == BMathModel.TYPE_INPUT) {
            rlInputAnswers.setVisibility(View.VISIBLE);
            rlChoiceAnswers.setVisibility(View.GONE);
        } else {
            rlInputAnswers.setVisibility(View.GONE);
            rlChoiceAnswers.setVisibility(View.VISIBLE);

            // Choice rows are reused between questions, so old right or wrong marks are cleared
            // and clicks disabled by checkAnswer are re-enabled before filling them.
            showAnswerResult(ANSWER_RESULT_NONE, EMPTY_TEXT_A);
            showAnswerResult(ANSWER_RESULT_NONE, EMPTY_TEXT_B);
            showAnswerResult(ANSWER_RESULT_NONE, EMPTY_TEXT_C);
            showAnswerResult(ANSWER_RESULT_NONE, EMPTY_TEXT_D);
            rlAnswerA.setClickable(true);
            rlAnswerB.setClickable(true);
            rlAnswerC.setClickable(true);
            rlAnswerD.setClickable(true);
            // All rows are hidden first and only options with text are shown again, so a
            // two-option question shows two rows.
            rlAnswerA.setVisibility(View.GONE);
            rlAnswerB.setVisibility(View.GONE);
            rlAnswerC.setVisibility(View.GONE);
            rlAnswerD.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(model.getAnswerA())) {
                rlAnswerA.setVisibility(View.VISIBLE);
                tvAnswerA.setText(model.getAnswerA());
            }
            if (!TextUtils.isEmpty(model.getAnswerB())) {
                rlAnswerB.setVisibility(View.VISIBLE);
                tvAnswerB.setText(model.getAnswerB());
            }
            if (!TextUtils.isEmpty(model.getAnswerC())) {
                rlAnswerC.setVisibility(View.VISIBLE);
                tvAnswerC.setText(model.getAnswerC());
            }
            if (!TextUtils.isEmpty(model.getAnswerD())) {
                rlAnswerD.setVisibility(View.VISIBLE);
                tvAnswerD.setText(model.getAnswerD());
            }
        }
    }

    /**
     * One handler for every annotated button; level changes from prev and next are followed by
     * showQuestion, which redraws for the new level.
     */
    @ClickInject(ids = {R.id.rl_answer_a, R.id.rl_answer_b, R.id.rl_answer_c, R.id.rl_answer_d, R.id.btn_jiexi, R.id.btn_next_qa, R.id.btn_pre_qa, R.id.btn_caogao, R.id.btn_input_submit, R.id.btn_help, R.id.btn_free})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_input_submit:
                submitAnswer();
                break;
            case R.id.btn_jiexi:
                showAnalysis();
                break;
            case R.id.btn_free:
                showHint();
                break;
            case R.id.btn_pre_qa:
                level -= 1;
                showQuestion();
                break;
            case R.id.btn_caogao:
                draftView.show();
                break;
            case R.id.btn_next_qa:
                level += 1;
                showQuestion();
                break;
            case R.id.rl_answer_a:
                onChoiceSelected(EMPTY_TEXT_A);
                break;
            case R.id.rl_answer_b:
                onChoiceSelected(EMPTY_TEXT_B);
                break;
            case R.id.rl_answer_c:
                onChoiceSelected(EMPTY_TEXT_C);
                break;
            case R.id.rl_answer_d:
                onChoiceSelected(EMPTY_TEXT_D);
                break;
        }
    }

    /**
     * Judges numeric input by comparing parsed doubles, so "2.50" matches a stored right answer of
     * "2.5". Empty or unparseable input clears the box and returns without judging or changing
     * gold.
     */
    private void submitAnswer() {
        String input = edtInputAnswer.getText().toString().trim();
        double inputDouble = 0;
        if (TextUtils.isEmpty(input)) {
            showLongToast("您还没有输入答案");
            setInputText("");
            return;
        }

        try {
            inputDouble = Double.parseDouble(input);
        } catch (Exception e) {
            e.printStackTrace();
            setInputText("");
            showLongToast("");
            return;
        }
        double rightAnswerD = Double.parseDouble(currentModel.getRightAnswer());
        answeredCorrect = (rightAnswerD == inputDouble);
        int choiceState = answeredCorrect ? CHOICE_RIGHT : CHOICE_WRONG;
        //答案正误提示语音
        soundPlayer.play(answeredCorrect ? R.raw.answerright : R.raw.select_wrong);

        // A wrong number only toasts and clears the box; no pass view opens, so the player can
        // type again.
        if (!answeredCorrect) {
            showLongToast("");
            setInputText("");

        } else {
            // A right number shows the loading view, and 500 ms later the REQ_CHECK_ANSWER message
            // hides it and opens the pass view with passed true.
            LoadingUtil.showLoading(activity);
            Message message = new Message();
            message.what = REQ_CHECK_ANSWER;
            message.arg1 = choiceState;
            message.obj = input;
            messageHandler.sendMessageDelayed(message, 500);
        }
    }

    private void setInputText(String text) {
        edtInputAnswer.setText(text);
    }

    @Override
    public void backOnClick(View v) {
        closeActivity();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    public void closeActivity() {
        finish();
    }

    /**
     * If stored progress is already past this level the choice is judged at once, with no dialog.
     * Otherwise a positive balance and a confirmation are needed; no gold is taken here, because
     * showPassDialog applies the charge when the choice turns out wrong.
     */
    private void onChoiceSelected(final String answer) {
        boolean pass = UserInfoManager.getLevel(gameType) <= level;
        if (!pass) {
            checkAnswer(answer, true);
            return;
        }

        //当前关卡尚未通过，作答需要消耗学币
        if (UserInfoManager.getGold() <= 0) {
            showMoneyNotEnoughDialog(AppStoreUtil.isNewUserShowAd() ? "您学币不足，您可以点击'去赚取'或者在其他答题里赚取足够学币后再来作答\n或者也可以等广告加载后点击'答案'观看视频提示答案" :
                    "您学币不足，您可以点击'去赚取'或者在其他答题里赚取足够学币后再来作答", false, null);
            return;
        }
        int minusGold = GoldRules.getMinusGold(gameType, level);
        String msg = "" + minusGold + "】学币\n再次确认答案是【" + answer + "】后点确认提交";
        //isDisabled为true时提示中区分VIP与非VIP用户的扣币数
        if (CommonUtil.isDisabled()) {
            msg = UserInfoManager.isVip() ?
                    "" + minusGold + "】学币（非VIP用户扣" + GoldRules.calcMinusGold(gameType, level, false) + "学币）\n再次确认答案是【" + answer + "】后点确认提交" :
                    "" + minusGold + "】学币（开通VIP只扣" + GoldRules.calcMinusGold(gameType, level, true) + "学币）\n再次确认答案是【" + answer + "】后点确认提交";
        }
        AlertDialogUtil.AlertParams alertParams = new AlertDialogUtil.AlertParams(msg, true, true, true, true, new DialogCallback() {
            @Override
            public void onSubmit(DialogResult dialogResult) {
                checkAnswer(answer, true);
            }

            @Override
            public void onCancel(DialogResult dialogResult) {

            }
        });
        // The dialog takes 90% by 33% of the screen, e.g. 972x633 on a 1080x1920 display.
        alertParams.width = ScreenUtil.getScreenWidth(activity) * 90 / 100;
        alertParams.height = ScreenUtil.getScreenHeight(activity) * 33 / 100;
        AlertDialogUtil.showAlertDialog(activity, alertParams);
    }

    /**
     * Loads the question if none is held, locks all four rows so only one choice counts per
     * showing, compares the chosen key with the stored right answer by string equality and marks
     * the chosen row.
     */
    private void checkAnswer(String ans, boolean canRetry) {
        if (currentModel == null) {
            currentModel = loadCurrentModel();
        }
        if (currentModel == null) {
            showShortToast("");
            closeActivity();
            return;
        }
        rlAnswerA.setClickable(false);
        rlAnswerB.setClickable(false);
        rlAnswerC.setClickable(false);
        rlAnswerD.setClickable(false);

        String answer = currentModel.getRightAnswer();
        answeredCorrect = answer.equals(ans);
        showAnswerResult(answeredCorrect ? ANSWER_RESULT_RIGHT : ANSWER_RESULT_WRONG, ans);

        soundPlayer.play(answeredCorrect ? R.raw.answerright : R.raw.select_wrong);

        //选择错误 显示正确答案
        if (!answeredCorrect) {
            Message message = new Message();
            message.what = WHAT_SHOW_PASS;
            message.arg1 = CHOICE_RIGHT;
            message.obj = answer;
            messageHandler.sendMessageDelayed(message, 200);
            showLongToast("");
        }

        // Right or wrong, the pass view opens 1000 ms after the choice, after the 200 ms reveal
        // has run.
        Message message1 = new Message();
        message1.what = REQ_CHECK_ANSWER;
        message1.arg1 = answeredCorrect ? CHOICE_RIGHT : CHOICE_WRONG;
        message1.obj = ans;
        messageHandler.sendMessageDelayed(message1, 1000);
    }

    /**
     * Reloads the question, then shows the right answer with its tips only when stored progress is
     * past this level; otherwise a toast asks the player to answer first.
     */
    private void showAnalysis() {
        currentModel = loadCurrentModel();
        if (currentModel == null || TextUtils.isEmpty(currentModel.getTips())) {
            showShortToast("本题暂无解析");
            return;
        }
        boolean pass = UserInfoManager.getLevel(gameType) <= level;
        if (pass) {
            showLongToast("需要答过题后才能看解析哟。");
        } else {
            tvAnalysis.setText("" + currentModel.getRightAnswer() + "" + currentModel.getTips());
            tvAnalysis.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offers two ways to pay for the answer. With a video ready, a dialog offers video or gold,
     * and the gold amount returns through onGold. Without one, only gold at getMinusGold is
     * offered, checked against the balance before a pay-tip dialog.
     */
    private void showHint() {
        currentModel = loadCurrentModel();
        if (currentModel == null) {
            showShortToast("");
            return;
        }
        int minusGoldVideo = GoldRules.calcMinusGold(gameType, level, true);
        int minusGoldNonVideo = GoldRules.calcMinusGold(gameType, level, false);

        boolean showVideoBtn = VideoAdManager.getInstance().isVideoReady();
        if (showVideoBtn) {
            GoldOrVideoDialog.showDefault(activity, showVideoBtn, minusGoldNonVideo, minusGoldVideo, "", new GoldOrVideoDialog.GoldOrVideoListener() {
                @Override
                public void onVideo() {
                    // Marks that the coming reward should reveal the answer; onRewardGranted reads
                    // this when no pass view is open.
                    hintMode = 2;
                    VideoAdManager.getInstance().showAdDirect();
                    //Android视频提示按钮使用次数统计
                    UmengFunctionStatsReporter.reportGameTiShi(gameType);
                }

                @Override
                public void onGold(int minusGold) {
                    // A negative change through applyGoldChange updates the balance text and plays
                    // the coin sound.
                    applyGoldChange(-minusGold);
                    showResultDialog("" + currentModel.getRightAnswer() + "" + currentModel.getTips());
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            int currentGold = UserInfoManager.getGold();
            int minusGold = GoldRules.getMinusGold(gameType, level);
            // For example, a balance of 5 against a cost of 10 shows the toast and the not-enough
            // dialog and deducts nothing.
            if (currentGold < minusGold) {
                showLongToast("学币不足，本次提示答案需要 " + minusGold + " ");
                showMoneyNotEnoughDialog(String.format(getStringResource(R.string.text_gold_notenough), minusGold, UserInfoManager.getGold()));
            } else {
                String msg = "" + minusGold + "";
                String showVipHit = GoldRules.buildVipHint(minusGoldNonVideo, minusGoldVideo);
                GameDialogManager.getInstance().showPayTip(activity, msg, showVipHit, new GameDialogManager.GameDialogListener() {
                    @Override
                    public void onSubmit(GameDialogManager.GameDialogResult dialogResult) {
                        applyGoldChange(-minusGold);
                        showResultDialog("" + currentModel.getRightAnswer() + "" + currentModel.getTips());
                    }

                    @Override
                    public void onCancel(GameDialogManager.GameDialogResult dialogResult) {

                    }
                });
            }
        }
    }

    /**
     * Maps a choice key to its row's views; a key matching none of the four leaves every row
     * unchanged.
     */
    private void showAnswerResult(int choiceState, String answer) {
        // 答案结果 1-正确
        if (answer.equals(EMPTY_TEXT_A)) {
            setChoiceState(choiceState, rlAnswerA, tvIndexA, tvAnswerA, ivStateA);
        } else if (answer.equals(EMPTY_TEXT_B)) {
            setChoiceState(choiceState, rlAnswerB, tvIndexB, tvAnswerB, ivStateB);
        } else if (answer.equals(EMPTY_TEXT_C)) {
            setChoiceState(choiceState, rlAnswerC, tvIndexC, tvAnswerC, ivStateC);
        } else if (answer.equals(EMPTY_TEXT_D)) {
            setChoiceState(choiceState, rlAnswerD, tvIndexD, tvAnswerD, ivStateD);
        }
    }

    /**
     * Wrong gets the wrong colour and icon, right gets the right colour and icon, and any other
     * value, including 0, restores normal colours and hides the icon while INVISIBLE keeps its
     * layout space.
     */
    private void setChoiceState(int choiceState, RelativeLayout rlAnswerBg, TextView tvIndex, TextView tvChoice, ImageView ivState) {
        if (choiceState == CHOICE_WRONG) {
            tvIndex.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_wrong));
            tvChoice.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_wrong));
            ivState.setImageResource(R.drawable.icon_choiceqa_wrong);
            ivState.setVisibility(View.VISIBLE);
        } else if (choiceState == CHOICE_RIGHT) {
            tvIndex.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_right));
            tvChoice.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_right));
            ivState.setImageResource(R.drawable.icon_choiceqa_right);
            ivState.setVisibility(View.VISIBLE);
        } else {
            tvIndex.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_normal));
            tvChoice.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_normal));
            ivState.setImageResource(0);
            ivState.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Adds a signed amount; the coin sound plays only for a non-zero change.
     */
    private void applyGoldChange(int goldChange) {
        UserInfoManager.addGold(goldChange);
        updateGoldText();
        if (goldChange != 0) {
            soundPlayer.play(R.raw.money);
        }
    }

    /**
     * Applies the result of a level once: only when stored progress is at or below this level does
     * it award calcGoldReward for a right answer or charge the VIP-aware calcMinusGold for a wrong
     * one, and in both cases store level + 1 as progress. Replaying a cleared level leaves addGold
     * at 0, which also keeps the video buttons below from appearing.
     */
    private void showPassDialog(boolean passed, final String answer) {
        doubleRewarded = false;
        addGold = 0;
        boolean earn = UserInfoManager.getLevel(gameType) <= level;
        if (earn) {
            addGold = passed ? GoldRules.calcGoldReward(gameType, level, false) : -GoldRules.calcMinusGold(gameType, level, UserInfoManager.isVip());

            // 记录金币流水
            UserInfoManager.saveGameProgress(gameType, addGold, level + 1, 0);
            updateGoldText();
            soundPlayer.play(R.raw.money);
        }
        Logger.i(TAG + " showPassDialog addGold=" + addGold);
        String passText = "";
        if (!TextUtils.isEmpty(currentModel.getTips())) {
            passText = "" + currentModel.getTips();
        }
        int maxLevel = LevelConfig.getMaxShowLevel(activity, gameType);
        // At or past the last available level, the tips text is replaced by the all-done message.
        if (level >= maxLevel) {
            passText = "您已经答完了" + GameType.getDisplayName(gameType) + "当前所有题目，请在关于我们页面联系我们添加新题目，或者也可以在意见反馈页面直接提交";
        }
        passDialogView.show(activity, gameType, level, passText, addGold, passed, passDialogListener);

        // A video button appears only when the ad path is allowed and gold was gained or lost. A
        // ready video triggers 10007 after 500 ms so the pass view is already up; otherwise the
        // button is set up with false as the first argument, where the 10007 handler passes true.
        if (isPassAdAvailable() && addGold != 0) {
            if (VideoAdManager.getInstance().isVideoReady()) {
                messageHandler.sendEmptyMessageDelayed(10007, 500);
            } else {
                if (passed) {
                    passDialogView.showRewardDouble(false, true);
                } else {
                    passDialogView.showRewardRefill(false, true);
                }
            }
        }
    }

    /**
     * Called by the readiness poll once a video is ready: shows the video tip and tries to enable
     * the pass-view button.
     */
    private void showAdTipAndCheck() {
        messageHandler.sendEmptyMessage(10005);
        messageHandler.sendEmptyMessage(10007);
    }

    /**
     * Actions from the pass view. onDouble only starts the video; the bonus is applied later when
     * adListener.onReward calls onRewardGranted.
     */
    PassTextContentView.ActionListener passDialogListener = new PassTextContentView.ActionListener() {
        @Override
        public void onShare() {
            String shareText = "" + GameType.getDisplayName(gameType) + "" + level + "" + getStringResource(R.string.app_name) + "";
            ShareUtil.shareApp(activity, shareText);
        }

        @Override
        public void onBack() {
            OgShuLieActivity.this.finish();
        }

        @Override
        public void onNext() {
            int maxLevel = LevelConfig.getMaxShowLevel(activity, gameType);
            // At the last level, Next closes the activity instead of loading a level that does not
            // exist.
            if (level >= maxLevel) {
                finish();
            } else {
                level += 1;
                OgShuLieActivity.this.showQuestion();
            }
        }

        @Override
        public void onDouble() {
            VideoAdManager.getInstance().showAdDirect();
            //Android广告翻倍/补充使用次数
            UmengFunctionStatsReporter.reportGameFanBei(gameType);
        }
    };

    //显示答案对错状态
    private static final int WHAT_SHOW_PASS = 1101;

    /**
     * Every delayed UI step runs here on the main thread: codes 10005 to 10009 drive the video
     * tip, buttons and poll, while REQ_CHECK_ANSWER and WHAT_SHOW_PASS come from answer checks.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 过关弹窗中显示视频翻倍/补充按钮
                case 10007:
                    // Checked again because the pass view may have closed, or a reward been taken,
                    // during the delay.
                    if (isPassAdAvailable()) {
                        if (answeredCorrect) {
                            passDialogView.showRewardDouble(true, true);
                        } else {
                            passDialogView.showRewardRefill(true, true);
                        }
                    }
                    break;
                // 检查视频广告是否加载完成
                case 10009:
                    boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                    Logger.i(TAG + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                    if (isAdLoaded) {
                        showAdTipAndCheck();
                    }
                    // Removing before rescheduling keeps a single poll pending even when onStart
                    // sends another; the loop repeats every SUCCESS_REQUEST_INTERVAL until
                    // onDestroy removes it.
                    OgShuLieActivity.this.messageHandler.removeMessages(10009);
                    OgShuLieActivity.this.messageHandler.sendEmptyMessageDelayed(10009, VideoAdConfigParser.SUCCESS_REQUEST_INTERVAL);
                    break;
                // 显示视频提示
                case 10005:
                    tvVideoAdTip.setVisibility(View.VISIBLE);
                    break;
                // 隐藏视频提示
                case 10006:
                    tvVideoAdTip.setVisibility(View.GONE);
                    break;
                // 隐藏过关弹窗中的视频按钮
                case 10008:
                    if (passDialogView != null && passDialogView.isShowing()) {
                        passDialogView.hideDoubleButton();
                    }
                    break;
                case REQ_CHECK_ANSWER:
                    LoadingUtil.hideLoading(activity);
                    // arg1 carries CHOICE_RIGHT or CHOICE_WRONG and obj the answer string, both
                    // set by submitAnswer or checkAnswer.
                    boolean isRightAnswer = msg.arg1 == CHOICE_RIGHT;
                    showPassDialog(isRightAnswer, (String) msg.obj);
                    break;
                case WHAT_SHOW_PASS:
                    // arg1 is the state to draw and obj the key of the row to mark.
                    showAnswerResult(msg.arg1, (String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Video callbacks: ready tries to show the pass-view button, close hides that button and the
     * tip, and reward runs onRewardGranted.
     */
    private VideoAdManager.VideoAdListener adListener = new VideoAdManager.VideoAdListener() {
        @Override
        public void onAdShowReady() {
            Logger.i(TAG, "onAdShowReady");
            messageHandler.sendEmptyMessage(10007);
        }

        @Override
        public void onAdShow() {
            Logger.i(TAG, "");

        }

        @Override
        public void onAdClick() {
            Logger.i(TAG, "");
        }

        @Override
        public void onAdClose() {
            Logger.i(TAG, "");
            messageHandler.sendEmptyMessage(10008);
            messageHandler.sendEmptyMessage(10006);
        }

        @Override
        public void onReward() {
            Logger.i(TAG, "onReward");
            onRewardGranted();
        }
    };

    /**
     * True only when the pass view is open, no bonus was taken in this view, ads are allowed and
     * the reward store has no record for this game and level, so a level earns at most one video
     * bonus across sessions.
     */
    private boolean isPassAdAvailable() {
        if (passDialogView == null || !passDialogView.isShowing()) {
            return false;
        }
        if (doubleRewarded) {
            return false;
        }
        if (!AdManager.isShowADView()) {
            return false;
        }
        boolean isRewarded = RewardDoubleDao.getInstance(activity).isRewarded(gameType, 0, level);
        return !isRewarded;
    }

    /**
     * The reward goes one of two ways. With the pass view open, a charge is refunded (addGold -20
     * gives a reward of 20 and a total of 0) or an extra calcGoldReward is added (addGold 10 plus
     * a reward of 15 totals 25), and the level is saved in the reward store. Without a pass view,
     * hintMode 2 reveals the answer and runs checkAnswer with the right answer.
     */
    protected void onRewardGranted() {
        String result = "";
        if (passDialogView.isShowing()) {
            boolean reduceGold = addGold < 0;
            int addGoldReward = reduceGold ? Math.abs(addGold) : GoldRules.calcGoldReward(gameType, level, true);
            int totalAddGold = addGold + addGoldReward;
            // Added directly rather than through applyGoldChange, so no coin sound plays here.
            UserInfoManager.addGold(addGoldReward);
            updateGoldText();

            // Hides the video button and tip, since the bonus for this view has been used.
            OgShuLieActivity.this.messageHandler.sendEmptyMessage(10008);
            OgShuLieActivity.this.messageHandler.sendEmptyMessage(10006);
            passDialogView.setTvGold(totalAddGold);
            if (reduceGold) {
                result = "" + addGoldReward + " 学币；\n本次答错扣除：" + totalAddGold + "";
            } else {
                result = "" + addGoldReward + " 学币；\n本次过关总共获得：" + totalAddGold + "";
            }
            showLongToast(result);
            doubleRewarded = true;
            //视频奖励金币记录
            RewardDoubleDao.getInstance(activity).saveReward(gameType, 0, level);

            //翻倍奖励成功次数
            FanBeiUtil.addUsedCount();
        } else {
            if (hintMode == 1) {
                result = "" + currentModel.getTips();
                showLongToast(result);
            } else if (hintMode == 2) {
                result = "" + currentModel.getRightAnswer() + "" + currentModel.getTips();
                showLongToast(result);
                // Follows the normal choice path: the right row is marked and the pass view is
                // scheduled with passed true, where showPassDialog applies progress.
                checkAnswer(currentModel.getRightAnswer(), false);
            }
        }
        // 弹窗提示结果
        showResultDialog(result);
        // Cleared after every reward so a later video does not reveal the answer again.
        hintMode = 0;
    }

    /**
     * A single-button dialog with left-aligned text sized 95% by 47% of the screen, e.g. 1026x902
     * on a 1080x1920 display.
     */
    private void showResultDialog(String text) {
        AlertDialogUtil.AlertParams alertParams = new AlertDialogUtil.AlertParams(null, text, true, true, null);
        alertParams.cancelText = null;
        alertParams.dismissOnButton = true;
        alertParams.showTitleBar = true;
        alertParams.height = ScreenUtil.getScreenHeight(activity) * 47 / 100;
        alertParams.width = ScreenUtil.getScreenWidth(activity) * 95 / 100;
        alertParams.gravity = Gravity.LEFT;
        AlertDialogUtil.showAlertDialog(activity, alertParams);
    }
}
