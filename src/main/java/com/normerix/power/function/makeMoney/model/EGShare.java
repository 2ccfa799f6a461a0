/*
 * Records the result of one share submission: whether it succeeded, the reward to grant, the app's
 * package name, the share count and type, and a detail string. All six fields are public and are
 * set together by the single constructor. The getters and setters act on those same fields, and
 * toString prints all six for logging.
 */
package com.normerix.power.function.makeMoney.model;

/***
 * 分享统计
 */
public class EGShare {
    /**
     * 提交是否成功
     */
    public boolean success;
    /**
     * 应奖励的学币个数
     */
    public int award;

    /**
     * app包名
     */
    public String packageName;
    /**
     * 分享的次数
     */
    public int shareCount;
    /**
     * 分享的方式
     */
    public String shareType;
    /**
     * 详情信息
     */
    public String detail;

    @Override
    public String toString() {
        return "EGShare{" +
                "success=" + success +
                ", award=" + award +
                ", packageName='" + packageName + '\'' +
                ", shareCount=" + shareCount +
                ", shareType='" + shareType + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }

    /**
     * Because this constructor is declared, Java supplies no no-argument one, so every EGShare
     * must be built with all six values at once; later changes go through the setters or the
     * public fields.
     */
    public EGShare(boolean success, int award, String packageName, int shareCount, String shareType, String detail) {
        this.success = success;
        this.award = award;
        this.packageName = packageName;
        this.shareCount = shareCount;
        this.shareType = shareType;
        this.detail = detail;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
