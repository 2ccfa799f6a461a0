/*
 * Carries a leaderboard reply with the same two parts as RankList in the qa package: a list of top
 * RankInfo entries and the caller's own entry. It only stores and returns them.
 */
package com.normerix.power.model.rank;

import java.util.List;

/**
 * 排行榜返回值。
 */

public class RankListResponse {
    private List<RankInfo> topList;   //排行前列的列表
    private RankInfo selfInfo;   //自己在排行榜中的信息

    public List<RankInfo> getTopList() {
        return topList;
    }

    public void setTopList(List<RankInfo> topList) {
        this.topList = topList;
    }

    public RankInfo getSelfInfo() {
        return selfInfo;
    }

    public void setSelfInfo(RankInfo selfInfo) {
        this.selfInfo = selfInfo;
    }

    @Override
    public String toString() {
        return "RankListResponse{" +
                ", selfInfo=" + selfInfo +
                ", topList=" + topList +
                '}';
    }
}
