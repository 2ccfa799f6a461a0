/*
 * Receives WeChat payment results and passes them to WxPayManager. onCreate writes default static
 * configuration when needed, creates the SDK API and dispatches the launch intent to this
 * activity's onReq and onResp. onNewIntent does the same for an intent sent to an instance that
 * already exists. onResp forwards only pay-command responses and closes the activity after each
 * response.
 */
package com.normerix.power.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinotia.base.config.BaseConfig;
import com.brinotia.base.util.common.Logger;
import com.normerix.power.config.AppConstants;
import com.normerix.power.server.myrequst.HttpUrlConfig;
import com.normerix.power.wxlogin.WxPayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付监听页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 配置未初始化时重新写入默认配置
        if (!AppConstants.configInitialized ||
                TextUtils.isEmpty(AppConstants.cachedChannel) || TextUtils.isEmpty(AppConstants.cachedToken)) {
            AppConstants.cachedChannel = "YOUR_CACHED_CHANNEL";
            AppConstants.cachedKey = "YOUR_CACHED_KEY";
            BaseConfig.secretKey = "YOUR_SECRET_KEY";
            HttpUrlConfig.URL_ZHILIAO_IMG = "http://images.example/static/pic";
            AppConstants.cachedToken = "YOUR_CACHED_TOKEN";
            AppConstants.configInitialized = true;
            Logger.info("base oncrate init**********");
        }

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the newest intent instead of the one that created the
        // activity.
        setIntent(intent);
        // api is always set, because onCreate runs before any onNewIntent.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.debug(TAG + "onReq  " + req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {

        Logger.debug(TAG + "onResp  " + resp.getType());
        // Responses of any other type are only logged by type and dropped, and the activity still
        // closes below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Logger.debug(TAG + "onResp  " + resp.errCode);
            Logger.debug(TAG + "onResp  " + resp.errStr);
            WxPayManager.getInstance().onPayResponse(resp);
        }
        finishThis();
    }

    private void finishThis() {
        finish();
    }
}
