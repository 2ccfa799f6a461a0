/*
 * Models one experience task: its key, name, target counts, experience rewards, daily flag and
 * progress count. Apart from getTotalNum, which asks UserInfoManager for the user's VIP status on
 * each call, every member only stores or returns its own fields.
 */
package com.normerix.power.model.level;

import com.normerix.power.gold.UserInfoManager;

public class ExpTask {
    private String taskKey;  //任务key
    private String taskName; //任务名
    private int baseNum;  //基本的任务数量
    private int vipAddNum;  //vip奖励的任务数
    private int doneNum;   //完成数
    private int expOnce;   //每个任务对应的经验
    private int vipAddExp;  //vip奖励的经验
    private boolean isDaily; //是否每日任务
    private String descript; //任务描述

    /**
     * The total is computed on every call rather than stored, so it follows the current VIP
     * status. For example, baseNum 3 and vipAddNum 2 give 5 for a VIP user and 3 otherwise.
     */
    public int getTotalNum() {
        boolean isVip = UserInfoManager.isVip();
        return baseNum + (isVip ? vipAddNum : 0);
    }

    /**
     * The argument order differs from the field order: expOnce comes before vipAddExp, and doneNum
     * comes last, after isDaily. descript is not a parameter, so it stays null until setDescript
     * is called.
     */
    public ExpTask(String taskKey, String taskName, int baseNum, int vipAddNum, int expOnce, int vipAddExp, boolean isDaily, int doneNum) {
        this.taskKey = taskKey;
        this.taskName = taskName;
        this.baseNum = baseNum;
        this.vipAddNum = vipAddNum;
        this.expOnce = expOnce;
        this.vipAddExp = vipAddExp;
        this.isDaily = isDaily;
        this.doneNum = doneNum;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getBaseNum() {
        return baseNum;
    }

    public void setBaseNum(int baseNum) {
        this.baseNum = baseNum;
    }

    public int getDoneNum() {
        return doneNum;
    }

    public void setDoneNum(int doneNum) {
        this.doneNum = doneNum;
    }

    public int getExpOnce() {
        return expOnce;
    }

    public void setExpOnce(int expOnce) {
        this.expOnce = expOnce;
    }

    public boolean isDaily() {
        return isDaily;
    }

    public void setDaily(boolean daily) {
        isDaily = daily;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public int getVipAddExp() {
        return vipAddExp;
    }

    public void setVipAddExp(int vipAddExp) {
        this.vipAddExp = vipAddExp;
    }

    public int getVipAddNum() {
        return vipAddNum;
    }

    public void setVipAddNum(int vipAddNum) {
        this.vipAddNum = vipAddNum;
    }

    @Override
    public String toString() {
        return "ExpTask{" +
                ", taskKey='" + taskKey + '\'' +
                ", taskName='" + taskName + '\'' +
                ", baseNum=" + baseNum +
                ", doneNum=" + doneNum +
                ", vipAddNum=" + vipAddNum +
                ", expOnce=" + expOnce +
                ", vipAddExp=" + vipAddExp +
                ", isDaily=" + isDaily +
                ", descript=" + descript +
                '}';
    }
}
