/*
 * Runs one level of a tongue-twister game on top of BaseImageGameActivity, which calls the
 * overridden hooks below. initLevelData loads the level's rows from TwisterDb into twisters, picks
 * a starting questionIndex from saved progress, and binds the current entry to gameView as an
 * ImgGuessModel. When a question is solved, onQuestionSolved saves gold and progress through
 * UserInfoManager if isLevelReached is true. It then shows resultView with the question, answer
 * and explanation, and handles that view's share, back, next and double buttons. The twisters list
 * and the inherited questionIndex are the state the question hooks share.
 */
package com.normerix.power.games.ogipttwister.activity;

import com.normerix.power.R;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.games.base.BaseImageGameActivity;
import com.normerix.power.games.core.GoldRules;
import com.normerix.power.games.model.ImgGuessModel;
import com.normerix.power.games.ogipttwister.db.TwisterDb;
import com.normerix.power.games.ogipttwister.model.Twister;
import com.normerix.power.games.view.PassTextContentView;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.util.ShareUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 绕口令
 *
 */
public class InputTwisterActivity extends BaseImageGameActivity {

    /** 关卡绕口令 */
    private List<Twister> twisters;

    @Override
    protected void initLevelData() {
        // gameType is set first because the title, getRequiredLevel, getLevelLimit and both gold
        // rules all key on it.
        gameType = GameType.OgTwister;
        titleView.setText(GameType.getDisplayName(gameType));
        twisters = TwisterDb.getTwistersByLevel(getApplicationContext(), level);

        // Finishing a level saves level + 1, so a saved level above the one being opened means it
        // was already completed and replay starts at question 0. Otherwise play resumes at the
        // saved sub-level. Example: saved level 3 with sub-level 2 gives index 2 when opening
        // level 3, and index 0 when opening level 2.
        if (getRequiredLevel() <= level) {
            questionIndex = getLevelLimit();
        } else {
            questionIndex = 0;
        }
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
    protected int getGoldAmount(boolean earnBonus) {
        // onQuestionSolved always passes false here, so the bonus branch of GoldRules is never
        // asked for from this class.
        return GoldRules.calcGoldReward(gameType, level, earnBonus);
    }

    @Override
    protected int getHintCost() {
        // Unlike the riddle game, no VIP flag is passed, so the hint cost depends only on game
        // type and level.
        return GoldRules.getMinusGold(gameType, level);
    }

    @Override
    protected int getQuestionCount() {
        // Zero when the level data was never loaded.
        return twisters == null ? 0 : twisters.size();
    }

    @Override
    protected void updateQuestion() {
        // Nothing is bound when the index is past the list, so the toast-and-finish path in
        // getCurrentQuestion is not reached from here.
        if(getCurrentTwister() == null) {
            return;
        }
        gameView.bindQuestion(getCurrentQuestion(), getAllAnswers());
        updateLevelText();
    }

    /**
     * Returns null instead of throwing when the list is missing or questionIndex is out of range,
     * and callers treat that null as "no question".
     */
    private Twister getCurrentTwister() {
        if (twisters != null && twisters.size() > questionIndex) {
            return twisters.get(questionIndex);
        }
        return null;
    }

    @Override
    protected ImgGuessModel getCurrentQuestion() {
        Twister question = getCurrentTwister();
        if(question == null) {
            showLongToast("数据异常，请重试");
            finishActivity();
            return null;
        }
        // The numeric id is turned into a string because ImgGuessModel carries a string id, and
        // findTwister compares in the same form.
        return new ImgGuessModel(question.getId()+"", null, question.getQuestion(),
                question.getAnswer(), null);
    }

    @Override
    protected List<ImgGuessModel> getQuestionList() {
        if(twisters != null) {
            List<ImgGuessModel> list = new ArrayList<ImgGuessModel>();
            Iterator<Twister> itWord = twisters.iterator();
            while (itWord.hasNext()){
                Twister twister = itWord.next();
                ImgGuessModel model = new ImgGuessModel(twister.getId()+"", null, twister.getQuestion(),
                        twister.getAnswer(), null);
                list.add(model);
            }
            return list;
        }
        return null;
    }

    /**
     * Linear search by string id, returning null when no entry matches.
     */
    private Twister findTwister(ImgGuessModel current){
        if(twisters != null) {
            Iterator<Twister> itWord = twisters.iterator();
            while (itWord.hasNext()){
                Twister twister = itWord.next();
                if((twister.getId()+"").equals(current.getId())) {
                    return twister;
                }
            }
        }
        return null;
    }

    @Override
    protected void onQuestionSolved() {
        int goldAmount = 0;
        // Gold and progress are saved only while the level counts as reached; otherwise the result
        // view shows 0 gold.
        if(isLevelReached()) {
            goldAmount = getGoldAmount(false);
            //1. last question and save next level
            if (questionIndex >= getQuestionList().size() -1) {
                UserInfoManager.saveGameProgress(gameType, goldAmount, level + 1, 0);
            } else {
                //2. not last question
                UserInfoManager.saveGameProgress(gameType, goldAmount,
                        UserInfoManager.getLevel(gameType), questionIndex + 1);
            }
            // 更新金币数量
            updateGoldText();
        }

        // The source Twister is looked up again because the explanation is not carried by
        // ImgGuessModel.
        Twister twister = findTwister(getCurrentQuestion());
        // 结果
        String text = "问题：" +twister.getQuestion()+ "\n答案：" + twister.getAnswer() + "\n解释：" + twister.getExplain();
        resultView.show(activity, gameType, level, text, goldAmount, true,
                new PassTextContentView.ActionListener() {

                    @Override
                    public void onShare() {
                        String text = "一不小心就通过了 "
                                + GameType.getDisplayName(gameType) + " 第" + level
                                + "关，你敢想象吗，有胆来战？";
                        ShareUtil.shareWebApp(activity,
                                getStringResource(R.string.app_name), text, true, null);
                    }

                    @Override
                    public void onBack() {
                        finishActivity();
                    }

                    @Override
                    public void onNext() {
                        resultView.hide();
                        // At the end of the level there is no next question, so the activity
                        // closes instead.
                        if (hasNextQuestion()) {
                            nextQuestion();
                        } else {
                            finishActivity();
                        }
                    }

                    @Override
                    public void onDouble() {
                        // Only plays a video ad through VideoAdManager; no gold is changed in this
                        // handler.
                        VideoAdManager.getInstance().showAdDirect();
                    }
                });
    }
}
