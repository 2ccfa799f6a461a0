/*
 * Runs the WeChat login flow as one shared instance. A consent dialog leads to startWxAuth, which
 * sends a SendAuth request through the WeChat SDK. requestLogin then exchanges an auth code with
 * the app server, fetchWxUserInfo loads the WeChat profile, onLoginResult sets the login state,
 * and bindWxOpenId binds the openId to the app account. The stored loginCallback also marks a
 * login in progress, and only onBindSuccess and onLoginFailed clear it, along with the stored
 * activity. wxOpenId, wxUserModel and isLogined carry state between these asynchronous steps, and
 * the cached access token is blanked on logout and whenever onLoginResult records a failure.
 */
package com.normerix.power.wxlogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.util.app.AppUtils;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.net.NetworkUtil;
import com.brinotia.base.view.dialog.DialogResult;
import com.normerix.power.MyApplication;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.function.privacy.PrivacyUtil;
import com.normerix.power.model.response.OperateUserInfo;
import com.normerix.power.model.userinfo.UserInfo;
import com.normerix.power.server.myrequst.ServerUtil;
import com.normerix.power.view.dialog.AlertDialogUtil;
import com.normerix.power.wxlogin.model.LoginFailModel;
import com.normerix.power.wxlogin.model.LoginFailType;
import com.normerix.power.wxlogin.model.LoginResponseModel;
import com.normerix.power.wxlogin.model.WXUserModel;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @Desc 微信登录管理器
 */
public class WxLoginManager {
    public static final String TAG = "c";
    private static WxLoginManager instance ;
    /**
     * Last known openId. It is kept when a newer profile carries none, and it is compared with
     * DIGITS to decide whether a login counts.
     */
    private String wxOpenId = "";
    private WXUserModel wxUserModel;

    private boolean isLogined = false;
    /**
     * Non-null while a login is in progress, so startWxAuth refuses a second one until
     * onBindSuccess or onLoginFailed sets it back to null.
     */
    private LoginCallback loginCallback;
    /**
     * Context for the toast and the bind-conflict dialog in bindWxOpenId; it is released together
     * with loginCallback.
     */
    private Activity activity;

    public static final String ACTION_LOGIN_RECEIVER = "Action_LoginBroadCastReceiver";//微信登录广播
    public static final String STATE_LOGIN = "idiom_login";

    private WxLoginManager() {

    }

    /**
     * Lazily creates the one shared manager; the second null check inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static WxLoginManager getInstance() {
        if (instance == null) {
            synchronized (WxLoginManager.class) {
                if (instance == null) {
                    instance = new WxLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * WeChat is not launched until the user confirms the consent dialog.
     */
    public void login(Activity activity, LoginCallback loginCallback) {
        showAuthDialog(activity, loginCallback);
    }

    public void showAuthDialog(Activity activity, LoginCallback loginCallback) {
        AlertDialogUtil.showAlertWithCallback(activity,
                "您正在操作微信登录功能，" +
                        "需要启动微信应用，" +
                        "根据用户权益保护规范，需要您点击确认同意后我们才能打开微信继续登录操作！", new DialogCallback() {
                    @Override
                    public void onSubmit(DialogResult result) {
                        startWxAuth(activity, loginCallback);
                    }

                    @Override
                    public void onCancel(DialogResult result) {
                        // Cancelling reports UserCancel straight to the caller's callback, which
                        // has not been stored yet, so no login becomes in progress.
                        if (loginCallback != null) {
                            loginCallback.onFailed(new LoginFailModel(LoginFailType.UserCancel, "", "", "取消启动微信登录"));
                        }
                    }
                });
    }

    public void startWxAuth(Activity activity, LoginCallback loginCallback) {
        // A stored callback means an earlier login has not finished. That login is failed through
        // onLoginResult, which notifies and clears its callback, and the new caller is also told
        // HasLoginNow. Nothing new is stored, so the next call can start fresh.
        if (this.loginCallback != null) {
            //当前的登录正在进入尝试
            onLoginResult(null, new LoginFailModel(LoginFailType.HasLoginNow, "", "", "登录取消：当前已有登录进行中"));
            if (loginCallback != null) {
                loginCallback.onFailed(new LoginFailModel(LoginFailType.HasLoginNow, "", "", "登录取消：当前已有登录进行中"));
            }
            return;
        }
        // The callback and activity are stored before the checks below, so each early failure,
        // routed through onLoginResult and onLoginFailed, reaches this caller and frees the
        // in-progress slot.
        this.activity = activity;
        this.loginCallback = loginCallback;

        IWXAPI iWXAPI = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        boolean isConnect = NetworkUtil.isNetworkConnected(activity);
        if (!isConnect) {
            onLoginResult(null, new LoginFailModel(LoginFailType.NetDisconnect, "", "", "登录失败：网络未连接"));
            return;
        }
        // When the SDK reports WeChat missing, the package check picks the message: with privacy
        // consent given and the package absent, it is WXNotInstalled; otherwise, for example
        // before privacy consent, the user is asked to open WeChat first.
        boolean isWXInstalled = iWXAPI.isWXAppInstalled();
        if (!isWXInstalled) {
            if (PrivacyUtil.isAgreePrivacy() && !AppUtils.isAppInstalled(activity, "com.tencent.mm")) {
                onLoginResult(null, new LoginFailModel(LoginFailType.WXNotInstalled, "", "", "登录失败：未安装微信"));
            } else {
                onLoginResult(null, new LoginFailModel(LoginFailType.WXNeedStarted, "", "", "登录失败：请先打开一下微信APP再操作"));
            }
            return;
        }
        // Requests the snsapi_userinfo scope. This method returns once the request is sent, and
        // the flow continues only when requestLogin is called.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = STATE_LOGIN;
        // A refused sendReq is reported the same way as WeChat not being started.
        if (!iWXAPI.sendReq(req)) {
            onLoginResult(null, new LoginFailModel(LoginFailType.WXNeedStarted, "", "", "登录失败：请先打开一下微信APP再操作"));
        }
    }

    /**
     * Clears the in-memory login state, stores DIGITS as the user's openId and blanks the cached
     * access token. loginCallback is untouched, so a pending login stays in progress.
     */
    public void logout(Context context) {
        this.isLogined = false;
        this.wxOpenId = "";
        wxUserModel = null;
        UserInfoManager.setWxOpenId(DIGITS);
        SharedPrefs.put(context, "key_wxlogin_accesstoken", "");
    }

    public WXUserModel getWxUserModel() {
        return wxUserModel;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    //回调登录结果
    public void onLoginResult(WXUserModel wxUserModel, LoginFailModel failModel) {
        // The field is overwritten even with null, so a failed result also drops any earlier
        // profile.
        this.wxUserModel = wxUserModel;
        Context context = MyApplication.getAppContext();
        // The openId comes from the new profile when it has a non-empty one; otherwise the
        // previously stored wxOpenId is kept.
        String openId = ((wxUserModel == null) || TextUtils.isEmpty(wxUserModel.getOpenid())) ? wxOpenId : wxUserModel.getOpenid();
        wxOpenId = openId;
        // Example: fetchWxUserInfo stored "abc" and the profile fetch failed, so the call is
        // (null, null). The openId stays "abc", there is no failModel, so isLogined becomes true
        // and onLoginSuccess receives null.
        if (failModel == null && !TextUtils.isEmpty(wxOpenId) && !wxOpenId.equals(DIGITS)) {
            isLogined = true;
        } else {//登录失败标记未登录
            isLogined = false;
            SharedPrefs.put(context, "key_wxlogin_accesstoken", "");
        }
        Logger.info(TAG + " wxOpenId " + wxOpenId + " isLogined=" + isLogined);
        // On success the callback stays set because binding still has to finish, so onLoginSuccess
        // is later followed by onBindSuccess or onFailed on the same callback.
        if (isLogined) {
            if (loginCallback != null) {
                loginCallback.onLoginSuccess(wxUserModel);
            }
            bindWxOpenId(wxOpenId);
        } else {
            // failModel can be null here when no usable openId exists, so the callback's onFailed
            // may receive null.
            onLoginFailed(failModel);
        }
    }

    /**
     * Asks the app server to bind the openId to the current user. Each branch below ends in
     * onBindSuccess or onLoginFailed, which finish the login.
     */
    private void bindWxOpenId(String wxOpenId) {
        ServerUtil.bindWxOpenId(wxOpenId, new RequestCallback<OperateUserInfo>() {
            @Override
            public void onSuccess(OperateUserInfo operateInfo) {
                //绑定成功（用户信息已被更新）
                handleOperateUserInfo(operateInfo);
            }

            public void handleOperateUserInfo(OperateUserInfo operateInfo) {
                // A successful reply without user data is still treated as a bind failure.
                if (operateInfo != null && operateInfo.getUserInfo() != null) {
                    UserInfoManager.getUserInfo().getUuid().equals(operateInfo.getUserInfo().getUuid());
                    onBindSuccess(operateInfo.getUserInfo());
                } else {
                    onLoginFailed(new LoginFailModel(LoginFailType.BINDWX_ERROR, "", "", "绑定成功但无用户数据"));
                }
            }

            @Override
            public void onFailed(String failCode, String failMsg) {
                if (failCode.equals("12003")) {//已经绑定
                    onLoginFailed(new LoginFailModel(LoginFailType.BINDWX_ERROR, failCode, failMsg, "您已经绑定过微信了，不用再绑定了"));
                } else if (failCode.equals("12004")) {//微信已经被其他账号绑定了
                    // Conflict case: the user either replaces local data with the account already
                    // bound to this openId, or abandons the bind, which also logs out of WeChat.
                    ToastUtil.showLongToast(activity, "该微信号已经绑定过其他账号了。");
                    AlertDialogUtil.AlertParams alertParams = new AlertDialogUtil.AlertParams(
                            "", "该微信号已有绑定用户信息，\n点击更新数据按钮更新为该微信用户数据。\n点击放弃按钮放弃绑定该微信", false, false
                            , new DialogCallback() {
                        @Override
                        public void onSubmit(DialogResult result) {
                            ServerUtil.getUserByWxOpenId(wxOpenId, new RequestCallback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    handleUserInfo(info);
                                }

                                public void handleUserInfo(UserInfo userInfo) {
                                    // The fetched account goes to UserInfoManager.uploadUserInfo
                                    // before the bind is reported as successful.
                                    UserInfoManager.uploadUserInfo(userInfo, null);
                                    onBindSuccess(userInfo);
                                }

                                @Override
                                public void onFailed(String failCode, String failMsg) {
                                    onLoginFailed(new LoginFailModel(LoginFailType.GETUSERINFO_BYOPENID_ERROR, failCode, failMsg, "根据微信id获取用户信息失败"));
                                }
                            });
                        }

                        @Override
                        public void onCancel(DialogResult result) {
                            onLoginFailed(new LoginFailModel(LoginFailType.REFUSE_GETINFO_BYOPENID, failCode, failMsg, "该微信已有用户数据，拒绝更新数据"));
                            // Logout runs after onLoginFailed, so the callback sees the failure
                            // before the openId is reset to DIGITS.
                            WxLoginManager.getInstance().logout(MyApplication.getAppContext());
                        }
                    });
                    alertParams.cancelText = "放弃";
                    alertParams.submitText = "更新数据";

                    Dialog dialog = AlertDialogUtil.showAlertDialog(activity, alertParams);
                    // If there is no activity or the dialog is not showing, the user cannot
                    // choose, so the code goes on as if the update button were pressed and fetches
                    // the bound account directly.
                    if (activity == null || dialog == null || !dialog.isShowing()) {
                        ServerUtil.getUserByWxOpenId(wxOpenId, new RequestCallback<UserInfo>() {
                            @Override
                            public void onSuccess(UserInfo info) {
                                handleUserInfo(info);
                            }

                            public void handleUserInfo(UserInfo userInfo) {
                                UserInfoManager.uploadUserInfo(userInfo, null);
                                onBindSuccess(userInfo);
                            }

                            @Override
                            public void onFailed(String failCode, String failMsg) {
                                onLoginFailed(new LoginFailModel(LoginFailType.GETUSERINFO_BYOPENID_ERROR, failCode, failMsg, "根据微信id获取用户信息失败"));
                            }
                        });
                    }
                } else {
                    onLoginFailed(new LoginFailModel(LoginFailType.BINDWX_ERROR, failCode, failMsg, "微信绑定失败"));
                    // Any other bind failure also logs out, which resets the openId to DIGITS and
                    // blanks the token.
                    WxLoginManager.getInstance().logout(MyApplication.getAppContext());
                }
            }
        });
    }

    //可能存在多次调用这个函数，也可能是绑定成功
    private void onBindSuccess(UserInfo userInfo) {
        // The openId is saved under key_wxlogin_openid only after binding succeeds; the login then
        // ends by notifying and clearing the callback and activity.
        SharedPrefs.put(MyApplication.getAppContext(), "key_wxlogin_openid", wxOpenId);//处理成功的话保存这个

        if (loginCallback != null) {
            loginCallback.onBindSuccess(userInfo);
        }
        loginCallback = null;
        activity = null;
    }

    /**
     * Shared failure exit: notifies the pending callback, if any, and releases it, which lets the
     * next startWxAuth proceed.
     */
    private void onLoginFailed(LoginFailModel failModel) {
        if (loginCallback != null) {
            loginCallback.onFailed(failModel);
        }
        loginCallback = null;
        activity = null;
    }

    /**
     * Exchanges an auth code with the app server. A null response, a false result or a failed
     * request each end in onLoginResult with WXLoginReqExcep; only a true result goes on to fetch
     * the WeChat profile with the returned token and openId.
     */
    public void requestLogin(String authCode) {
        WxRequestService.reqLoginWX(authCode, new RequestCallback<LoginResponseModel>() {
            @Override
            public void onSuccess(LoginResponseModel loginResponse) {
                handleLoginResponse(loginResponse);
            }

            public void handleLoginResponse(LoginResponseModel loginResponse) {
                if (loginResponse == null) {
                    onLoginResult(null, new LoginFailModel(LoginFailType.WXLoginReqExcep, "", "", "登录失败，数据为空"));
                } else if (loginResponse.isResult()) {
                    String wxToken = loginResponse.getAccessToken();
                    fetchWxUserInfo(wxToken, loginResponse.getOpenId());
                } else {
                    onLoginResult(null, new LoginFailModel(LoginFailType.WXLoginReqExcep, "", "", "登录失败，返回false"));
                }
            }

            @Override
            public void onFailed(String failCode, String failMsg) {
                onLoginResult(null, new LoginFailModel(LoginFailType.WXLoginReqExcep, failCode, failMsg, "登录失败，请检查网络"));
                Logger.error(TAG + " requestLogin onWrong failCode=" + failCode);
            }
        });
    }

    //微信相关
    public void fetchWxUserInfo(String accessToken, String openId) {
        // The token is cached before the profile fetch, so it is kept even if that fetch fails.
        // The openId is stored unless it is DIGITS, which lets onLoginResult fall back on it when
        // the profile carries none.
        SharedPrefs.put(MyApplication.getAppContext(), "key_wxlogin_accesstoken", accessToken);
        if (!openId.equals(DIGITS)) {
            setWxOpenId(openId);
        }
        WxRequestService.getUserInfoFromWeiXin2(accessToken, openId, new RequestCallback<WXUserModel>() {
            @Override
            public void onSuccess(WXUserModel wxUserModel) {
                handleWxUserModel(wxUserModel);
            }

            public void handleWxUserModel(WXUserModel wxUserModel) {
                Logger.info(TAG + " getWXUserInfo onSuccess wxUserModel=" + wxUserModel);
                onLoginResult(wxUserModel, null);
            }

            @Override
            public void onFailed(String failCode, String failMsg) {
                // A failed profile fetch passes no failModel, so login still succeeds when a
                // usable openId was stored above.
                onLoginResult(null, null);
                Logger.error(TAG + " getWXUserInfo onWrong failCode=" + failCode);
            }
        });
    }

    //无效的占位openId
    public static String DIGITS = "0123456789";
}
