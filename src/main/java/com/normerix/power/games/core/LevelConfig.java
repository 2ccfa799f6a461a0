/*
 * Works out how many levels each game has and how many of them a player may see. getTotalLevel
 * takes the count from a game's database or progress class, from a constant, or from a constant
 * divided by the type's category. getUserPassLevel reads the player's highest passed level from
 * UserInfoManager. getMaxShowLevel combines both through computeShowLevel, which unlocks levels in
 * blocks and opens the next block early when the player nears the end of the current one.
 */
package com.normerix.power.games.core;

import android.content.Context;

import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;
import com.normerix.power.MyApplication;
import com.normerix.power.games.idiomgames.imageguess.data.GuessIdiomDatabase;
import com.normerix.power.games.idiomgames.ogidiomclear.db.IdiomXxxDatabase;
import com.normerix.power.games.idiomgames.ogidiomppp.db.IdiomPPPDatabase;
import com.normerix.power.games.og2048.data.Game2048Progress;
import com.normerix.power.games.ogchaizi.db.ChaiZiDb;
import com.normerix.power.games.ogipttwister.db.TwisterDb;
import com.normerix.power.games.ogriddle.db.RiddleDb;
import com.normerix.power.games.ogxiehouyu.data.XieHouYuDb;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.UserInfoManager;

public class LevelConfig {
    public static final int GUESS_TWISTER_TOTAL = 2690;//猜绕口令关卡总数
    public static final int DEFAULT_TOTAL = 3000;//默认关卡总数
    public static final int IDIOM_SOLARE_TOTAL = 3300;
    public static final int QA_BAIKE_TOTAL = 23380;//问答关卡总数
    public static final int SHUDU_ALL_TOTAL = 6000;//数独所有关卡总数
    public static final int EXTRA_TOTAL_E = 352;
    public static final int EXTRA_TOTAL_D = 4730;
    public static final int DEFAULT_TOTAL_COPY = 3000;//关卡总数默认值
    /**
     * The number of levels before the end of the visible range at which computeShowLevel opens the
     * next block early.
     */
    public static final int LEVEL_WINDOW = 20; // 关卡窗口期长度

    /**
     * The context argument is not read here, because getTotalLevel fetches the application context
     * itself. The total is passed both as the limit and as the cap, so the result never exceeds
     * the game's total.
     */
    public static int getMaxShowLevel(Context context, GameType gameType) {
        int userLevel = getUserPassLevel(gameType);
        int total = getTotalLevel(gameType);
        int maxShowLevel = total;
        switch (gameType) {
            case IdiomImgGuess://图片猜成语
                maxShowLevel = computeShowLevel(100, 20, total, userLevel, total);
                break;
            case QABaiKe:
            case IdiomPPP:
            case IdiomSolare: //找成语
            case IdiomClear: //成语消消消
            case OgTwister://绕口令
                maxShowLevel = computeShowLevel(500, 50, total, userLevel, total);
                break;
            case OgRiddle://猜谜语
                maxShowLevel = computeShowLevel(100, 10, total, userLevel, total);
                break;
            case OgXieHyAG://歇后语
            case OgXieHyHG://歇后语
                maxShowLevel = computeShowLevel(300, 50, total, userLevel, total);
                break;
            case PoemXxx://消除
            // getTotalLevel returns 0 for the poem types, so the clamp in computeShowLevel brings
            // their result to 0 whatever the user level.
            case PoemGame:
            case PoemJieJu://诗词接句
            case OgChaiZi://拆字游戏
                maxShowLevel = computeShowLevel(500, 50, total, userLevel, total);
                break;
            case OgShuDuAll://数独所有
                maxShowLevel = computeShowLevel(2000, 50, total, userLevel, total);
                break;
            case OgShuDuChuji://数独初级
            case OgShuDuZhongji://数独中级
            case OgShuDuGaoji://数独高级
            case OgShuDuKunNan://数独困难
                maxShowLevel = computeShowLevel(500, 50, total, userLevel, total);
                break;
            default:
                // Types without a block rule, such as Game2048 and the math games, expose all
                // their levels at once.
                maxShowLevel = total;
                break;
        }
        return maxShowLevel;
    }

    /**
     * 获取总关卡数
     */
    public static int getTotalLevel(GameType gameType) {
        // The application context is used for every lookup, including the toast in the default
        // branch.
        Context context = MyApplication.getAppContext();
        int total = DEFAULT_TOTAL;
        switch (gameType) {
            case OgTwister:
                total = TwisterDb.getLevels(context).size(); //总关卡数
                break;
            case GuessTwister:
                // Splits a fixed pool across the type's category with integer division. With a
                // category of 2, 2690 / 2 gives 1345 levels, and any remainder is dropped.
                total = GUESS_TWISTER_TOTAL / gameType.getCategory();
                break;
            case IdiomClear://成语消消消
                total = IdiomXxxDatabase.getInstance(context).countIdioms();
                break;
            case IdiomSolare:
                total = IDIOM_SOLARE_TOTAL / gameType.getCategory();
                break;
            case QABaiKe:
                total = QA_BAIKE_TOTAL / gameType.getCategory();
                break;
            case Game2048:
                total = Game2048Progress.getLevelCount();
                break;
            case OgShuDuAll:
                total = SHUDU_ALL_TOTAL;
                break;
            case OgChaiZi://拆字游戏
                total = ChaiZiDb.getLevelCount(MyApplication.getAppContext());
                break;
            case OgShuDuChuji:
            case OgShuDuZhongji:
            case OgShuDuGaoji:
            case OgShuDuKunNan:
                // The four sudoku difficulty types assign nothing here, so they keep
                // DEFAULT_TOTAL, 3000.
                break;
            case OgBMath:
                total = 154;
                break;
            case OgPrimMath:
                total = 75;
                break;
            case OgTuTuiMath:
                total = 116;
                break;
            case OgMathShuLie:
                total = 350;
                break;
            case OgMathJiSuan:
                total = 310;
                break;
            case OgRiddle://猜谜语
                total = RiddleDb.getLevels(context).size(); //总关卡数
                break;
            case OgXieHyHG://歇后语
                total = XieHouYuDb.getMaxId(context) / gameType.getCategory(); //总关卡数
                break;
            case OgXieHyAG://歇后语
                total = XieHouYuDb.getLevels(context).size(); //总关卡数
                break;
            case IdiomPPP:
                total = IdiomPPPDatabase.getInstance(context).getCount() / gameType.getCategory();
                break;
            case IdiomImgGuess://图片猜成语
                total = GuessIdiomDatabase.getInstance(context).getMaxLevel() / gameType.getCategory();
                break;
            case PoemCCC:
                total = 0;
                break;
            case PoemGame:
            case PoemXxx://消消看
            case PoemJieJu://诗词接句
                total = 0;
                break;
            default:
                // An unlisted type shows a long toast with its key and a message that no total is
                // set, and it yields 0 levels.
                ToastUtil.showLongToast(context, gameType.getKey() + "未设置总关卡");
                total = 0;
                break;
        }
        return total;
    }

    //根据游戏类型获取用户最高通关关数
    public static int getUserPassLevel(GameType gameType) {
        return UserInfoManager.getLevel(gameType);
    }

    /**
     * 计算最大显示关卡
     *
     * @param firstShow        第一段显示多少关
     * @param stepAdd          每段增加显示多少关
     * @param total            关卡总数
     * @param userLevel        用户当前做到的级别
     * @param gameMaxShowLevel 最大显示关卡上限，不大于0时不限制
     */
    public static int computeShowLevel(int firstShow, int stepAdd, int total, int userLevel, int gameMaxShowLevel) {
        // Example with firstShow 500 and stepAdd 50: a userLevel of 100 gives 500, while 490 gives
        // 550 because it is within LEVEL_WINDOW (20) of 500.
        int userMaxShowLevel;
        if (userLevel < firstShow) { //第一段范围内
            if (userLevel < firstShow - LEVEL_WINDOW) {
                userMaxShowLevel = firstShow;
            } else { //接近第一段末尾时直接增加一段

                userMaxShowLevel = firstShow + stepAdd;
            }
        } else {//根据用户等级增加
            // offSet is the distance to the next block boundary, from 1 to stepAdd. A userLevel of
            // 530 gives 50 - 30 = 20, which is not below the window, so the result is 550. A
            // userLevel of 535 gives 15, so the result is 535 + 15 + 50 = 600. Exactly 500 gives a
            // full 50, so the result is 550.
            int offSet = stepAdd - (userLevel - firstShow) % stepAdd;
            if (offSet < LEVEL_WINDOW) {//接近本段末尾，再多加一段
                userMaxShowLevel = offSet + userLevel + stepAdd;
            } else {
                userMaxShowLevel = offSet + userLevel;
            }
        }
        //比实际总关卡大
        if (userMaxShowLevel > total) {
            // The clamp to total runs before the cap; a total of 0 forces a result of 0.
            userMaxShowLevel = total;
        }
        // A cap of 0 or less means no cap. getMaxShowLevel passes total as the cap, so for its
        // calls this check changes nothing beyond the clamp above.
        if (gameMaxShowLevel > 0 && userMaxShowLevel > gameMaxShowLevel) {
            userMaxShowLevel = gameMaxShowLevel;
        }
        Logger.log("getGameMaxShowLevel gameMaxShowLevel=" + userMaxShowLevel + "  userCurLevel=" + userLevel + " firstShow=" + firstShow + " stepAdd=" + stepAdd);
        return userMaxShowLevel;
    }
}
