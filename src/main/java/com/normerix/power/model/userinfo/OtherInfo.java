/*
 * A serializable holder of a user's extra flags and counters, kept in public fields that start at
 * false or 0 until set. It has no logic besides toString.
 */
package com.normerix.power.model.userinfo;

import java.io.Serializable;

/**
 * 用于解析用户的其它信息（otherInfos）。
 */
public class OtherInfo implements Serializable{

    //是否已推荐好评
    public boolean isGoodRecommend;

    //最后签到时间
    public long goldClockIn;

    /**
     * 疯狂刷题时间为当前日期的时间戳（毫秒）。
     * 疯狂刷题当前答对数量。
     */
    public long taskCrazyQaTime;
    public int taskCrazyQaNum;

    @Override
    public String toString() {
        return "OtherInfo{" +
                "isGoodRecommend=" + isGoodRecommend +
                ", goldClockIn=" + goldClockIn +
                ", taskCrazyQaTime=" + taskCrazyQaTime +
                ", taskCrazyQaNum=" + taskCrazyQaNum +
                '}';
    }
}
