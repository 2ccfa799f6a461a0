/*
 * Receives the WeChat authorization-login callback, hands the outcome to WxLoginManager and closes
 * itself. onCreate first writes default static configuration if none is set. It then checks the
 * intent extras for the login state marker and a token, and only then has the SDK dispatch the
 * intent to eventHandler. eventHandler maps the response error code either to a login request with
 * the returned code or to a LoginFailModel result, and each branch calls finishThis.
 */
package com.normerix.power.wxapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.brinotia.base.config.BaseConfig;
import com.brinotia.base.util.common.Logger;
import com.normerix.power.config.AppConstants;
import com.normerix.power.server.myrequst.HttpUrlConfig;
import com.normerix.power.wxlogin.WxLoginManager;
import com.normerix.power.wxlogin.model.LoginFailModel;
import com.normerix.power.wxlogin.model.LoginFailType;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

	private static final String TAG = WXEntryActivity.class.getSimpleName() + "11";
	private IWXAPI iwxapi;
	private String unionid;
	private String openid;
	/**
	 * Set once in onCreate from the intent extras; it decides whether the SDK handler runs at all.
	 */
	boolean isLogin = false;

	//授权登录回调
	private IWXAPIEventHandler eventHandler = new IWXAPIEventHandler() {
		@Override
		public void onResp(BaseResp baseResp) {

			logD(" onResp errCode=" + baseResp.errCode);
			SendAuth.Resp resp = (SendAuth.Resp) baseResp;
			logD(" onResp code=" + resp.code);
			logD(" onResp state=" + resp.state);
			logD(" onResp lang=" + resp.lang);
			logD(" onResp country=" + resp.country);
			switch (baseResp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					//授权成功
					String code = resp.code;
					// Only the authorization code is passed on, and the activity closes at once
					// without waiting for the login request to finish.
					WxLoginManager.getInstance().requestLogin(code);
					finishThis();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					//授权被取消
					WxLoginManager.getInstance().onLoginResult(null, new LoginFailModel(LoginFailType.UserCancel, "", "", "登录失败：用户取消登录"));
					finishThis();
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					//授权失败
					WxLoginManager.getInstance().onLoginResult(null, new LoginFailModel(LoginFailType.UserFefuse, "", "", "登录失败：用户拒绝授权"));
					finishThis();
					break;
				// Any other error code reports a failed login and closes the activity.
				default:
					WxLoginManager.getInstance().onLoginResult(null, new LoginFailModel(LoginFailType.UserFefuse, "", "", "登录失败：授权失败"));
					finishThis();
					break;
			}
		}

		@Override
		public void onReq(BaseReq baseReq) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 配置未初始化时重新写入默认配置
		if (!AppConstants.configInitialized ||
				TextUtils.isEmpty(AppConstants.cachedChannel) || TextUtils.isEmpty(AppConstants.cachedToken)) {
			// These are static fields shared across the process, so later code reading
			// AppConstants or BaseConfig sees these values. The flag set below keeps this block
			// from running again while channel and token stay non-empty.
			AppConstants.cachedChannel = "YOUR_CACHED_CHANNEL";
			AppConstants.cachedKey = "YOUR_CACHED_KEY";
			BaseConfig.secretKey = "YOUR_SECRET_KEY";
			HttpUrlConfig.URL_ZHILIAO_IMG = "http://images.example/static/pic";
			AppConstants.cachedToken = "YOUR_CACHED_TOKEN";
			AppConstants.configInitialized = true;
			Logger.info("base oncrate init**********");
		}

		isLogin = isLoginByIntent();
		logD(" onCreate isLogin=" + isLogin);
		iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		if (isLogin) {
			iwxapi.handleIntent(getIntent(), eventHandler);
		}

	}

	private boolean isLoginByIntent() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return false;
		}
		String state = bundle.getString("_wxapi_sendauth_resp_state");
		String token = bundle.getString("_wxapi_sendauth_resp_token");
		// State must equal "idiom_login" exactly and the token must be non-empty. Missing extras
		// give false, so intents that fail this check never reach eventHandler.
		return !TextUtils.isEmpty(state) && state.equals("idiom_login") && !TextUtils.isEmpty(token);
	}

	private void finishThis() {
		finish();
	}

	private void logD(String msg) {
		Logger.debug(TAG + " " + msg);
	}


	@Override
	protected void onPause() {
		// Zero animation ids stop any transition animation from playing as this short-lived
		// activity goes away.
		overridePendingTransition(0, 0);
		super.onPause();
	}
}
