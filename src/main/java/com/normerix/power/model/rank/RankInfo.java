/*
 * Holds one leaderboard entry: uuid, name, avatar, introduction, rank text and two level numbers.
 * It has getters only, so values reach these fields from outside its methods.
 */
package com.normerix.power.model.rank;

/**
 * 排行榜中的一项。
 */
public class RankInfo {

    private String uuid;
    private String name;
    private String headImgUrl;
    private String introduce;
    /**
     * The rank is kept as text, while both levels are ints.
     */
    private String rank;
    private int level;
    private int otherGameLevel;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getRank() {
        return rank;
    }

    public int getLevel() {
        return level;
    }

    public int getOtherGameLevel() {
        return otherGameLevel;
    }

    @Override
    public String toString() {
        // The avatar URL and the introduction are left out of the log text.
        return "RankInfo{" +
                "uuid='" + uuid + '\'' +
                ", name='" + name + '\'' +
                ", rank='" + rank + '\'' +
                ", level=" + level +
                ", otherGameLevel=" + otherGameLevel +
                '}';
    }
}
