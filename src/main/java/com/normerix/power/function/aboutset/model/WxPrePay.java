/*
 * Pre-order reply for a payment, with seven string fields and getters only. No code here sets
 * them, so each stays null until filled from outside.
 */
package com.normerix.power.function.aboutset.model;

/**
 * 微信支付预下单的返回，交给微信 SDK 的 PayReq。
 */
public class WxPrePay {

    private String appId;
    private String partnerId;
    private String prePayId;
    private String nonceStr;
    private String timeStamp;
    /**
     * A field cannot be named package because that is a Java keyword.
     */
    private String packageValue;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrePayId() {
        return prePayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
