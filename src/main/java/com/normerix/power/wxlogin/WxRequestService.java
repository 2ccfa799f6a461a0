/*
 * Builds WeChat-related network calls on top of ServerUtil. reqLoginWX and authWXLogin put the app
 * key, device id and either the WeChat code or the openId and token into JSON. They encrypt that
 * JSON with the key CryptoKeyUtil.getKey returns for AppConstants.cachedToken and send it as a
 * single parameters field to app-server endpoints through httpRequest. getUserInfoFromWeiXin2
 * calls the public WeChat userinfo API through Retrofit and parses the raw body itself, reporting
 * success only for a profile with a non-empty openid.
 */
package com.normerix.power.wxlogin;

import android.text.TextUtils;

import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.util.app.DeviceUtil;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.crypto.CryptoKeyUtil;
import com.brinotia.base.util.crypto.CryptoUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normerix.power.MyApplication;
import com.normerix.power.config.AppConstants;
import com.normerix.power.model.response.BaseResponseModel;
import com.normerix.power.server.ErrorCodes;
import com.normerix.power.server.HttpRequestHelper;
import com.normerix.power.server.myrequst.IRequest;
import com.normerix.power.server.myrequst.ServerUtil;
import com.normerix.power.wxlogin.model.LoginResponseModel;
import com.normerix.power.wxlogin.model.WXUserModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WxRequestService extends ServerUtil {
    public static final String TAG = "d";

    /**
     * If building the JSON throws, parameters stays empty and the request is still sent with that
     * empty value.
     */
    public static Call reqLoginWX(String weixinCode, RequestCallback<LoginResponseModel> listener) {
        JSONObject requestJson = new JSONObject();
        String parameters = "";
        try {
            requestJson.put("appKey", "YOUR_APP_KEY");
            requestJson.put("code", weixinCode);
            requestJson.put("deviceId", DeviceUtil.getDeviceId(MyApplication.getAppContext()));
            parameters = CryptoUtil.encrypt(requestJson.toString(), CryptoKeyUtil.getKey(AppConstants.cachedToken));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> argMap = new HashMap<>();
        argMap.put("parameters", parameters);
        List<Object> params = new ArrayList<>();
        params.add("http://server.example:18080/" + "appmanage/wx/user/login/v3");
        params.add(argMap);
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so the reply can
        // be parsed as BaseResponseModel<LoginResponseModel>.
        Type type = new TypeToken<BaseResponseModel<LoginResponseModel>>() {
        }.getType();
        return httpRequest("reqLoginWX", params, type, listener,
                null);
    }

    /**
     * Same request shape as reqLoginWX, but it sends an existing openId and WeChat access token
     * instead of a code, to the auth endpoint.
     */
    public static Call authWXLogin(String openId, String wxAccessToken, RequestCallback<LoginResponseModel> listener) {
        JSONObject requestJson = new JSONObject();
        String parameters = "";
        try {
            requestJson.put("appKey", "YOUR_APP_KEY");
            requestJson.put("openId", openId);
            requestJson.put("deviceId", DeviceUtil.getDeviceId(MyApplication.getAppContext()));
            requestJson.put("accessToken", wxAccessToken);

            parameters = CryptoUtil.encrypt(requestJson.toString(), CryptoKeyUtil.getKey(AppConstants.cachedToken));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> argMap = new HashMap<>();
        argMap.put("parameters", parameters);
        List<Object> params = new ArrayList<>();
        params.add("http://server.example:18080/" + "appmanage/wx/user/auth/v3");
        params.add(argMap);
        Type type = new TypeToken<BaseResponseModel<LoginResponseModel>>() {
        }.getType();
        return httpRequest("authWXLogin", params, type, listener,
                null);
    }


    public static Call getUserInfoFromWeiXin2(String accessToken, String openId, RequestCallback<WXUserModel> listener) {
        Map<String, Object> argsMap = new HashMap<>();
        argsMap.put("access_token", accessToken);
        argsMap.put("openid", openId);
        // allUrl is used only when a bad response is reported; the request itself goes through
        // IRequest with argsMap.
        final String allUrl = "https://api.weixin.qq.com/sns/userinfo" + "?" + mapToParamString(argsMap);
        Logger.info(TAG + "getUserInfoFromWeiXin openid=" + openId);

        IRequest iRequest = getIRequest(IRequest.class, false, "getUserInfoFromWeiXin");
        Call<ResponseBody> call = iRequest.getUserInfoFromWeiXin(argsMap);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String responseStr = "";
                try {
                    // A null body throws here and lands in the catch, so it is reported as a parse
                    // failure with an empty responseStr.
                    responseStr = response.body().string();
                    Logger.info(TAG + " getUserInfoFromWeiXin responseString=" + responseStr);
                    Gson gson = new Gson();
                    Type type = new TypeToken<WXUserModel>() {
                    }.getType();
                    WXUserModel wxUserModel = gson.fromJson(responseStr, type);
                    Logger.info(TAG + "getUserInfoFromWeiXin wxUserModel=" + wxUserModel);
                    // A body that parses but carries no openid counts as a parse failure and is
                    // reported together with the raw text.
                    if (wxUserModel == null || TextUtils.isEmpty(wxUserModel.getOpenid())) {
                        callBackFail(listener, ErrorCodes.CODE_PARSE_FAILED, ErrorCodes.getErrorMessage(ErrorCodes.CODE_PARSE_FAILED));
                        //上报异常信息
                        HttpRequestHelper.postExceptionByOnSuccess(allUrl, responseStr, null);
                    } else {
                        callBackSuccess(listener, wxUserModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    callBackFail(listener, ErrorCodes.CODE_PARSE_FAILED, ErrorCodes.getErrorMessage(ErrorCodes.CODE_PARSE_FAILED));
                    //上报异常信息
                    HttpRequestHelper.postExceptionByOnSuccess(allUrl, responseStr, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Logger.info(TAG + " getStart onFailure=" + t);
                // Transport failures map to the connection-failed code and, unlike parse failures,
                // are not reported through HttpRequestHelper.
                callBackFail(listener, ErrorCodes.CODE_SERVER_CONNECT_FAILED, ErrorCodes.getErrorMessage(ErrorCodes.CODE_SERVER_CONNECT_FAILED));
            }
        });
        // Returns the enqueued call so a caller can cancel it; the result reaches the caller only
        // through listener.
        return call;
    }

}
