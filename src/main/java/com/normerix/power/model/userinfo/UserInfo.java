/*
 * A serializable profile of one user, covering identity, location codes, experience, gold, level,
 * VIP and mute state, and account status. Most members plainly store and return fields. The only
 * derived results are getSexName, getName and the two cancellation tests, which read sex and
 * userStatus against the constants declared at the top.
 */
package com.normerix.power.model.userinfo;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * getSexName maps 1 and 2 to their labels; 0 and any other code, such as 5, get the same label
     * as SEX_NONE.
     */
    public static final int SEX_NONE = 0;
    public static final int SEX_MAN = 1;
    public static final int SEX_WOMEN = 2;


    /**
     * Only 1 and 2 change behaviour: getName and the two cancellation tests compare against them,
     * and any other value acts like STATUS_NORMAL.
     */
    public static final int STATUS_NORMAL = 0;//用户状态，普通
    public static final int STATUS_CANCELING = 1;//用户注销中
    public static final int STATUS_CANCEL = 2;//用户已经注销

    private String uuid;
    private String deviceId;
    private String weiXinOpenID;
    private String name;

    private int sex = SEX_NONE;  //性别
    private String introduce;
    private String provinceCode;
    private String cityCode;

    private int exp;//经验值
    /**
     * needExp is stored, not computed here from exp or level, so setting exp alone leaves it
     * unchanged.
     */
    private int needExp;//当前等级到下一个等级需要的经验

    private int gold;//金币数量
    private int level;
    private boolean admin;

    /**
     * Both info fields are raw strings, so any structure inside them has to be parsed by the
     * reader.
     */
    private String gameInfos;
    private String otherInfos;

    private String updateKey;

    private String headImgUrl;
    private int fullstudy;

    /**
     * vipEndDate, vipEndDay and the vip flag are set independently. isVip returns the stored flag
     * and never compares an end time with the clock; muteEndDate and mute work the same way.
     */
    private long vipEndDate = 0; //vip结束时间
    private long vipEndDay = 0; //vip结束时间
    private boolean vip = false;
    private long muteEndDate = 0; //禁言结束时间
    private boolean mute = false;

    //用户状态：0.无异常，1.注销中，2.已注销
    private int userStatus;

    public String getSexName() {
        return sex == SEX_MAN? "男" : (sex == SEX_WOMEN ? "女" : "保密");
    }

    /**
     * A cancelled account (status 2) always shows the fixed label whatever name holds, while an
     * account still being cancelled (status 1) shows its real name. The stored name is kept in
     * either case.
     */
    public String getName() {
        if(userStatus == STATUS_CANCEL){
            return "已注销用户";
        }
        return name;
    }

    /**
     * True only for status 2. For status 0 or an unknown code, both this and isZhuXiaoIng return
     * false.
     */
    public boolean isZhuXiaoOver() {
        return userStatus == STATUS_CANCEL;
    }

    public boolean isZhuXiaoIng() {
        return userStatus == STATUS_CANCELING;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getWeiXinOpenID() {
        return weiXinOpenID;
    }

    public void setWeiXinOpenID(String weiXinOpenID) {
        this.weiXinOpenID = weiXinOpenID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getNeedExp() {
        return needExp;
    }

    public void setNeedExp(int needExp) {
        this.needExp = needExp;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getGameInfos() {
        return gameInfos;
    }

    public void setGameInfos(String gameInfos) {
        this.gameInfos = gameInfos;
    }

    public String getOtherInfos() {
        return otherInfos;
    }

    public void setOtherInfos(String otherInfos) {
        this.otherInfos = otherInfos;
    }

    public String getUpdateKey() {
        return updateKey;
    }

    public void setUpdateKey(String updateKey) {
        this.updateKey = updateKey;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public long getVipEndDate() {
        return vipEndDate;
    }

    public void setVipEndDate(long vipEndDate) {
        this.vipEndDate = vipEndDate;
    }

    public long getVipEndDay() {
        return vipEndDay;
    }

    public void setVipEndDay(long vipEndDay) {
        this.vipEndDay = vipEndDay;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public long getMuteEndDate() {
        return muteEndDate;
    }

    public void setMuteEndDate(long muteEndDate) {
        this.muteEndDate = muteEndDate;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    @Override
    public String toString() {
        // Reads fields directly, so name appears as stored even for cancelled accounts, and the
        // sex and status codes appear as numbers rather than labels.
        return "UserInfo{" +
                "uuid='" + uuid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", weiXinOpenID='" + weiXinOpenID + '\'' +
                ", name='" + name + '\'' +
                ", sex=" + sex +
                ", introduce='" + introduce + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", exp=" + exp +
                ", needExp=" + needExp +
                ", gold=" + gold +
                ", level=" + level +
                ", gameInfos='" + gameInfos + '\'' +
                ", otherInfos='" + otherInfos + '\'' +
                ", updateKey='" + updateKey + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", vipEndDate=" + vipEndDate +
                ", vipEndDay=" + vipEndDay +
                ", vip=" + vip +
                ", muteEndDate=" + muteEndDate +
                ", mute=" + mute +
                ", admin=" + admin +
                ", userStatus=" + userStatus +
                '}';
    }

}
