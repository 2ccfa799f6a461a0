/*
 * The three fields have getters but no setters or constructor, so nothing in this class assigns
 * them. isResult reports the outcome flag, and toString prints all three.
 */
package com.normerix.power.wxlogin.model;

/**
 * 用微信 code 在服务器换取的登录结果。
 */
public class LoginResponseModel {

    private boolean result;
    private String accessToken;
    private String openId;

    public boolean isResult() {
        return result;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    @Override
    public String toString() {
        return "LoginResponseModel{" +
                "result=" + result +
                ", accessToken='" + accessToken + '\'' +
                ", openId='" + openId + '\'' +
                '}';
    }
}
