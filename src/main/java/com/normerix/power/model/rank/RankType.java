/*
 * Names six leaderboards, weekly, monthly and all-time, for both experience and gold, each with a
 * lowercase key, and maps a key back to its constant.
 */
package com.normerix.power.model.rank;

/**
 * Description :
 * 排序相关参数
 */
public enum RankType {

    /**周排行榜-经验值*/
    WEEK_EXP ("week_exp"),

    /**月排行榜-经验值*/
    MONTH_EXP ("month_exp"),

    /**历史排行榜-经验值*/
    ALL_EXP ("all_exp"),

    /**周排行榜-金币数量*/
    WEEK_GOLD ("week_gold"),

    /**月排行榜-金币数量*/
    MONTH_GOLD ("month_gold"),

    /**历史排行榜-金币数量*/
    ALL_GOLD ("all_gold");


    private String type;

    RankType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Matching is exact and case-sensitive, so "week_exp" gives WEEK_EXP, while "WEEK_EXP" or an
     * unknown key gives null.
     */
    public static RankType getRankType(String type) {
        RankType[] values = RankType.values();
        for (RankType rankType : values) {
            if(rankType.getType().equals(type)) {
                return  rankType;
            }
        }
        return null;
    }
}
