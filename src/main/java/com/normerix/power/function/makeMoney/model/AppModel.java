/*
 * Describes one app in the earn-coin task list as a serializable, cloneable bean. It holds the
 * name, icon and install URLs, the install award, the installed flags, and daily share counters
 * with their maxima. Helpers turn the counters into remaining counts, and isDownLoadTask checks
 * the task type. getStartAppGold reuses the share-zoo award as the start reward. The list adapter
 * and TaskCache read these values, and clone returns a shallow copy.
 */
package com.normerix.power.function.makeMoney.model;

import java.io.Serializable;

/***
 * 应用分享信息
 */
public class AppModel implements Serializable, Cloneable {

    public static final int TYPE_DOWNLOAD = 0; //下载的任务
    public static final int TYPE_SHARE = 1; //分享的任务
    public static final int TYPE_START = 2; //启动的任务

    /**
     * app名称
     */
    private String appName;

    /**
     * app图标地址
     */
    private String iconUrl;
    /**
     * 安装奖励
     */
    private int installAward;
    /**
     * 安装地址
     */
    private String installUrl;
    /**
     * 是否安装
     */
    private boolean installed;
    /**
     * 最大分享给好友的数量
     */
    private int maxShareFriendNum;
    /**
     * 最大分享给空间的数量
     */
    private int maxShareZooNum;

    /**
     * app的包名
     */
    private String packageName;
    /**
     * 分享给好友的奖励
     */
    private int shareFriendAward;
    /**
     * 当日分享给好友的次数
     */
    private int shareFriendDayNum;
    /**
     * 分享文件分享的地址
     */
    private String shareUrl;
    /**
     * 分享空间的奖励
     */
    private int shareZooAward;
    /**
     * 当日分享空间的次数
     */
    private int shareZooDayNum;
    /**
     * A new AppModel starts with taskType 0, so it counts as a download task until the field is
     * set.
     */
    public int taskType;  //0下载 1 分享 2 启动
    /**
     * This public flag is not set by the thirteen-argument constructor, so it stays false unless
     * assigned directly.
     */
    public boolean isInstalledNative; //该APP本地是否已经安装，用于控制安装按钮
    

    @Override
    public String toString() {
        return "AppModel{" +
                "appName='" + appName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", installAward=" + installAward +
                ", installUrl='" + installUrl + '\'' +
                ", installed=" + installed +
                ", maxShareFriendNum=" + maxShareFriendNum +
                ", maxShareZooNum=" + maxShareZooNum +
                ", packageName='" + packageName + '\'' +
                ", shareFriendAward=" + shareFriendAward +
                ", shareFriendDayNum=" + shareFriendDayNum +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareZooAward=" + shareZooAward +
                ", shareZooDayNum=" + shareZooDayNum +
                ", taskType=" + taskType +
                ", isInstalledNative=" + isInstalledNative +
                '}';
    }

    public AppModel() {
    }

    /**
     * Sets the thirteen private fields; taskType and isInstalledNative keep their defaults of 0
     * and false.
     */
    public AppModel(String appName, String iconUrl, int installAward, String installUrl, boolean installed, int maxShareFriendNum, int maxShareZooNum, String packageName, int shareFriendAward, int shareFriendDayNum, String shareUrl, int shareZooAward, int shareZooDayNum) {
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.installAward = installAward;
        this.installUrl = installUrl;
        this.installed = installed;
        this.maxShareFriendNum = maxShareFriendNum;
        this.maxShareZooNum = maxShareZooNum;
        this.packageName = packageName;
        this.shareFriendAward = shareFriendAward;
        this.shareFriendDayNum = shareFriendDayNum;
        this.shareUrl = shareUrl;
        this.shareZooAward = shareZooAward;
        this.shareZooDayNum = shareZooDayNum;
    }

    public boolean isDownLoadTask() {
        return taskType == TYPE_DOWNLOAD;
    }

    /**
     * The start reward and the share-zoo award share one field, so setShareZooAward changes both
     * values shown in the list.
     */
    public int getStartAppGold() {
        return shareZooAward;
    }

    @Override
    public AppModel clone() {
        try {
            // Object.clone copies every field one by one, including taskType and
            // isInstalledNative; the String fields in the copy point to the same objects.
            return (AppModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback rebuilds the object through the thirteen-argument constructor and then
        // copies taskType.
        AppModel copy = new AppModel(
                appName,
                iconUrl,
                installAward,
                installUrl,
                installed,
                maxShareFriendNum,
                maxShareZooNum,
                packageName,
                shareFriendAward,
                shareFriendDayNum,
                shareUrl,
                shareZooAward,
                shareZooDayNum
        );
        copy.taskType = taskType;
        return copy;
    }

    public int shareFriendLeft() {
        // The count is clamped at zero: a maximum of 5 with 7 used returns 0, while 5 with 2 used
        // returns 3.
        int left = maxShareFriendNum - shareFriendDayNum;
        return left < 0 ? 0 : left;
    }

    public int shareZoomLeft() {
        // The zone counters follow the same rule; TaskCache also treats a zone count at or above
        // its maximum as a finished start task.
        int left = maxShareZooNum - shareZooDayNum;
        return left < 0 ? 0 : left;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getInstallAward() {
        return installAward;
    }

    public void setInstallAward(int installAward) {
        this.installAward = installAward;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public int getMaxShareFriendNum() {
        return maxShareFriendNum;
    }

    public void setMaxShareFriendNum(int maxShareFriendNum) {
        this.maxShareFriendNum = maxShareFriendNum;
    }

    public int getMaxShareZooNum() {
        return maxShareZooNum;
    }

    public void setMaxShareZooNum(int maxShareZooNum) {
        this.maxShareZooNum = maxShareZooNum;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getShareFriendAward() {
        return shareFriendAward;
    }

    public void setShareFriendAward(int shareFriendAward) {
        this.shareFriendAward = shareFriendAward;
    }

    public int getShareFriendDayNum() {
        return shareFriendDayNum;
    }

    public void setShareFriendDayNum(int shareFriendDayNum) {
        this.shareFriendDayNum = shareFriendDayNum;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getShareZooAward() {
        return shareZooAward;
    }

    public void setShareZooAward(int shareZooAward) {
        this.shareZooAward = shareZooAward;
    }

    public int getShareZooDayNum() {
        return shareZooDayNum;
    }

    public void setShareZooDayNum(int shareZooDayNum) {
        this.shareZooDayNum = shareZooDayNum;
    }
}
