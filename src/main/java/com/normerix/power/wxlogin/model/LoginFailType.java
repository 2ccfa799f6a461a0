/*
 * Ten values with no fields or behaviour; LoginFailModel carries one as its failType.
 */
package com.normerix.power.wxlogin.model;

/**
 * 微信登录失败的原因。
 */
public enum LoginFailType {
    UserCancel, UserFefuse, HasLoginNow, NetDisconnect, WXNotInstalled, WXNeedStarted,
    BINDWX_ERROR, GETUSERINFO_BYOPENID_ERROR, REFUSE_GETINFO_BYOPENID, WXLoginReqExcep
}
