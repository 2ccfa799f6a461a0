/*
 * Runs one level of the picture-to-idiom guessing game. initLevelData loads the level's rows from
 * GuessIdiomDatabase into guessList and picks a starting questionIndex, and updateQuestion binds
 * the bean at that index to gameView. onQuestionSolved saves progress, builds the answer text with
 * pronunciation and explanation, and shows resultView. guessList and questionIndex are the state
 * the accessors below read, so initLevelData must run before any of them. getCurrentQuestion and
 * getQuestionList rebuild each image location from the bean's path by the same level and id rule.
 */
package com.normerix.power.games.idiomgames.imageguess.activity;

import android.text.TextUtils;

import com.brinotia.base.util.common.Logger;
import com.normerix.power.R;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.function.moreidiom.data.IdiomDao;
import com.normerix.power.function.moreidiom.model.IdiomInfo;
import com.normerix.power.games.base.BaseImageGameActivity;
import com.normerix.power.games.core.GoldRules;
import com.normerix.power.games.idiomgames.imageguess.data.GuessIdiomDatabase;
import com.normerix.power.games.idiomgames.imageguess.model.GuessIdiomBean;
import com.normerix.power.games.model.ImgGuessModel;
import com.normerix.power.games.view.PassTextContentView;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.util.ShareUtil;
import com.normerix.power.util.aumeng.UmengFunctionStatsReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 看图猜成语
 */
public class GuessIdiomActivity extends BaseImageGameActivity {

    /**
     * Questions of the current level as returned by getGuessByLevel. It stays null when the level
     * has no rows, which getQuestionCount reports as 0 and getCurrentBean as no question.
     */
    private List<GuessIdiomBean> guessList;

    @Override
    protected void initLevelData() {
        titleView.setText("看图猜成语");
        // Set before getRequiredLevel and getLevelLimit, which both key their UserInfoManager
        // lookups on gameType.
        gameType = GameType.IdiomImgGuess;

        guessList = GuessIdiomDatabase.getInstance(activity).getGuessByLevel(level);

        int requiredLevel = getRequiredLevel();
        int levelLimit = getLevelLimit();

        // Playing at or beyond the level UserInfoManager holds for this game resumes at the stored
        // sub-level, so stored sub-level 3 starts at the fourth question; any earlier level
        // restarts at question 0.
        if (level >= requiredLevel) {
            questionIndex = levelLimit;
        } else {
            questionIndex = 0;
        }

        // Binding runs only after questionIndex has been chosen, so the first shown question
        // matches the resume point.
        updateQuestion();
    }

    @Override
    protected int getRequiredLevel() {
        return UserInfoManager.getLevel(gameType);
    }

    @Override
    protected int getLevelLimit() {
        return UserInfoManager.getSubLevel(gameType);
    }

    @Override
    protected int getGoldAmount(boolean isDoubled) {

        return GoldRules.calcGoldReward(gameType, level, isDoubled);
    }

    @Override
    protected int getHintCost() {
        return GoldRules.getMinusGold(gameType, level);
    }

    @Override
    protected int getQuestionCount() {
        // A level that loaded no rows counts as zero questions.
        return guessList == null ? 0 : guessList.size();
    }

    @Override
    protected void updateQuestion() {

        GuessIdiomBean guessIdiomBean = getCurrentBean();
        // With a missing list or an out-of-range index the view is left unchanged.
        if (guessIdiomBean == null) {
            return;
        }

        gameView.bindQuestion(getCurrentQuestion(), getAllAnswers());


        updateLevelText();
    }

    private GuessIdiomBean getCurrentBean() {
        // An index equal to or beyond the size, such as 5 on a five-question list, yields null
        // instead of throwing.
        if (guessList == null || guessList.size() <= questionIndex) {
            return null;
        } else {

            return guessList.get(questionIndex);
        }

    }

    @Override
    protected ImgGuessModel getCurrentQuestion() {

        GuessIdiomBean guessIdiomBean = getCurrentBean();
        // With no bean the activity shows a toast, closes, and null is returned to the caller.
        if (guessIdiomBean == null) {
            showLongToast("数据异常，请重试");
            finishActivity();
            return null;
        }

        String imagePath = getCurrentBean().getPath();

        String urlPath;
        // Levels below 50 load the image from bundled assets; higher levels fetch it from the
        // remote server, with ids 2881 to 3520 inclusive read from a separate subfolder.
        if (level < 50) {
            urlPath = "assets://guessimages/" + imagePath;
        } else {

            if (guessIdiomBean.getId() >= 2881 && guessIdiomBean.getId() <= 3520) {

                urlPath = "http://res1.idiomres.example/static/idiom/miniprogram/guessimages/20200617/" + imagePath;

            } else {

                urlPath = "http://res1.idiomres.example/static/idiom/miniprogram/guessimages/" + imagePath;
            }
        }


        // The id is turned into a string so findBeanById can match the model back to its bean.
        return new ImgGuessModel("" + guessIdiomBean.getId(),
                urlPath, null, guessIdiomBean.getAnswer1(), guessIdiomBean.getAnswer2());

    }

    @Override
    protected List<ImgGuessModel> getQuestionList() {

        // Builds one model per bean in list order, using the same path rule as getCurrentQuestion;
        // returns null when no list was loaded.
        if (this.guessList != null) {

            List<ImgGuessModel> imgGuessModels = new ArrayList<>();

            for (GuessIdiomBean guessIdiomBean : this.guessList) {

                String imagePath = guessIdiomBean.getPath();

                String urlPath;
                if (level < 50) {
                    urlPath = "assets://guessimages/" + imagePath;
                } else {

                    if (guessIdiomBean.getId() >= 2881 && guessIdiomBean.getId() <= 3520) {

                        urlPath = "http://res1.idiomres.example/static/idiom/miniprogram/guessimages/20200617/" + imagePath;

                    } else {

                        urlPath = "http://res1.idiomres.example/static/idiom/miniprogram/guessimages/" + imagePath;
                    }
                }

                Logger.debug("imagePath==" + imagePath + "  " + urlPath);
                ImgGuessModel imgGuessModel = new ImgGuessModel("" + guessIdiomBean.getId(),
                        urlPath, null, guessIdiomBean.getAnswer1(), guessIdiomBean.getAnswer2());
                imgGuessModels.add(imgGuessModel);
            }

            return imgGuessModels;
        }

        return null;
    }


    private GuessIdiomBean findBeanById(ImgGuessModel imgGuessModel) {

        if (this.guessList != null) {

            for (GuessIdiomBean guessIdiomBean : this.guessList) {

                // Matches on the decimal string of the id, which is the form getCurrentQuestion
                // and getQuestionList give the model.
                if (("" + guessIdiomBean.getId()).equals(imgGuessModel.getId())) {
                    return guessIdiomBean;
                }

            }
        }
        return null;
    }


    @Override
    protected void onQuestionSolved() {
        int rewardGold = 0;
        // Gold and progress are written only when isLevelReached holds; otherwise rewardGold stays
        // 0 on the result screen.
        if (isLevelReached()) {
            rewardGold = getGoldAmount(false);
            // On the last question of the level, such as index 9 of ten, this saves level + 1 with
            // sub-level 0. Any earlier index saves the stored level with the next index, so index
            // 3 saves sub-level 4.
            if (questionIndex >= getQuestionList().size() - 1) {
                UserInfoManager.saveGameProgress(gameType, rewardGold, level + 1, 0);
            } else {
                UserInfoManager.saveGameProgress(gameType, rewardGold, UserInfoManager.getLevel(gameType), questionIndex + 1);
            }
            updateGoldText();
        }

        ImgGuessModel currentQuestion = getCurrentQuestion();
        String idiom = currentQuestion.getAnswer1();
        String pronunciation = "";

        IdiomInfo idiomInfo = IdiomDao.getInstance(activity).getIdiomInfo(currentQuestion.getAnswer1());
        if (idiomInfo != null && !TextUtils.isEmpty(idiomInfo.getPronounce())) {
            pronunciation = idiomInfo.getPronounce();
        }

        // A second answer is appended after a slash, as in A/B. Its pronunciation is appended only
        // if IdiomDao has one, so a missing first pronunciation gives a leading slash.
        if (!TextUtils.isEmpty(currentQuestion.getAnswer2())) {
            idiom = idiom + "/" + currentQuestion.getAnswer2();
            IdiomInfo idiomInfo2 = IdiomDao.getInstance(activity).getIdiomInfo(currentQuestion.getAnswer2());
            if (idiomInfo2 != null && !TextUtils.isEmpty(idiomInfo2.getPronounce())) {
                pronunciation = pronunciation + "/" + idiomInfo2.getPronounce();
            }

        }

        GuessIdiomBean currentGuessIdiomBean = findBeanById(currentQuestion);

        String explain = "【解释】" + currentGuessIdiomBean.getExplain();

        // The provenance line is added only when it is non-empty; the explanation line is always
        // present.
        if (!TextUtils.isEmpty(currentGuessIdiomBean.getProvenance())) {
            explain = explain + "\n【出处】" + currentGuessIdiomBean.getProvenance();
        }

        resultView.show(activity, gameType, level, idiom,
                pronunciation,
                explain,
                rewardGold, true,
                new PassTextContentView.ActionListener() {
                    @Override
                    public void onShare() {
                        // The share text names the game and the level just passed.
                        String shareText = "一不小心就通过了 " + GameType.getDisplayName(gameType) + " 第" + level + "关，你敢想象吗，有胆来战？";
                        ShareUtil.shareWebApp(activity, getStringResource(R.string.app_name), shareText, true, null);
                    }

                    @Override
                    public void onBack() {
                        finishActivity();
                    }

                    @Override
                    public void onNext() {
                        resultView.hide();
                        // Next moves on while hasNextQuestion holds; otherwise the activity
                        // closes.
                        if (hasNextQuestion()) {
                            nextQuestion();
                        } else {
                            finishActivity();
                        }
                    }

                    @Override
                    public void onDouble() {
                        // Doubling here only plays a video ad and reports the event; no gold is
                        // added in this method.
                        VideoAdManager.getInstance().showAdDirect();

                        UmengFunctionStatsReporter.reportGameFanBei(gameType);
                    }
                });
    }

}
