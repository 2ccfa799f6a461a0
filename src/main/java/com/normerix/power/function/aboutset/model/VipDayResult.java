/*
 * Holds one user's VIP status as a plain bean: an id string, a VIP flag and two long end values,
 * filled and read through the setters and getters, with toString listing every field for logging.
 */
package com.normerix.power.function.aboutset.model;

public class VipDayResult {
    private String openId;
    private boolean vip;
    /**
     * The two end fields are separate longs that stay 0 until a setter runs; nothing here derives
     * one from the other.
     */
    private long vipEndDate;
    private long vipEndDay;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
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

    @Override
    public String toString() {
        return "VipDayResult{" +
                "openId='" + openId + '\'' +
                ", vip=" + vip +
                ", vipEndDate=" + vipEndDate +
                ", vipEndDay=" + vipEndDay +
                '}';
    }
}
