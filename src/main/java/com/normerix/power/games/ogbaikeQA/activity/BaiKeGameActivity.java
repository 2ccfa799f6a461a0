/*
 * Runs one level of a multiple-choice quiz. Early levels load their questions from a local
 * database and later ones request a range of question ids from the server; each question is then
 * handed in turn to the ChoiceQAView. Each answer goes through the handler, with a 500 ms delay,
 * to showPassDialog. That method changes gold and saved progress only when the player is at or
 * past their saved position, then shows the pass view, whose next action advances curSmallLevel.
 * While the screen is started the same handler keeps polling for a ready video ad. A completed
 * video reward calls claimReward, which refunds a deduction or adds a bonus once per question.
 * questionList, curSmallLevel, earnedGold and rewarded are shared across these paths.
 */
package com.normerix.power.games.ogbaikeQA.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.player.SoundPlayer;
import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.util.prefs.ConfirmPreferences;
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
import com.normerix.power.games.ogbaikeQA.database.BaikeQuestionDatabase;
import com.normerix.power.games.ogbaikeQA.model.QaBaiKe;
import com.normerix.power.games.ogchoiceGame.model.ChoiceQuestion;
import com.normerix.power.games.ogchoiceGame.view.ChoiceQAView;
import com.normerix.power.games.view.PassTextContentView;
import com.normerix.power.games.view.dialog.GameDialogManager;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.model.response.BQuestionList;
import com.normerix.power.server.myrequst.ServerUtil;
import com.normerix.power.util.CommonUtil;
import com.normerix.power.util.ShareUtil;
import com.normerix.power.util.appstore.ASUserValidFunction;
import com.normerix.power.util.appstore.AppStoreManager;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.util.aumeng.UmengFunctionStatsReporter;
import com.normerix.power.view.dialog.AlertDialogUtil;

import java.util.List;

public class BaiKeGameActivity extends AppBaseActivity {

    public static final String KEY_GAME_TYPE = "key_gametype";
    /**
     * Message code for an answer that is deferred from the view callback to showPassDialog.
     */
    private static final int WHAT_ANSWER_QUESTION = 103;

    @ViewInject(id = R.id.tv_title)
    TextView tvTitle;
    @ViewInject(id = R.id.tv_rulls)
    TextView tvRules;
    @ViewInject(id = R.id.tv_level)
    TextView tvLevel;
    @ViewInject(id = R.id.tv_gold)
    TextView tvGold;

    @ViewInject(id = R.id.qa_view)
    ChoiceQAView qaView;
    @ViewInject(id = R.id.pass_dialog_view)
    PassTextContentView passDialogView;
    /**
     * selectLevel is the big level passed in the intent; curSmallLevel is the zero-based index
     * into questionList, shown to the player as selectLevel-(curSmallLevel+1).
     */
    protected int selectLevel;
    protected int curSmallLevel;

    @ViewInject(id = R.id.rl_ad)
    RelativeLayout rlAd;

    @ViewInject(id = R.id.layout_ad)
    RelativeLayout layoutAd;

    private SoundPlayer soundPlayer;
    private QaBaiKe currentQuestion;//当前显示的问题
    private List<QaBaiKe> questionList;

    private long answerStartTime;//答题开始时间
    /**
     * Reset to false for each answer and set true by claimReward; while true, shouldShowVideoAd
     * returns false, so one answer is rewarded at most once.
     */
    private boolean rewarded;

    /**
     * Gold change from the last answer: positive for a reward, negative for a deduction, and 0
     * when replaying a question the player already passed. claimReward branches on its sign.
     */
    int earnedGold = 0;

    private GameType gameType = GameType.QABaiKe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because loadQuestions and refreshRules both read selectLevel.
        initData();
        initView();
        initGame();
    }

    private void initData() {
        // Falls back to level 1 when the intent has no level extra.
        selectLevel = this.getIntent().getIntExtra("key_select_level",1);

        soundPlayer = new SoundPlayer(this,R.raw.money,R.raw.answerright,R.raw.select_wrong);
    }

    private void initView() {
        // Lifts every thread-policy check, so disk or network work done on the main thread is not
        // flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        qaView.getBtnHelp().setVisibility(AppStoreUtil.isHelpEnabled()?View.VISIBLE:View.GONE);
    }

    private void initGame() {
        tvTitle.setText(GameType.getDisplayName(gameType));

        refreshGold();

        loadQuestions();
        refreshRules();

        // This runs after loadQuestions has already started, so a server request may be in flight.
        // Either choice in the dialog closes the screen.
        if(UserInfoManager.getGold() < 0){
            showMoneyNotEnoughDialog("此类答题需要学币>0才能答，您的学币不足，请先赚取后再来答题。",false,new DialogCallback() {
                @Override
                public void onSubmit(DialogResult result) {
                    finish();
                }

                @Override
                public void onCancel(DialogResult result) {
                    finish();
                }
            });
        }
    }

    private void refreshRules() {
        // The default tip is just the deduction amount. When CommonUtil.isDisabled is true, VIP
        // users also see the non-VIP amount (calcMinusGold with false), and other users get
        // calcMinusGold with true appended.
        int minusGold =  GoldRules.getMinusGold(gameType,selectLevel);
        String tipText = ""+minusGold;
        if(CommonUtil.isDisabled()){
            if(UserInfoManager.isVip()){
                String normalTip = "尊敬的VIP用户请仔细审题，答错学币-"+minusGold+"（其他非VIP用户-"+GoldRules.calcMinusGold(gameType,selectLevel,false)+"";
                tipText = normalTip;
            }else{
                tipText =  ""+minusGold+""+GoldRules.calcMinusGold(gameType,selectLevel,true)+"";
            }
        }
        tvRules.setText(tipText);
        // The level counts as passed when the saved level is greater than selectLevel. For
        // example, with saved level 5 and selectLevel 3 the rules line is hidden; it shows only
        // for unpassed levels when AdManager.isShowADView is true.
        boolean isUnlock = UserInfoManager.getLevel(gameType)>selectLevel;//是否已经过关
        boolean isFreeGold = AdManager.isShowADView();
        boolean visible = !isUnlock && isFreeGold;
        tvRules.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    private void refreshLevelText() {
        // For example, selectLevel 4 with curSmallLevel 2 shows "4-3".
        String level = (selectLevel)+"-"+(curSmallLevel+1)+"";
        tvLevel.setText(""+level);
    }

    private void refreshGold() {
        tvGold.setText(UserInfoManager.getGoldText());
    }

    private void loadQuestions() {
        // A level past the configured maximum shows a toast and closes before any loading starts.
        if (selectLevel > LevelConfig.getMaxShowLevel(activity,gameType)) {
            showLongToast("您已经达到了最大关卡，请等待新关卡更新");
            finish();
            return;
        }
        /**前面的关卡从本地数据库加载*/
        if (selectLevel <= 500/gameType.getCategory()) {
            questionList = BaikeQuestionDatabase.getInstance(context).getQuestionsByLevel(selectLevel);
            // A null or empty local list closes the screen instead of showing a question.
            if (CollectionUtil.isEmpty(questionList)) {
                showLongToast("");
                finish();
                return;
            } else {
                initSubLevel();
            }
        } else {//从服务器加载题目
            loadServerQuestions();
        }
    }

    /**从服务器加载数据*/
    private void loadServerQuestions() {
        int subLevelSize = gameType.getCategory();
        int totalDataSize = 23380;

        // The request always covers ten ids, whatever the category size. For example, selectLevel
        // 60 with category 10 requests ids 600 to 609.
        int startId = selectLevel*subLevelSize;
        int endId = startId + 10-1;

        Logger.debug(TAG+" getServerQuestion selectLevel="+selectLevel+" startId="+startId+" subLevelSize="+subLevelSize+" totalDataSize="+totalDataSize);

        // A window that runs past 23380 is shifted back to the last ten ids. With category 10,
        // selectLevel 2338 gives 23380..23389, which becomes 23371..23380.
        if(endId > totalDataSize){
            startId = totalDataSize-10+1;
            endId = totalDataSize;
        }

        Logger.debug(TAG+" getServerQuestion selectLevel="+selectLevel+" startId="+startId+" endId="+endId);
        // The loading dialog is dismissed on both the success and the failure path; a failure also
        // closes the screen.
        showLoadingDialog();
        ServerUtil.reqBaiKeList(startId, endId, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                BQuestionList list = (BQuestionList)result;
                onQuestionList(list);
            }

            @Override
            public void onFailed(String code, String error) {
                disMissLoadingDialog();
                showLongToast(""+code);
                finish();
            }

            // onSuccess casts the untyped result and routes it through here, so the loading dialog
            // closes before the list is checked.
            public void onQuestionList(BQuestionList<QaBaiKe> list) {
                disMissLoadingDialog();
                onQuestionListLoaded(list);
            }
        });
    }

    private void onQuestionListLoaded(BQuestionList<QaBaiKe> list) {
        // A null response or an empty question list closes the screen.
        if (null == list|| CollectionUtil.isEmpty(list.getQuestionInfoList())) {//题目为空，直接退出
            showLongToast("");
            finish();
            return;
        }

        questionList = list.getQuestionInfoList();

        initSubLevel();
    }

    private void initSubLevel() {
        int userCurBigLevel = UserInfoManager.getLevel(gameType);
        int userSmallLevel = UserInfoManager.getSubLevel(gameType);
        // When playing the saved big level or a higher one, play resumes at the saved sub-level;
        // replaying an earlier level starts at index 0. For example, with a saved position of 7
        // and sub-level 3, level 7 starts at index 3 and level 5 starts at 0.
        if(selectLevel >= userCurBigLevel){
            curSmallLevel = userSmallLevel;
        }else{
            curSmallLevel = 0;
        }
        showNextQuestion();
    }

    private void showNextQuestion() {
        refreshLevelText();
        currentQuestion = getCurrentQuestion();
        // Null means curSmallLevel is past the end of the list, for example a saved sub-level of
        // 10 with ten questions, so the screen closes.
        if (null == currentQuestion) {
            showLongToast("");
            finish();
            return;
        }

        Logger.debug(TAG+" qaCallBack nextGame selectLevel="+selectLevel);
        // Start time for the 3-second check in showPassDialog.
        answerStartTime = System.currentTimeMillis();
        ChoiceQuestion choiceQuestion = new ChoiceQuestion();
        choiceQuestion.setId(currentQuestion.getId());
        choiceQuestion.setQuestion(currentQuestion.getQuestionName());
        choiceQuestion.setAnswerA(currentQuestion.getAnswerA());
        choiceQuestion.setAnswerB(currentQuestion.getAnswerB());
        choiceQuestion.setAnswerC(currentQuestion.getAnswerC());
        choiceQuestion.setAnswerD(currentQuestion.getAnswerD());
        int rightAnswer = currentQuestion.getRight();
        // Converts the numeric right-answer code into the string the view uses. Codes 1, 2 and 3
        // each have a branch, and every other value falls to the last one.
        choiceQuestion.setRightAnswer(rightAnswer==1?"":rightAnswer==2?"":rightAnswer==3?"":"");
        qaView.setQuestion(activity, choiceQuestion, qaCallback);
        qaView.getBtnTiShi().setVisibility(View.VISIBLE);
    }


    ChoiceQAView.AnswerListener qaCallback = new ChoiceQAView.AnswerListener() {

        @Override
        public void onHintClick() {
            showHint();
        }

        @Override
        public void onHelpClick() {
            // The page background is set only around the share call and is cleared with resource 0
            // afterwards.
            qaView.setBackgroundResource(R.drawable.ogbg_page);
            ShareUtil.shareQrCode(activity,qaView,true,null);
            qaView.setBackgroundResource(0);

        }

        @Override
        public void onFinished(int rightNum, List<ChoiceQuestion> selectedSet) {
            Logger.debug(TAG+" qaCallBack answerAllQues rightNum="+rightNum);
        }

        @Override
        public void onAnswered(ChoiceQuestion info, boolean isRight) {
            Logger.debug(TAG+" qaCallBack answerOneQues isRight="+isRight);
            // obj carries the question and arg1 carries isRight as 1 or 0; the
            // WHAT_ANSWER_QUESTION case unpacks them after 500 ms.
            Message msg = handler.obtainMessage(WHAT_ANSWER_QUESTION);
            msg.obj = info;
            msg.arg1 = isRight?1:0;
            handler.sendMessageDelayed(msg,500);

        }

        @Override
        public void onFreeClick() {
            VideoAdManager.getInstance().showAd(activity);
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // The gold is read again on resume, so changes made while paused are shown.
        AdManager.getInstance().showNativeExpressView(activity,rlAd);
        refreshGold();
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
        Logger.debug(TAG+" onStart***********");
        // Registers the ad listener and starts the readiness poll. The poll reschedules itself and
        // is only removed in onDestroy.
        VideoAdManager.getInstance().registerListener(this,videoAdListener);
        handler.sendEmptyMessage(WHAT_CHECK_ADLOAD);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(WHAT_CHECK_ADLOAD);
    }

    private QaBaiKe getCurrentQuestion(){
        // The size check keeps get() in range; an index past the end returns null.
        if(questionList != null && questionList.size() > curSmallLevel){
            return questionList.get(curSmallLevel);
        }
        return null;
    }

    @ClickInject(ids = {})
    public void onViewClicked(View view) {
        int id = view.getId();
    }

    @Override
    public void backOnClick(View v) {
        exitActivity();
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    /**
     * Both the back button and the toolbar back action end here and simply finish.
     */
    public void exitActivity() {
        finish();
    }

    private void showHint() {
        if(qaView.getCurQuestionInfo() == null){
            showShortToast("本题暂时不可提示");
            return;
        }

        // A hint costs the same amount as a wrong-answer deduction, taken as a positive number.
        // For example, a deduction of -20 makes the hint cost 20, so a balance of 15 is refused.
        final int hintGold = Math.abs(GoldRules.getMinusGold(gameType,selectLevel));
        if (UserInfoManager.getGold() < hintGold) {
            showLongToast("" + hintGold + "金币，您的金币不足");
            return;
        }

        // When isConfirmed is false, the hint is shown and charged at once. Otherwise the pay-tip
        // dialog must be submitted first, and cancelling it charges nothing.
        if(!ConfirmPreferences.isConfirmed(context)){
            showHintDialog(hintGold);
        }else {
            //先确认消费金币，再显示答案
            String msgTip = "本次提示需要消费："+hintGold+"";
            GameDialogManager.getInstance().showPayTip(activity, msgTip, new GameDialogManager.GameDialogListener() {
                @Override
                public void onSubmit(GameDialogManager.GameDialogResult result) {
                    showHintDialog(hintGold);
                }

                @Override
                public void onCancel(GameDialogManager.GameDialogResult result) {
                }
            });
        }
    }

    private void showHintDialog(int hintGold){
        ChoiceQuestion questionInfo = qaView.getCurQuestionInfo();
        // The message is the right answer, with the explanation appended only when one is present.
        String dialogMsg = ""+questionInfo.getRightAnswer();
        if(!TextUtils.isEmpty(questionInfo.getExplain())){
            dialogMsg = dialogMsg+""+questionInfo.getExplain();
        }
        AlertDialogUtil.AlertParams alertParams = new AlertDialogUtil.AlertParams(dialogMsg, false, false, true, true, null);
        alertParams.cancelText = null;
        alertParams.gravity = Gravity.LEFT;
        // The dialog is sized to 35% of screen height and 80% of width; for example, a 2000 px
        // screen gives a 700 px tall dialog.
        alertParams.height = ScreenUtil.getScreenHeight(activity)*35/100;
        alertParams.width = ScreenUtil.getScreenWidth(activity)*80/100;
        AlertDialogUtil.showAlertDialog(activity, alertParams);

        // The charge is taken after the dialog opens, and -abs makes it a deduction whatever the
        // sign of hintGold.
        UserInfoManager.addGold(-Math.abs(hintGold));
        soundPlayer.play(R.raw.money);
        refreshGold();
    }

    private void showPassDialog(ChoiceQuestion question,boolean isRight){
        // Reset for each answer, so the new answer can earn one video reward.
        rewarded = false;

        soundPlayer.play(isRight?R.raw.answerright:R.raw.select_wrong);

        int userSmallLevel = UserInfoManager.getSubLevel(gameType);

        // The shown content comes from questionList at curSmallLevel, not from the question passed
        // in.
        QaBaiKe questionInfo = getCurrentQuestion();
        String contentText = ""+questionInfo.getQuestionName()+""+questionInfo.getRightAnswer();

        int userCurBigLevel = UserInfoManager.getLevel(gameType);

        earnedGold = 0;
        long curTime = System.currentTimeMillis();
        // Whole seconds, truncated: 3999 ms gives 3, which does not pass the check below. The
        // start time is then reset.
        int curQaTime = (int)(curTime - answerStartTime)/1000;
        answerStartTime = curTime;

        Logger.debug(TAG+" showPassDialog selectLevel="+selectLevel+" userCurBigLevel="+userCurBigLevel+"  curSmallLevel="+curSmallLevel+" userSmallLevel="+userSmallLevel);
        // Gold and progress change only at or past the saved position; replays keep earnedGold at
        // 0. For example, with a saved sub-level of 2 on level 5, answering index 1 changes
        // nothing and index 2 counts.
        if(selectLevel >= userCurBigLevel &&  curSmallLevel >= userSmallLevel){
            if(isRight){
                earnedGold = GoldRules.calcGoldReward(gameType,selectLevel,false);
            }else{//答错了，扣除金币
                earnedGold = -Math.abs(GoldRules.getMinusGold(gameType,selectLevel));
            }

            // After the last question in the list, progress moves to the next big level at
            // sub-level 0. Otherwise it stays on the saved big level with sub-level
            // curSmallLevel+1. For example, ten questions at index 9 saves selectLevel+1 with
            // sub-level 0.
            if(curSmallLevel >= questionList.size()-1){
                UserInfoManager.saveGameProgress(gameType,earnedGold, selectLevel+1,0);
            }else{
                UserInfoManager.saveGameProgress(gameType,earnedGold, userCurBigLevel, curSmallLevel+1);
            }
            refreshGold();
            soundPlayer.play(R.raw.money);

            // Usage counts are recorded only for answers that took more than 3 seconds.
            if(curQaTime > 3){//如果答题时间大于3秒，才上报数据
                AppStoreManager.addFunctionUseCount(gameType.getKey(), 1);
                AppStoreManager.addFunctionUseCount(ASUserValidFunction.TYPE_USE_GOLD,earnedGold);
            }

            UmengFunctionStatsReporter.reportFunctionUseTime(""+GameType.getDisplayName(gameType)+"_"+(isRight?"":""),0);
        }

        Logger.debug(TAG+" showPassDialog addGold="+earnedGold+"  curQaTime="+curQaTime);
        passDialogView.show(activity,gameType,selectLevel,contentText,earnedGold,isRight,passDialogCallback);
        // A reward offer is scheduled only if a video is already loaded; WHAT_SHOW_AD checks
        // shouldShowVideoAd again when it runs.
        if(shouldShowVideoAd()){
            if(VideoAdManager.getInstance().isVideoReady()){
                handler.sendEmptyMessageDelayed(WHAT_SHOW_AD, 500L);
            }
        }
    }

    /**
     * True when selectLevel is at or past the saved level, the same test that initSubLevel and
     * showPassDialog use for the big level.
     */
    protected boolean isCurrentLevelUnlocked() {
        int userCurLevel = UserInfoManager.getLevel(gameType);
        return selectLevel >= userCurLevel;
    }

    @Override
    protected int getContentView() {
        return R.layout.act_choice_game;
    }

    PassTextContentView.ActionListener passDialogCallback = new PassTextContentView.ActionListener() {

        @Override
        public void onShare() {
            String shareContent = "我通过了百科答题第"+selectLevel+""+getStringResource(R.string.app_name)+"";
            ShareUtil.shareApp(activity,shareContent);
        }

        @Override
        public void onBack() {
            finish();
        }

        @Override
        public void onNext() {
            Logger.debug(TAG+" onNext curSmallLevel="+curSmallLevel+" size="+questionList.size());
            // Moves to the next question while any remain; after the last one the screen closes.
            if(curSmallLevel < questionList.size()-1){
                curSmallLevel++;
                showNextQuestion();
            }else{
                finish();
            }
        }

        @Override
        public void onDouble() {
            // Only starts the video. The gold arrives later through onReward and claimReward.
            VideoAdManager.getInstance().showAdDirect();
            UmengFunctionStatsReporter.reportGameFanBei(gameType);
        }
    };

    private static final int WHAT_SHOW_AD = 10007;
    private static final int WHAT_HIDE_BUTTON = 10008;
    private static final int WHAT_CHECK_ADLOAD = 10009;
    private static final int WHAT_SHOW_FREE_GOLD = 10005;
    private static final int WHAT_HIDE_FREE_GOLD = 10006;
    /**
     * The no-argument constructor binds this handler to the looper of the thread that builds the
     * activity, so every case runs on the main thread.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case WHAT_HIDE_FREE_GOLD:{
                    qaView.getBtnFree().clearAnimation();
                    qaView.getBtnFree().setVisibility(View.INVISIBLE);
                    break;
                }
                case WHAT_SHOW_FREE_GOLD:{
                    showFreePayAnima(qaView.getBtnFree(),true);
                    break;
                }
                case WHAT_SHOW_AD: {
                   if(shouldShowVideoAd()){
                       // A negative earnedGold offers to refill the deduction; zero or positive
                       // offers to double the reward.
                       if(earnedGold < 0){
                           passDialogView.showRewardRefill(true,true);
                       }else {
                           passDialogView.showRewardDouble(true,true);
                       }
                   }
                    break;
                }
                case WHAT_ANSWER_QUESTION: {
                    showPassDialog((ChoiceQuestion)msg.obj,msg.arg1==1?true:false);
                    break;
                }
                case WHAT_HIDE_BUTTON:{
                    if(passDialogView != null && passDialogView.isShowing()){
                        passDialogView.hideDoubleButton();
                    }
                    break;
                }
                case WHAT_CHECK_ADLOAD:{
                    boolean isAdReady = VideoAdManager.getInstance().isVideoReady();
                    Logger.debug(TAG+" WHAT_CHECK_ADLOAD isAdLoaded="+isAdReady);
                    if(isAdReady){
                        onAdReady();
                    }
                    // Removing pending checks before posting keeps a single poll in the queue. The
                    // poll repeats every SUCCESS_REQUEST_INTERVAL whether or not an ad was ready.
                    handler.removeMessages(WHAT_CHECK_ADLOAD);
                    handler.sendEmptyMessageDelayed(WHAT_CHECK_ADLOAD, VideoAdConfigParser.SUCCESS_REQUEST_INTERVAL);
                    break;
                }
            }
        }
    };

    private void onAdReady(){
        handler.sendEmptyMessage(WHAT_SHOW_FREE_GOLD);
        handler.sendEmptyMessage(WHAT_SHOW_AD);
    }

    private boolean shouldShowVideoAd(){
        // An offer needs the pass view to be showing and this answer to be not yet rewarded; the
        // new-user flag can still veto it.
        if(passDialogView != null && passDialogView.isShowing() && !rewarded){
            if(!AppStoreUtil.isNewUserShowAd()){
                return false;
            }
            // The persisted record is keyed by game type, level and sub-level, so an offer already
            // claimed is not shown again for the same question.
            boolean isRewarded = RewardDoubleDao.getInstance(context).isRewarded(gameType,selectLevel,curSmallLevel);
            return !isRewarded;
        }
        return false;
    }

    protected void claimReward(){
        String msg = "";
        if(passDialogView.isShowing()){
            // A wrong answer refunds its deduction: earnedGold -20 gives a bonus of 20 and a total
            // of 0. A correct answer, or a replay with 0, adds calcGoldReward with true; for
            // example, 10 earned plus a bonus of 10 gives 20.
            boolean isError = earnedGold < 0;//答错时为本次扣除的金币
            int curFanbeiGold;
            if(isError){
                curFanbeiGold = Math.abs(earnedGold);
            }else{
                curFanbeiGold = GoldRules.calcGoldReward(gameType,selectLevel,true);//此关的奖励金额
            }
            int totalGold = earnedGold + curFanbeiGold;
            UserInfoManager.addGold(curFanbeiGold);
            soundPlayer.play(R.raw.money);
            refreshGold();
            handler.sendEmptyMessage(WHAT_HIDE_BUTTON);
            handler.sendEmptyMessage(WHAT_HIDE_FREE_GOLD);
            passDialogView.setTvGold(totalGold);

            if(isError){
                msg = "本次答错扣除的："+earnedGold+"学币"+"已为您补回，最终扣除额为："+(totalGold)+"";
            }else{
                msg = "成功获得加倍：学币"+curFanbeiGold+" 学币；\n本次过关总共获得："+(totalGold)+"";
            }

            showLongToast(msg);
            // The claim is marked both in memory and in the persistent record, which blocks a
            // second offer now and on later visits.
            rewarded =true;
            RewardDoubleDao.getInstance(activity).saveReward(gameType,selectLevel,curSmallLevel);
            FanBeiUtil.addUsedCount();//点击次数
        }else{
            // If the pass view is not showing, no gold is added and the message shows the answers
            // instead.
            handler.sendEmptyMessage(WHAT_HIDE_FREE_GOLD);
            msg = ""+qaView.getCurQuestionInfo().getRightAnswer()+"  "+currentQuestion.getRightAnswer();
        }
        AlertDialogUtil.showSimpleAlert(activity, msg);
    }



    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {
        @Override
        public void onAdShowReady() {
            Logger.log(TAG,"onAdShowReady");
            // WHAT_SHOW_AD checks shouldShowVideoAd again before any button appears.
            handler.sendEmptyMessage(WHAT_SHOW_AD);
        }

        @Override
        public void onAdShow() {
            Logger.log(TAG,"");
        }

        @Override
        public void onAdClick() {
            Logger.log(TAG,"");
        }

        @Override
        public void onAdClose() {
            Logger.log(TAG,"");
            // Closing the video hides both the double or refill button and the free-gold button.
            handler.sendEmptyMessage(WHAT_HIDE_BUTTON);
            handler.sendEmptyMessage(WHAT_HIDE_FREE_GOLD);
        }

        @Override
        public void onReward() {
            Logger.log(TAG, "onReward");
            // Only this callback grants gold for a watched video.
            claimReward();
        }
    };

}
