/*
 * The constructor sets all four fields at once, and they stay public and writable afterwards.
 * toString prints each one for logging, with the three strings in single quotes.
 */
package com.normerix.power.wxlogin.model;

/**
 * 微信登录失败的信息：原因、服务器返回的码和文字、给用户看的文字。
 */
public class LoginFailModel {

    public LoginFailType failType;
    public String serverCode;
    public String serverMsg;
    public String myMsg;

    public LoginFailModel(LoginFailType failType, String serverCode, String serverMsg, String myMsg) {
        this.failType = failType;
        this.serverCode = serverCode;
        this.serverMsg = serverMsg;
        this.myMsg = myMsg;
    }

    @Override
    public String toString() {
        return "LoginFailModel{" +
                "failType=" + failType +
                ", serverCode='" + serverCode + '\'' +
                ", serverMsg='" + serverMsg + '\'' +
                ", myMsg='" + myMsg + '\'' +
                '}';
    }
}
