package com.normerix.power.model.qa;

import java.util.List;

/**
 * Ranking payload holding the caller's own entry and the leading entries. Both stay null until
 * set.
 */
public class RankList {

    private RankItem selfInfo; //自己的信息
    private List<RankItem> topList; //排行前列的数据

    public RankItem getSelfInfo() {
        return selfInfo;
    }

    public void setSelfInfo(RankItem selfInfo) {
        this.selfInfo = selfInfo;
    }

    public List<RankItem> getTopList() {
        return topList;
    }

    public void setTopList(List<RankItem> topList) {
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
