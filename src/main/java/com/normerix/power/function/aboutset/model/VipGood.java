/*
 * Has only getters and the default constructor; nothing in this class sets its fields, so they
 * keep 0 or null unless filled from outside.
 */
package com.normerix.power.function.aboutset.model;

/**
 * VIP 商品：id、名称、原价、实付价。
 */
public class VipGood {

    private int id;
    private String desc;
    private double money;
    private double realMoney;

    public int getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public double getMoney() {
        return money;
    }

    public double getRealMoney() {
        return realMoney;
    }
}
