/*
 * Exposes the open id only through its getter and through toString.
 */
package com.normerix.power.wxlogin.model;

/**
 * 微信 sns/userinfo 返回的用户信息。
 */
public class WXUserModel {

    private String openid;

    public String getOpenid() {
        return openid;
    }

    @Override
    public String toString() {
        return "WXUserModel{openid='" + openid + "'}";
    }
}
