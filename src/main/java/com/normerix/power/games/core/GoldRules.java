/*
 * Computes coin amounts for the games: the reward for clearing a level, the cost of a hint, a VIP
 * comparison text and three configurable bonus values. calcGoldReward picks a base per GameType,
 * often growing with level up to a cap, and multiplies it by getMaxGoldForType for VIP users.
 * calcMinusGold adds a fixed base to a part that grows with the hint count. It then scales the
 * whole cost for VIP users, or only the growing part when FanBeiUtil's left count is below zero.
 * parseGoldConfig overwrites the mutable bonus fields, so readers see the defaults until it has
 * run.
 */
package com.normerix.power.games.core;

import android.text.TextUtils;

import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.report.ErrorReporter;
import com.normerix.power.MyApplication;
import com.normerix.power.config.VideoAdConfigParser;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.server.HttpRequestHelper;
import com.normerix.power.util.CommonUtil;

/**
 * 游戏金币规则：通关奖励、提示扣除及金币配置解析
 */
public class GoldRules {

    /**
     * 金币单位名称
     */
    public static final String GOLD_CURRENCY_NAME = "学币";

    public static final String FRIEND_MODE = "FRIEND";
    public static final String ZOO_MODE = "ZOO";

    /**
     * 新用户金币，可由配置 newU 覆盖
     */
    public static int NEW_USER_GOLD = 300;
    /**
     * 签到金币，可由配置 QD 覆盖
     */
    public static int CHECKIN_GOLD = 100;
    /**
     * 意见反馈金币，可由配置 yjfk 覆盖
     */
    public static int FEEDBACK_GOLD = 300;

    /**
     * In the formulas below, GOLD_STEP_2 is the default base and GOLD_STEP_10 / 2 (= 5) is the
     * flat addition in the math, sudoku and ChaiZi cases.
     */
    public static final int GOLD_STEP_10 = 10;
    public static final int GOLD_STEP_2 = 2;
    public static final int GOLD_STEP_20 = 20;
    public static final int GOLD_STEP_50 = 50;
    public static int GOLD_BONUS = 10;

    /**
     * GOLD_CAP_A + 5 = 25 and GOLD_CAP_B + 5 = 25 serve as level caps in calcGoldReward.
     * GOLD_CAP_A * 6 = 120 is the riddle hint cap.
     */
    public static final int GOLD_CAP_A = 20;
    public static final int GOLD_CAP_B = 20;
    public static final int GOLD_CAP_C = 10;

    public static final int GOLD_FLOOR_3 = 3;
    public static final int GOLD_FLOOR_NEG2 = -2;
    public static final int GOLD_FLOOR_3B = 3;
    public static final int GOLD_FLOOR_NEG2B = -2;

    public static final int GOLD_MAX_200 = 200;
    public static final int GOLD_MAX_200B = 200;

    /**
     * These are the only keys parseGoldConfig recognises; any other key in the string is skipped.
     */
    private static final String KEY_FEEDBACK = "yjfk";
    private static final String KEY_CHECKIN = "QD";
    private static final String KEY_NEW_USER = "newU";

    // ===================== 1. 获得金币规则 ===================== //

    /**
     * 通关获得的金币（关卡数按0计算）
     *
     * @param gameType 游戏类型
     * @return 金币值
     */
    public static int getGoldForGame(GameType gameType, boolean isVip) {
        // A count of 0 makes each level-scaled formula collapse to its flat part. For example,
        // IdiomPPP gives min(0, 55) + 5 = 5.
        return calcGoldReward(gameType, 0, isVip);
    }

    /**
     * 通关获得的金币，isVipUser 为 true 时乘以翻倍倍数
     *
     * @param gameType          游戏类型
     * @param levelOrRightCount 当前关卡 / 答对数
     * @return 金币值
     */
    public static int calcGoldReward(GameType gameType, int levelOrRightCount, boolean isVipUser) {
        // QABaiKe, OgTwister, OgXieHyAG and OgXieHyHG keep this base of 2, and so do types without
        // a case.
        int baseGold = GOLD_STEP_2;

        switch (gameType) {
            case OgRiddle:
            case OgXYGeng:
                baseGold = 5;
                break;

            case QABaiKe:
            case OgTwister:
            case OgXieHyAG:
            case OgXieHyHG:
                break;

            case PoemCCC:
            case PoemGame:
            case PoemJieJu:
                baseGold = 5;
                break;

            case PoemXxx:
                baseGold = 6;
                break;

            case IdiomImgGuess:
                baseGold = 5;
                break;

            case IdiomPPP:
                // Integer division: level 23 gives 23 / 4 = 5, plus 5 = 10. Growth stops at level
                // 220, where the reward reaches 55 + 5 = 60.
                baseGold = Math.min(levelOrRightCount * 1 / 4, 55) + 5;
                break;

            case IdiomClear:
                baseGold = Math.min(levelOrRightCount * 1 / 5, 55) + 5;
                break;

            case IdiomSolare:
                baseGold = Math.min(levelOrRightCount * 1 / 10, 90) + 10;
                break;

            case OgPrimMath:
                // Level 30 gives 30 / 3 = 10, plus 5 = 15. The cap of 25 makes 30 the maximum.
                baseGold = Math.min(levelOrRightCount * 1 / 3, GOLD_CAP_A + 5) + GOLD_STEP_10 / 2;
                break;

            case OgMathShuLie:
                baseGold = Math.min(levelOrRightCount * 1 / 3, 45 + 0) + GOLD_STEP_10 / 2;
                break;

            case OgTuTuiMath:
            case OgBMath:
                baseGold = Math.min(levelOrRightCount * 1 / 2, 45 + 0) + GOLD_STEP_10 / 2;
                break;

            case OgMathJiSuan:
                baseGold = Math.min(levelOrRightCount * 1 / 5, GOLD_CAP_B + 5) + GOLD_STEP_10 / 2;
                break;

            case OgShuDuAll:
                // Level 300 gives 300 / 30 = 10, plus 5 = 15. The cap of 120 is reached at level
                // 3600, giving 125.
                baseGold = Math.min(levelOrRightCount * 1 / 30, 120 + 0) + GOLD_STEP_10 / 2;
                break;
            case OgShuDuChuji:
                baseGold = Math.min(levelOrRightCount * 1 / 20, GOLD_CAP_A + 5) + GOLD_STEP_10 / 2;
                break;
            case OgShuDuZhongji:
                baseGold = Math.min(levelOrRightCount * 1 / 20, 30 + 5) + GOLD_STEP_10 / 2;
                break;
            case OgShuDuGaoji:
                baseGold = Math.min(levelOrRightCount * 1 / 20, 55 + 5) + GOLD_STEP_10 / 2;
                break;
            case OgShuDuKunNan:
                baseGold = Math.min(levelOrRightCount * 1 / 20, 115 + 5) + GOLD_STEP_10 / 2;
                break;

            case OgChaiZi:
                baseGold = Math.min(levelOrRightCount * 1 / 5, GOLD_CAP_A + 5) + GOLD_STEP_10 / 2;
                break;

            // 未配置规则的游戏类型
            default:
                // A type without a case keeps the base of 2 and shows a long toast naming the
                // type.
                ToastUtil.showLongToast(MyApplication.getAppContext(), "addGoldByPass" + gameType);
                break;
        }

        int maxGold = getMaxGoldForType(gameType);
        // VIP users get base × multiplier, so base 5 with a multiplier of 3 gives 15. A multiplier
        // of 0 makes the VIP reward 0.
        return (isVipUser ? (baseGold * maxGold) : baseGold);
    }

    /**
     * 金币翻倍倍数（不小于0）
     */
    public static int getMaxGoldForType(GameType type) {
        // The switch has only a default, so each type gets FEEDBACK_SHOW_COUNT. Math.max turns a
        // negative config value into 0 rather than a negative reward.
        int multiple = VideoAdConfigParser.FEEDBACK_SHOW_COUNT;
        switch (type) {

            default:
                break;
        }
        return Math.max(multiple, 0);
    }

    // ===================== 2. 扣除金币规则 ===================== //

    /**
     * 使用提示时扣除的金币，按当前用户是否VIP计算
     *
     * @param type  游戏类型
     * @param tishi 当前提示数
     * @return 扣除的金币值
     */
    public static int getMinusGold(GameType type, int tishi) {
        // Takes the VIP state from UserInfoManager. calcMinusGold accepts it as a parameter so
        // that getGoldHintText can compute both variants.
        return calcMinusGold(type, tishi, UserInfoManager.isVip());
    }

    /**
     * 使用提示时扣除的金币：基础值 + 随提示数增长的部分（有上限）
     * VIP 按比例扣除；非VIP且翻倍次数已超出时，增长部分按比例扣除
     *
     * @param type  游戏类型
     * @param tishi 当前提示数
     * @return 扣除的金币值
     */
    public static int calcMinusGold(GameType type, int tishi, boolean isVipUser) {
        // The default growing part is 2/5 of tishi × ks, capped at 100. For example, tishi 3 and
        // ks 5 give 15, and 15 × 2 / 5 = 6.
        int ks = type.getCategory();
        int rawValue = tishi * ks;
        int expValue = rawValue * 2 / 5;
        int finalRaw = Math.min(expValue, 100);
        // baseGold is the fixed base added after the switch. finalRaw before that addition is the
        // part that grows with tishi.
        int baseGold = 10;

        switch (type) {
            case OgXYGeng: {
                // No growing part: every hint costs a flat 1000 before any scaling.
                finalRaw = 0;
                baseGold = 1000;
                break;
            }
            case OgRiddle: {
                // 5/3 of tishi × ks, capped at 120, plus base 30. For example, tishi × ks = 6
                // gives 10 + 30 = 40.
                finalRaw = Math.min(tishi * ks * 5 / 3, GOLD_CAP_A * 6);
                baseGold = 30;
                break;
            }
            case QABaiKe:
                // One tenth of tishi × ks, capped at 20, plus base 5. For example, 25 gives 2 + 5
                // = 7.
                finalRaw = Math.min(rawValue * 1 / 10, 20);
                baseGold = 5;
                break;
            case OgTwister:
            case OgXieHyAG:
            case OgXieHyHG: {
                finalRaw = Math.min(expValue, 40);
                break;
            }
            case PoemCCC:
            case PoemGame:
            case PoemJieJu: {
                finalRaw = Math.min(expValue, 130);
                break;
            }
            case PoemXxx: {
                finalRaw = Math.min(expValue, 60);
                break;
            }
            case IdiomImgGuess: {
                finalRaw = Math.min(expValue, 130);
                break;
            }
            case IdiomPPP:
            case IdiomClear:
            case IdiomSolare: {
                finalRaw = Math.min(expValue, 80);
                break;
            }
            case OgPrimMath: {
                finalRaw = Math.min((tishi * ks / 1) * 5, 90 + 100);
                break;
            }
            case OgMathShuLie:
            case OgTuTuiMath:
                finalRaw = Math.min((tishi * ks / 1) * 5, 490);
                break;
            case OgBMath: {
                finalRaw = Math.min((tishi * ks / 1) * 10, 480);
                baseGold = 20;
                break;
            }
            case OgMathJiSuan: {
                finalRaw = Math.min((tishi * ks / 1) * 5, 250 + 0);
                break;
            }
            case OgShuDuAll:
            case OgShuDuChuji:
            case OgShuDuZhongji:
            case OgShuDuGaoji:
            case OgShuDuKunNan: {
                // The sudoku types keep the default growing part (2/5, cap 100) and raise the base
                // to 50.
                baseGold = 50;
                break;
            }
            case OgChaiZi: {
                finalRaw = Math.min((tishi * ks / 1), 90 + 0);
                break;
            }

            // 未配置规则的游戏类型
            default:
                // A type without a case keeps the default growing part and base 10, and shows a
                // toast naming the type.
                ToastUtil.showLongToast(MyApplication.getAppContext(), "minusGoldByTiShi" + type);
                break;
        }

        // 追加基础
        finalRaw += baseGold;

        // The VIP percentage scales the whole cost, base included. With VIP_GAP 50, a cost of 40
        // becomes 20. Integer division rounds down.
        if (isVipUser) {
            finalRaw = finalRaw * VideoAdConfigParser.VIP_GAP / 100;
        } else if (FanBeiUtil.getLeftCount() < 0) {
            finalRaw = baseGold + (finalRaw - baseGold) * VideoAdConfigParser.NO_FEEDBACK_BAP / 100;
        }

        return finalRaw;
    }

    /**
     * 扣除金币的VIP提示文案
     */
    public static String getGoldHintText(GameType gameType, int levelOrRightCount) {
        // Uses levelOrRightCount as the hint count. Both costs are computed so that buildVipHint
        // can show the one the user does not pay.
        int calcGold = calcMinusGold(gameType, levelOrRightCount, false);
        int vipGold = calcMinusGold(gameType, levelOrRightCount, true);
        return buildVipHint(calcGold, vipGold);
    }
    /**
     * VIP用户显示非VIP的扣除数，非VIP用户显示开通VIP后的扣除数
     */
    public static String buildVipHint(int calcGold, int vipGold) {
        // Returns an empty string unless CommonUtil.isDisabled() is true. Otherwise VIP users see
        // the non-VIP cost and other users see the VIP cost.
        if (CommonUtil.isDisabled()) {
            String userHintInfo;
            if (UserInfoManager.isVip()) {
                userHintInfo = "（其他非VIP用户扣除【" + calcGold + "】学币)";
            } else {
                userHintInfo = "（开通VIP只扣除【" + vipGold + "】学币)";
            }
            return userHintInfo;
        }
        return "";
    }

    // ===================== 3. 金币配置解析 ===================== //
    /**
     * 解析金币配置，格式：key=value，以&分隔
     */
    public static void parseGoldConfig(String goldConfig) {
        // Null or empty input leaves the defaults in place.
        if (TextUtils.isEmpty(goldConfig)) return;
        try {
            String[] split = goldConfig.split("&");
            for (String combo : split) {
                // For example, "QD=50&newU=500" sets CHECKIN_GOLD to 50 and NEW_USER_GOLD to 500.
                // A pair without '=' or with a non-numeric value throws and ends the loop: pairs
                // before it keep their new values, and later pairs are not applied.
                String[] s = combo.split("=");
                String key = s[0];
                String value = s[1];
                if (key.equals(KEY_FEEDBACK)) {
                    FEEDBACK_GOLD = Integer.parseInt(value);
                } else if (key.equals(KEY_NEW_USER)) {
                    NEW_USER_GOLD = Integer.parseInt(value);
                } else if (key.equals(KEY_CHECKIN)) {
                    CHECKIN_GOLD = Integer.parseInt(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("setGoldConfig 金币配置 " + e);
            // The error is printed, logged and reported with its stack trace, not rethrown, so
            // callers never see a parse failure.
            ErrorReporter.report("金币配置", HttpRequestHelper.getStackTraceString(e));
        }
    }
}
