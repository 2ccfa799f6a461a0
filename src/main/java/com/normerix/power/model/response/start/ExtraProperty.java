/*
 * Holds miscellaneous start-up settings as public fields with no accessors, so any code can read
 * or change them directly. The time settings use mixed units (hours, minutes, seconds), so convert
 * values before comparing them. Fields without an initializer start at null, 0 or false.
 * isPostHttpError is the only flag that starts as true, and two int settings start at -1.
 */
package com.normerix.power.model.response.start;

/**
 * 需要处理的杂物
 */
public class ExtraProperty {

    //启动数据重新加载的间隔，单位小时
    public int startReLoadHours;

    //是否显示更多应用
    public boolean isShowMoreApp;

    /**
     * These String settings have no initializer and stay null until assigned, so readers must
     * handle null before parsing or comparing them.
     */
    public String delSensitive;

    public String addSensitive;

    public String openStudyTime;

    public String openFullStudyChannels;

    public String videoAdConfig;

    public String kefuQQ;

    public String showQQGroups2;

    public String feedBackQQGroup;

    public String feedBackQQGroupKey;

    public int openStudyType4;

    public String addStoreCity;

    public String removeStoreCity;

    //新版本SafeData隐藏广告时间，单位分钟
    public int newSafeNoAdMin;

    //新版本DengData隐藏广告时间，单位分钟
    public int newDengNoAdMin;

    //用户数据上传间隔，单位秒
    public int userUpdSleepSec;

    //是否是正式的发布版本。用于收集日志等操作
    public boolean isReleaseLog = false;

    //当前系统时间获取方式，-1表示默认
    public int asNowDateType = -1;

    //设备SDK使用方式，-1表示默认
    public int asUseDenSDKType = -1;

    //强制升级版本
    public String mustUpdVersions = "";

    //oppo强制更新版本
    public String mustUpdVersionOppo = "";

    //OPPO商店弹框启动等待时间，单位分钟
    public int oppoUpdWaiteMinuteFocus = 0;
    //OPPO商店弹框启动等待时间，单位分钟
    public int oppoUpdWaiteMinute = 0;

    //是否需要上传通用Http访问失败日志
    public boolean isPostHttpError = true;

    public String goldConfig;

    @Override
    public String toString() {
        return "ExtraProperty{" +
                "startReLoadHours=" + startReLoadHours +
                ", isShowMoreApp=" + isShowMoreApp +
                ", delSensitive='" + delSensitive + '\'' +
                ", addSensitive='" + addSensitive + '\'' +
                ", openStudyTime='" + openStudyTime + '\'' +
                ", openFullStudyChannels='" + openFullStudyChannels + '\'' +
                ", videoAdConfig='" + videoAdConfig + '\'' +
                ", kefuQQ='" + kefuQQ + '\'' +
                ", showQQGroups2='" + showQQGroups2 + '\'' +
                ", feedBackQQGroup='" + feedBackQQGroup + '\'' +
                ", feedBackQQGroupKey='" + feedBackQQGroupKey + '\'' +
                ", openStudyType4=" + openStudyType4 +
                ", addStoreCity='" + addStoreCity + '\'' +
                ", removeStoreCity='" + removeStoreCity + '\'' +
                ", newSafeNoAdMin=" + newSafeNoAdMin +
                ", newDengNoAdMin=" + newDengNoAdMin +
                ", userUpdSleepSec=" + userUpdSleepSec +
                ", isReleaseLog=" + isReleaseLog +
                ", asNowDateType=" + asNowDateType +
                ", asUseDenSDKType=" + asUseDenSDKType +
                ", goldConfig=" + goldConfig +
                '}';
    }
}
