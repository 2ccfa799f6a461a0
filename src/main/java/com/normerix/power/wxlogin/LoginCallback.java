/*
 * Callback for login results: a WXUserModel on login success, a UserInfo on bind success, or a
 * LoginFailModel on failure.
 */
package com.normerix.power.wxlogin;

import com.normerix.power.model.userinfo.UserInfo;
import com.normerix.power.wxlogin.model.LoginFailModel;
import com.normerix.power.wxlogin.model.WXUserModel;

public interface LoginCallback {

    void onLoginSuccess(WXUserModel wxUserModel);

    void onBindSuccess(UserInfo userInfo);

    void onFailed(LoginFailModel loginFailModel);
}
