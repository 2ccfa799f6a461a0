/*
 * Bundles the earn-coin task data into one serializable object: the comment task, the app's own
 * task as an AppModel, and a list of other apps' AppModel tasks. The no-argument constructor
 * leaves all three fields null until they are set. The getters return the stored references, so
 * changes made to the returned list show up in this object.
 */
package com.normerix.power.function.makeMoney.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 关于赚金币的应用分享任务
 */
public class EarnGoldTasks implements Serializable {

    /**
     * 应用评论信息
     */
    private AppComment appCommentInfo;


    /**
     * 自己的应用信息
     */
    private AppModel selfAppInfo;


    /***
     * 应用的列表
     */
    private ArrayList<AppModel> otherAppInfoList;

    public EarnGoldTasks() {
    }

    /**
     * Stores the three references as given, without copying the list.
     */
    public EarnGoldTasks(AppComment appCommentInfo, AppModel selfAppInfo, ArrayList<AppModel> otherAppInfoList) {
        this.appCommentInfo = appCommentInfo;
        this.selfAppInfo = selfAppInfo;
        this.otherAppInfoList = otherAppInfoList;
    }

    public AppComment getAppCommentInfo() {
        return appCommentInfo;
    }

    public void setAppCommentInfo(AppComment appCommentInfo) {
        this.appCommentInfo = appCommentInfo;
    }

    public AppModel getSelfAppInfo() {
        return selfAppInfo;
    }

    public void setSelfAppInfo(AppModel selfAppInfo) {
        this.selfAppInfo = selfAppInfo;
    }

    public ArrayList<AppModel> getOtherAppInfoList() {
        return otherAppInfoList;
    }

    public void setOtherAppInfoList(ArrayList<AppModel> otherAppInfoList) {
        this.otherAppInfoList = otherAppInfoList;
    }

    @Override
    public String toString() {
        return "EarnGoldTasks{" +
                "appCommentInfo=" + appCommentInfo +
                ", selfAppInfo=" + selfAppInfo +
                ", otherAppInfoList=" + otherAppInfoList +
                '}';
    }
}
