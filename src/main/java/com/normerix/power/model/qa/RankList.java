/*
 * Bundles a ranking result: the leading entries plus the current user's own entry, both RankInfo
 * values that stay null until set.
 */
package com.normerix.power.model.qa;

import com.normerix.power.model.rank.RankInfo;

import java.util.List;

public class RankList {

    private RankInfo selfInfo; //自己的信息
    private List<RankInfo> topList; //排行前列的数据

    public RankInfo getSelfInfo() {
        return selfInfo;
    }

    public void setSelfInfo(RankInfo selfInfo) {
        this.selfInfo = selfInfo;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list are seen by this
     * object.
     */
    public List<RankInfo> getTopList() {
        return topList;
    }

    public void setTopList(List<RankInfo> topList) {
        this.topList = topList;
    }

    @Override
    public String toString() {
        return "RankList{" +
                "selfInfo=" + selfInfo +
                ", topList=" + topList +
                '}';
    }
}
