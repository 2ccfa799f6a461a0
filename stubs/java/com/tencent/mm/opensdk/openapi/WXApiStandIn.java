/*
 * Plays the WeChat app without leaving the process: where the real SDK hands a request to WeChat,
 * this stub's sendReq answers it at once by starting the app's own entry activity, granting
 * sign-in and cancelling payment, and handleIntent reads that answer back.
 */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

/*
 * Stand-in for the WeChat open SDK, playing the WeChat app, which is not here. It answers a request
 * the way WeChat does, by starting <package>.wxapi.WXEntryActivity (sign-in) or
 * <package>.wxapi.WXPayEntryActivity (pay) with the answer in the intent's extras:
 * - a SendAuth.Req is granted: errCode ERR_OK and a one-time code "code-<32 hex digits>";
 * - a PayReq is never paid here: errCode ERR_USER_CANCEL.
 * handleIntent reads such an intent back into a SendAuth.Resp or PayResp for the handler.
 */
class WXApiStandIn implements IWXAPI {
    static final String KEY_COMMAND = "_wxapi_command_type";
    static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    static final String KEY_ERR_STR = "_wxapi_baseresp_errstr";
    static final String KEY_AUTH_CODE = "_wxapi_sendauth_resp_token";
    static final String KEY_AUTH_STATE = "_wxapi_sendauth_resp_state";
    static final String KEY_AUTH_LANG = "_wxapi_sendauth_resp_lang";
    static final String KEY_AUTH_COUNTRY = "_wxapi_sendauth_resp_country";

    private final Context context;

    WXApiStandIn(Context context) {
        this.context = context;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true in this stub, unlike the real SDK, which reports whether the WeChat app is
        // installed on the device.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !req.checkArgs()) {
            return false;
        }
        Bundle answer = new Bundle();
        answer.putInt(KEY_COMMAND, req.getType());
        String activity;
        if (req instanceof SendAuth.Req) {
            answer.putInt(KEY_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            answer.putString(KEY_AUTH_CODE, "code-" + UUID.randomUUID().toString().replace("-", ""));
            answer.putString(KEY_AUTH_STATE, ((SendAuth.Req) req).state);
            answer.putString(KEY_AUTH_LANG, "zh_CN");
            answer.putString(KEY_AUTH_COUNTRY, "CN");
            activity = ".wxapi.WXEntryActivity";
        } else if (req instanceof PayReq) {
            answer.putInt(KEY_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            answer.putString(KEY_ERR_STR, "");
            activity = ".wxapi.WXPayEntryActivity";
        } else {
            return false;
        }
        Intent intent = new Intent().setClassName(context, context.getPackageName() + activity).putExtras(answer);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || handler == null) {
            return false;
        }
        BaseResp resp;
        switch (extras.getInt(KEY_COMMAND)) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = extras.getString(KEY_AUTH_CODE);
                auth.state = extras.getString(KEY_AUTH_STATE);
                auth.lang = extras.getString(KEY_AUTH_LANG);
                auth.country = extras.getString(KEY_AUTH_COUNTRY);
                resp = auth;
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                resp = new PayResp();
                break;
            default:
                return false;
        }
        resp.errCode = extras.getInt(KEY_ERR_CODE);
        resp.errStr = extras.getString(KEY_ERR_STR);
        handler.onResp(resp);
        return true;
    }
}
