/*
 * Runs one level of the lantern-riddle game as BaseImageGameActivity hooks. initLevelData loads
 * the level's riddles from RiddleDb, chooses a starting questionIndex from saved progress, and
 * binds the current riddle to gameView as an ImgGuessModel. On a solve, onQuestionSolved stores
 * gold and the next position through UserInfoManager when the level counts as reached. It then
 * opens resultView with question, answer and explanation and reacts to its buttons. The riddles
 * list and the inherited questionIndex are the state shared by the question hooks.
 */
package com.normerix.power.games.ogriddle.activity;

import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.games.base.BaseImageGameActivity;
import com.normerix.power.games.core.GoldRules;
import com.normerix.power.games.model.ImgGuessModel;
import com.normerix.power.games.ogriddle.db.RiddleDb;
import com.normerix.power.games.ogriddle.model.OgRiddle;
import com.normerix.power.games.view.PassTextContentView;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.util.ShareUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 灯谜
 *
 */
public class OgRiddleGameActivity extends BaseImageGameActivity {

    /** 关卡谜语 */
    private List<OgRiddle> riddles;

    @Override
    protected void initLevelData() {
        // gameType has to be set before anything else, since the title, saved progress lookups and
        // gold rules are keyed by it.
        gameType = GameType.OgRiddle;
        titleView.setText(GameType.getDisplayName(gameType));
        riddles = RiddleDb.getRiddlesByLevel(getApplicationContext(), level);

        // A saved level above the opened one means it was finished, because completion saves level
        // + 1, so replay starts at index 0. Otherwise the saved sub-level is resumed: saved level
        // 4 with sub-level 3 gives index 3 for level 4 and index 0 for level 2.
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
        // The sub-level is the question index written by onQuestionSolved.
        return UserInfoManager.getSubLevel(gameType);
    }

    @Override
    protected int getGoldAmount(boolean earnBonus) {
        return GoldRules.calcGoldReward(gameType, level, earnBonus);
    }

    @Override
    protected int getHintCost() {
        // The VIP flag is read on each call, so a change in VIP status affects the next hint
        // price.
        boolean isVip = UserInfoManager.isVip();
        return GoldRules.calcMinusGold(gameType, level, isVip);
    }

    @Override
    protected int getQuestionCount() {
        // Zero when no riddles were loaded.
        return riddles == null ? 0 : riddles.size();
    }

    @Override
    protected void updateQuestion() {
        // Skips binding when questionIndex is beyond the list, so nothing is shown for a missing
        // riddle.
        if(getCurrentRiddle() == null) {
            return;
        }
        gameView.bindQuestion(getCurrentQuestion(), getAllAnswers());
        updateLevelText();
    }

    /**
     * A null result signals that there is no riddle at this index or that the list is missing.
     */
    private OgRiddle getCurrentRiddle() {
        if (riddles != null && riddles.size() > questionIndex) {
            return riddles.get(questionIndex);
        }
        return null;
    }

    @Override
    protected ImgGuessModel getCurrentQuestion() {
        OgRiddle question = getCurrentRiddle();
        if(question == null) {
            showLongToast("数据异常，请重试");
            finishActivity();
            return null;
        }
        // Ids are passed as strings, and findRiddle converts the same way when it matches them
        // back.
        return new ImgGuessModel(question.getId()+"", null, question.getQuestion(),
                question.getAnswer(), null);
    }

    @Override
    protected List<ImgGuessModel> getQuestionList() {
        // The models keep the riddles' order, and null is returned when nothing was loaded. Only
        // the size is used by onQuestionSolved.
        if(riddles != null) {
            List<ImgGuessModel> list = new ArrayList<ImgGuessModel>();
            Iterator<OgRiddle> itWord = riddles.iterator();
            while (itWord.hasNext()){
                OgRiddle riddle = itWord.next();
                ImgGuessModel model = new ImgGuessModel(riddle.getId()+"", null, riddle.getQuestion(),
                        riddle.getAnswer(), null);
                list.add(model);
            }
            return list;
        }
        return null;
    }

    /**
     * Scans riddles for the entry whose string id equals the model id, returning null if none
     * does.
     */
    private OgRiddle findRiddle(ImgGuessModel current){
        if(riddles != null) {
            Iterator<OgRiddle> itRiddle = riddles.iterator();
            while (itRiddle.hasNext()){
                OgRiddle riddle = itRiddle.next();
                if((riddle.getId()+"").equals(current.getId())) {
                    return riddle;
                }
            }
        }
        return null;
    }

    @Override
    protected void onQuestionSolved() {
        int goldAmount = 0;
        // Progress is saved only when the level counts as reached, so replays of earlier levels
        // show 0 gold.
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

        // Looked up again to reach the explanation, which the ImgGuessModel does not hold.
        OgRiddle riddle = findRiddle(getCurrentQuestion());
        // 结果
        String text = "问题：" +riddle.getQuestion()+ "\n答案：" + riddle.getAnswer() + "\n解释：" + riddle.getExplain();
        resultView.show(activity, gameType, level, text, goldAmount, true,
                new PassTextContentView.ActionListener() {

                    @Override
                    public void onShare() {
                        String text = "自古英雄多寂寞，你若能够超过我，我就让你嘿嘿嘿嘿嘿。";
                        // The share title carries the level number, while the text is fixed.
                        ShareUtil.shareWebApp(activity,
                                "我已通过"+level+"关!", text, true, null);
                    }

                    @Override
                    public void onBack() {
                        finishActivity();
                    }

                    @Override
                    public void onNext() {
                        resultView.hide();
                        // After the last riddle the activity is closed instead of advancing.
                        if (hasNextQuestion()) {
                            nextQuestion();
                        } else {
                            finishActivity();
                        }
                    }

                    @Override
                    public void onDouble() {
                        // Only shows a video ad; gold is not changed in this handler.
                        VideoAdManager.getInstance().showAdDirect();
                    }
                });
    }
}
