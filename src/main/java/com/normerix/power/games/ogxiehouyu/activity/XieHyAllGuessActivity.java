/*
 * Runs the saying-guessing game in which each level holds a list of sayings shown one at a time
 * through the image-guess base screen. initLevelData loads the level's sayings from XieHouYuDb and
 * picks a starting index from saved progress. updateQuestion then binds the current entry to
 * gameView. When a question is solved, onQuestionSolved may pay gold and save the next level or
 * sub-level, then shows the saying's explanation in resultView with share, back, next and double
 * actions.
 */
package com.normerix.power.games.ogxiehouyu.activity;

import com.normerix.power.R;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.games.core.GoldRules;
import com.normerix.power.games.base.BaseImageGameActivity;
import com.normerix.power.games.model.ImgGuessModel;
import com.normerix.power.games.ogxiehouyu.data.XieHouYuDb;
import com.normerix.power.games.ogxiehouyu.model.XieHouYu;
import com.normerix.power.games.view.PassTextContentView;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class XieHyAllGuessActivity extends BaseImageGameActivity {

    private List<XieHouYu> xieHouYuList;

    @Override
    protected void initLevelData() {
        titleView.setText("猜歇后语");
        // gameType must be assigned before getRequiredLevel and getLevelLimit run, because both
        // look up stored progress by gameType.
        gameType = GameType.OgXieHyAG;
        xieHouYuList = XieHouYuDb.getSayingsByLevel(getApplicationContext(), level);
        int requiredLevel = getRequiredLevel();
        int levelLimit = getLevelLimit();
        // Resumes mid-level only when this level has reached the stored level. Example: stored
        // level 3 and sub-level 2; playing level 3 starts at index 2, while playing level 2 starts
        // at index 0.
        if (level >= requiredLevel) {
            questionIndex = levelLimit;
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
    protected int getGoldAmount(boolean isReward) {
        return GoldRules.calcGoldReward(gameType, level, isReward);
    }

    @Override
    protected int getHintCost() {
        return GoldRules.getMinusGold(gameType, level);
    }

    @Override
    protected int getQuestionCount() {
        // Reports zero questions until the list has been loaded.
        if (xieHouYuList == null) {
            return 0;
        }
        return xieHouYuList.size();
    }

    @Override
    protected void updateQuestion() {
        XieHouYu xie = getCurrentXieHouYu();
        // An index past the end leaves the view unchanged instead of binding anything.
        if (xie == null) {
            return;
        }
        gameView.bindQuestion(getCurrentQuestion(), getAllAnswers());
        updateLevelText();
    }

    private XieHouYu getCurrentXieHouYu() {
        XieHouYu xie;
        // The size check turns an index at or past the end into null, so callers see a missing
        // entry rather than an exception.
        if (xieHouYuList != null && xieHouYuList.size() > questionIndex) {
            xie = xieHouYuList.get(questionIndex);
        } else {
            xie = null;
        }
        return xie;
    }

    @Override
    protected ImgGuessModel getCurrentQuestion() {
        XieHouYu xie = getCurrentXieHouYu();
        if (xie == null) {
            showLongToast("数据异常，请重试");
            finishActivity();
            return null;
        }
        // The numeric id is turned into a string here, and findXieHouYu compares ids in that same
        // form.
        return new ImgGuessModel(xie.getId() + "", null, xie.getQuestion(), xie.getAnswer(), null);
    }

    @Override
    protected List<ImgGuessModel> getQuestionList() {
        if (xieHouYuList != null) {
            List<ImgGuessModel> list = new ArrayList<>();
            for (XieHouYu xieHouYu : xieHouYuList) {
                list.add(new ImgGuessModel(xieHouYu.getId() + "", null, xieHouYu.getQuestion(), xieHouYu.getAnswer(), null));
            }
            return list;
        }
        return null;
    }

    /**
     * Does a linear search by string id and returns the first matching saying, or null when the
     * list is missing or nothing matches.
     */
    private XieHouYu findXieHouYu(ImgGuessModel question) {
        if (xieHouYuList != null) {
            for (XieHouYu xieHouYu : xieHouYuList) {
                if ((xieHouYu.getId() + "").equals(question.getId())) {
                    return xieHouYu;
                }
            }
        }
        return null;
    }

    @Override
    protected void onQuestionSolved() {
        int addGold = 0;
        boolean isLevelReached = isLevelReached();
        // Gold and progress are saved only when isLevelReached() is true; otherwise addGold stays
        // 0 and the dialog shows no reward.
        if (isLevelReached) {
            addGold = getGoldAmount(false);
            // Example: with 10 questions, index 9 passes 9 >= 9, so the stored level becomes level
            // + 1 with sub-level 0. Index 4 keeps the stored level and stores sub-level 5.
            if (questionIndex >= getQuestionList().size() - 1) {
                //更新大关
                UserInfoManager.saveGameProgress(gameType, addGold, level + 1, 0);
            } else {
                //更新小关
                UserInfoManager.saveGameProgress(gameType, addGold, UserInfoManager.getLevel(gameType), questionIndex + 1);
            }
            updateGoldText();
        }
        ImgGuessModel question = getCurrentQuestion();
        question.getAnswer1();
        XieHouYu xie = findXieHouYu(question);
        String dialogMsg = "问题：" + xie.getQuestion() + "\n答案：" + xie.getAnswer() + "\n解释：" + xie.getExplain();
        resultView.show(activity, gameType, level, dialogMsg, addGold, true, new PassTextContentView.ActionListener() {
            @Override
            public void onShare() {
                String shareContent = "一不小心就通过了 " + GameType.getDisplayName(gameType) + " 第" + level + "关，" +
                        "你敢想象吗，有胆来战？";
                ShareUtil.shareWebApp(activity, getStringResource(R.string.app_name), shareContent, true, null);
            }

            @Override
            public void onBack() {
                finishActivity();
            }

            @Override
            public void onNext() {
                resultView.hide();
                if (hasNextQuestion()) {
                    nextQuestion();
                } else {
                    finishActivity();
                }
            }

            @Override
            public void onDouble() {
                // This listener only starts the video ad and adds no gold itself.
                VideoAdManager.getInstance().showAdDirect();
            }
        });
    }
}
