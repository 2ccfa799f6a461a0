/*
 * Builds, sends and decodes the app's server requests, with one static method per endpoint, each
 * reporting its outcome through a RequestCallback. Most methods take one of two forms. In one, the
 * fields go into a JSON object that is encrypted into a single "parameters" form field. In the
 * other, plain form fields are sent with a signature from SignUtil. Either way, a Retrofit call
 * from getIRequest is enqueued, and a checked response reaches an OnCheckedListener whose
 * onCheckedOk often unwraps the BaseResponseModel envelope, decrypts its result with
 * desResultString and parses it with Gson. The decryption key differs by method: getStart uses
 * AppConstants.cachedToken, the one-argument desResultString uses cachedVersion, and reqPoemDetail
 * uses tempToken. Many methods read the current user from UserInfoManager, and the *Check variants
 * wait for ensureLoggedIn before sending anything.
 */
package com.normerix.power.server.myrequst;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.channel.ChannelUtil;
import com.brinotia.base.util.app.AppUtils;
import com.brinotia.base.util.app.DeviceUtil;
import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.LogUtil;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.crypto.CryptoKeyUtil;
import com.brinotia.base.util.crypto.CryptoUtil;
import com.brinotia.base.util.net.NetworkUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.normerix.power.MyApplication;
import com.normerix.power.ad.model.AdProperty;
import com.normerix.power.config.AppConstants;
import com.normerix.power.function.aboutset.model.VipGood;
import com.normerix.power.function.aboutset.model.WxPrePay;
import com.normerix.power.function.makeMoney.model.EGInstall;
import com.normerix.power.function.makeMoney.model.EGRecomment;
import com.normerix.power.function.makeMoney.model.EGShare;
import com.normerix.power.function.makeMoney.model.EarnGoldTasks;
import com.normerix.power.function.poemdata.model.PoemDetailInfo;
import com.normerix.power.function.service.UserInfoService;
import com.normerix.power.games.idiomgames.idiomsolare.data.ChainInfoDao;
import com.normerix.power.games.idiomgames.idiomsolare.model.IdiomSolareLevel;
import com.normerix.power.games.ogbaikeQA.model.QaBaiKe;
import com.normerix.power.games.ogchaizi.model.BiShunHanZiInfo;
import com.normerix.power.games.ogchoiceGame.db.NjjzwDatabase;
import com.normerix.power.games.ogchoiceGame.db.NlxlDatabase;
import com.normerix.power.games.ogchoiceGame.model.ChoiceQuestion;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.model.rank.RankListResponse;
import com.normerix.power.model.response.BQuestionList;
import com.normerix.power.model.response.BaseResponseModel;
import com.normerix.power.model.response.OperateUserInfo;
import com.normerix.power.model.response.PermissionTime;
import com.normerix.power.model.response.start.StartResult;
import com.normerix.power.model.userinfo.UserAward;
import com.normerix.power.model.userinfo.UserInfo;
import com.normerix.power.server.ErrorCodes;
import com.normerix.power.server.HttpRequestHelper;
import com.normerix.power.server.OnCheckedListener;
import com.normerix.power.server.json.JsonUtil;
import com.normerix.power.util.SignUtil;
import com.normerix.power.util.appstore.ASUserValidFunction;
import com.normerix.power.util.appstore.AppStoreManager;
import com.normerix.power.util.misc.AwardProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A holder of static request methods. Helpers such as getIRequest, getCallBackByCheck,
 * httpRequest, callBackSuccess, callBackFail, checkResponseRight, mapToParamString and TAG are
 * used unqualified here, so they come from the HttpRequestHelper hierarchy.
 */
public class ServerUtil extends HttpRequestHelper {

    public static final int OGQALISTSIZE = 10;

    /**
     * Parses the response as a BaseResponseModel<String> envelope and decrypts its result field
     * with the key the caller chooses. getStart passes the cachedToken key and reqPoemDetail the
     * tempToken key, while the one-argument overload below fixes the key itself. The raw text, the
     * envelope and the decrypted text all go to the debug log.
     */
    public static String desResultString(String responseString, String key){
        Logger.debug("desResultString  responseString="+responseString);
        // The anonymous TypeToken subclass keeps the generic argument String at runtime, so Gson
        // knows the envelope's result is a string rather than an arbitrary object.
        BaseResponseModel<String> baseResponseModel = new Gson().fromJson(responseString, new TypeToken<BaseResponseModel<String>>() {
        }.getType());
        Logger.debug("desResultString  "+baseResponseModel);
        String desResult = CryptoUtil.decrypt(baseResponseModel.getResult()  , key);
        Logger.debug("desResultString  desResult="+desResult);
        return desResult;
    }

    //启动接口
    public static Call getStart(Context context, RequestCallback<StartResult> httpCallback) {
        JSONObject jsonObject = new JSONObject();
        String parameters = "";
        try {
            String appKey = "YOUR_APP_KEY";
            jsonObject.put("appKey", appKey);
            jsonObject.put("device", DeviceUtil.getDeviceModel(context));
            // deviceId is sent as the fixed text none and telNumber as an empty string, so these
            // two fields carry no device-specific value.
            jsonObject.put("deviceId", "none");
            jsonObject.put("versionCode", AppUtils.getVersionCode(context, context.getPackageName()));
            jsonObject.put("systemVersion", DeviceUtil.getOsVersion(context));
            // ChannelUtil.init() runs before getChannel() here and in getAdProperty; the other
            // methods in this class read the channel without calling init first.
            ChannelUtil.init();
            jsonObject.put("channel", ChannelUtil.getChannel());
            jsonObject.put("telNumber", "");
            // The payload is encrypted with the cachedToken key, the same key onCheckedOk uses to
            // decrypt the reply. If building the JSON throws, the catch leaves parameters as the
            // empty string and the request is still sent with that value.
            parameters = CryptoUtil.encrypt(jsonObject.toString(), CryptoKeyUtil.getKey(AppConstants.cachedToken));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the encrypted blob travels, as a single form field named parameters; the server
        // sees none of the individual fields in clear form.
        Map<String, Object> fieldsMap = new HashMap<>();
        fieldsMap.put("parameters", parameters);
        String defUrl = "http://www.service.example:18080/appmanage/start/v2";

        // The default URL is passed through HttpUrlConfig.getNewUrlByDefUrl before use, and the
        // mapped value is what both the request and the callback label receive.
        defUrl = HttpUrlConfig.getNewUrlByDefUrl(defUrl);
        Call call = getIRequest(IRequest.class, false, "getStart").postByUrlAndMap(defUrl, fieldsMap);
        // getCallBackByCheck receives the URL as a label, a tag naming the request, the listener
        // that handles a checked response, and a lambda that repeats this whole method with the
        // same arguments. Repeating the method rebuilds and re-encrypts the payload rather than
        // reusing the old Call.
        call.enqueue(getCallBackByCheck(defUrl, "getStart", httpCallback, new OnCheckedListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result, CryptoKeyUtil.getKey(AppConstants.cachedToken));
                StartResult info = new Gson().fromJson(desResult, new TypeToken<StartResult>() {
                }.getType());
                Logger.debug("getStart info===" + desResult);
                callBackSuccess(httpCallback, info);
            }
        }, () -> getStart(context, httpCallback)));
        return call;
    }

    //用户意见反馈
    public static void postFeedBack(final Activity activity, final String contact, final String des, final RequestCallback<Boolean> httpBooleanCallback) {
        if (activity == null || TextUtils.isEmpty(des)) {
            callBackFail(httpBooleanCallback, ErrorCodes.CODE_INVALID_PARAMS, ErrorCodes.getErrorMessage(ErrorCodes.CODE_INVALID_PARAMS));
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The metrics come from the activity's default display through getWindowManager, which is
        // why an Activity rather than any Context is required.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int densityDpi = displayMetrics.densityDpi;

        // For a 1080 by 2340 screen at 440 dpi and the text slow, description becomes
        // (1080x2340_440)：slow, joined with a full-width colon.
        String description = "(" + displayMetrics.widthPixels + "x"
                + displayMetrics.heightPixels + "_" + densityDpi + ")"
                + "：" + des;

        JSONObject jsonObject = new JSONObject();
        String parameters = "";
        try {
            // device holds 渠, then the channel, then the model and brand joined by an underscore
            // in parentheses; with channel c1, model M1 and brand B the value is 渠c1(M1_B).
            String device = "渠" + ChannelUtil.getChannel() + "(" + DeviceUtil.getDeviceModel(activity)
                    + "_" + DeviceUtil.getDeviceBrand(activity) + ")";
            jsonObject.put("appKey", "YOUR_APP_KEY");
            // The logged-in user id is preferred, and only when it is empty does DeviceUtil's
            // device id fill deviceId.
            jsonObject.put("deviceId", !TextUtils.isEmpty(UserInfoManager.getUserId()) ? UserInfoManager.getUserId() : DeviceUtil.getDeviceId(activity));
            jsonObject.put("device", device);
            jsonObject.put("contact", contact);
            jsonObject.put("description", description);
            jsonObject.put("versionCode", AppUtils.getVersionCode(activity, activity.getPackageName()));
            jsonObject.put("channel", ChannelUtil.getChannel());
            parameters = CryptoUtil.encrypt(jsonObject.toString(), CryptoKeyUtil.getKey(AppConstants.cachedToken));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> fieldsMap = new HashMap<>();
        fieldsMap.put("parameters", parameters);
        String defName = "http://www.service.example:18080/appmanage/feedBack/v2";

        defName = HttpUrlConfig.getNewUrlByDefUrl(defName);

        // httpRequest takes the IRequest method name and that method's arguments as a list. The
        // order, URL then map, matches the postByUrlAndMap(url, map) calls made directly elsewhere
        // in this class. The TypeToken names the envelope type that wraps the callback's Boolean.
        List<Object> paramList = new ArrayList<>();
        paramList.add(defName);
        paramList.add(fieldsMap);
        httpRequest("postByUrlAndMap", paramList, new TypeToken<BaseResponseModel<Boolean>>() {
        }.getType(), httpBooleanCallback, () -> postFeedBack(activity, contact, des, httpBooleanCallback));
    }

    //权限时间
    public static Call getPermissionTime(RequestCallback<PermissionTime> httpCallback) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        String parameters = "";
        try {
            final String appKey = "YOUR_APP_KEY";
            jsonObject.put("appKey", appKey);
            // getDeviceId is called here with the application context and a second argument of
            // false, unlike the one-argument calls elsewhere in this class.
            jsonObject.put("deviceId", DeviceUtil.getDeviceId(MyApplication.getAppContext(), false));
            parameters = CryptoUtil.encrypt(jsonObject.toString(), CryptoKeyUtil.getKey(AppConstants.cachedToken));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> fieldsMap = new HashMap<>();
        fieldsMap.put("parameters", parameters);
        String defUrl = "http://www.service.example:18080/appmanage/permission";

        defUrl = HttpUrlConfig.getNewUrlByDefUrl(defUrl);
        Call call = getIRequest(IRequest.class, true, "getPermissionTime").postByUrlAndMap(defUrl, fieldsMap);
        call.enqueue(getCallBackByCheck(defUrl, "getPermissionTime", httpCallback, new OnCheckedListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                // If the body is not a valid envelope, fromJson throws JsonSyntaxException, which
                // onCheckedOk declares. The exception therefore propagates to the helper that
                // invoked the listener instead of reaching callBackSuccess.
                BaseResponseModel<PermissionTime> info = new Gson().fromJson(result, new TypeToken<BaseResponseModel<PermissionTime>>() {
                }.getType());
                Logger.debug("getPermissionTime info===" + info.getResult());
                callBackSuccess(httpCallback, info.getResult());
            }
        }, () -> getPermissionTime(httpCallback)));
        return call;
    }

    //广告配置属性
    public static Call getAdProperty(Context context, RequestCallback<List<AdProperty>> httpCallback) {
        Map<String, Object> fieldsMap = new HashMap<>();
        String defUrl = "http://www.service.example:18080/appmanage/adProperty";
        final String appKey = "YOUR_APP_KEY";
        fieldsMap.put("appKey", appKey);
        ChannelUtil.init();
        fieldsMap.put("channel", ChannelUtil.getChannel());
        fieldsMap.put("versionCode", AppUtils.getVersionCode(context, context.getPackageName()));
        // The network check runs after the map is built but before any call is made. With no
        // connection, the callback fails with CODE_NET_DISCONNECTED and null is returned, so
        // callers must null-check the returned Call.
        if (!NetworkUtil.isNetworkAvailable(MyApplication.getAppContext())) {
            callBackFail(httpCallback, ErrorCodes.CODE_NET_DISCONNECTED, ErrorCodes.getErrorMessage(ErrorCodes.CODE_NET_DISCONNECTED));
            return null;
        }
        defUrl = HttpUrlConfig.getNewUrlByDefUrl(defUrl);
        // allUrl joins the fields into a query string only for the log line and as the label given
        // to getCallBackByCheck; the request itself posts defUrl with the map as form fields.
        String allUrl = defUrl + "?" + mapToParamString(fieldsMap);
        Logger.debug(TAG + " getAdProperty allUrl=" + allUrl);
        Call call = getIRequest(IRequest.class, false, "getAdProperty").postByUrlAndMap(defUrl, fieldsMap);
        call.enqueue(getCallBackByCheck(allUrl, "getAdProperty", httpCallback, new OnCheckedListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                // The raw response is cached under key_ad_property before parsing, so the stored
                // text is exactly what the server sent even if the parse on the next line throws.
                SharedPrefs.put(context, "key_ad_property", result);
                // JsonUtil.parseResponse is used here instead of Gson directly, and the result is
                // taken as parsed, with no desResultString step.
                BaseResponseModel<List<AdProperty>> baseResponseModel = JsonUtil.parseResponse(result, new TypeToken<BaseResponseModel<List<AdProperty>>>() {
                }.getType());
                callBackSuccess(httpCallback, baseResponseModel.getResult());
            }
        }, () -> getAdProperty(context, httpCallback)));
        return call;
    }


    /**
     * 获得VIP商品信息
     */
    public static Call getVipGoods(final RequestCallback<List<VipGood>> httpCallback) {
        Call<ResponseBody> call = getIRequest(IRequest.class, false, "getVipGoods").getVipGoods();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String responseString = "";
                try {
                    // Retrofit's body() is null for a non-successful HTTP status. That case throws
                    // inside the try and is reported like a parse error, with code 1202.
                    responseString = response.body().string();
                    // checkResponseRight decides success from the body text. On a rejected
                    // response, the error code and message are read from the same text and passed
                    // to callBackFail.
                    if (checkResponseRight(responseString)) {
                        String desResult = desResultString(responseString);
                        List<VipGood> vipGoodList = new Gson().fromJson(desResult, new TypeToken<List<VipGood>>() {
                        }.getType());
                        callBackSuccess(httpCallback, vipGoodList);
                    } else {
                        callBackFail(httpCallback, getResponseCode(responseString), getMsgDetail(responseString));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception from reading the body, decrypting or parsing is reported
                    // together with the raw text through postExceptionByOnSuccess, and only then
                    // does the caller get code 1202.
                    postExceptionByOnSuccess("https://pay.service.example/xueba/pay/goodsInfo", responseString, e);
                    callBackFail(httpCallback, "1202", ErrorCodes.getErrorMessage("1202"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                // Transport-level failures that Retrofit routes to onFailure, such as no
                // connection, a timeout or a cancelled call, all map to code 1002.
                callBackFail(httpCallback, "1002", ErrorCodes.getErrorMessage("1002"));
            }
        });
        return call;
    }

    /**
     * Requests a payment pre-order for goodsId. The JSON payload holding userId, goodsId and their
     * signature is encrypted with the cachedVersion key, the same key the one-argument
     * desResultString uses to decrypt the WxPrePay reply.
     */
    public static Call getVipPrePay(int goodsId, final RequestCallback<WxPrePay> httpCallback) {
        JSONObject jsonObject = new JSONObject();
        String parameters = "";
        try {
            jsonObject.put("userId", UserInfoManager.getUserId());
            jsonObject.put("goodsId", goodsId);
            // The signature covers the user id and then goodsId as decimal text; for user u1 and
            // goods 3, the joined fields are u1 then 3.
            final String signStr = SignUtil.sign(SignUtil.joinFields(new String[]{UserInfoManager.getUserId(), goodsId + ""}));
            jsonObject.put("sign", signStr);
            parameters = CryptoUtil.encrypt(jsonObject.toString(), CryptoKeyUtil.getKey(AppConstants.cachedVersion));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> fieldsMap = new HashMap<>();
        fieldsMap.put("parameters", parameters);
        // IRequest.getVipPrePay takes only the field map, so the endpoint comes from the IRequest
        // declaration and no URL is built here.
        Call<ResponseBody> call = getIRequest(IRequest.class, true, "getVipPrePay").getVipPrePay(fieldsMap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String responseString = "";
                try {
                    responseString = response.body().string();
                    if (HttpRequestHelper.checkResponseRight(responseString)) {//请求成功
                        String desResult = desResultString(responseString);
                        WxPrePay wxPrePay = new Gson().fromJson(desResult, new TypeToken<WxPrePay>() {
                        }.getType());
                        callBackSuccess(httpCallback, wxPrePay);
                    } else {
                        callBackFail(httpCallback, HttpRequestHelper.getResponseCode(responseString), HttpRequestHelper.getMsgDetail(responseString));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    postExceptionByOnSuccess("https://pay.service.example/xueba/pay/prePay", responseString, e);
                    callBackFail(httpCallback, "1202", ErrorCodes.getErrorMessage("1202"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                callBackFail(httpCallback, "1002", ErrorCodes.getErrorMessage("1002"));
            }
        });
        return call;
    }

    //解密方法
    public static String desResultString(String response) {
        if (TextUtils.isEmpty(response)) {
            return response;
        }
        String responseString = response;
        Logger.debug("desResultString  responseString=" + responseString);
        BaseResponseModel<String> baseResponseModel = new Gson().fromJson(responseString, new TypeToken<BaseResponseModel<String>>() {
        }.getType());
        String desResult = CryptoUtil.decrypt(baseResponseModel.getResult(), CryptoKeyUtil.getKey(AppConstants.cachedVersion));
        return desResult;
    }

    /**
     * 获取用户信息
     */
    public static Call getUserByDeviceId(final RequestCallback<UserInfo> httpCallback) {
        callBackFail(httpCallback, ErrorCodes.CODE_SERVER_CONNECT_FAILED, "");
        return null;
    }

    /**
     * 根据用户userId获取用户信息
     */
    public static Call getUserByUserId(RequestCallback<UserInfo> httpCallback) {
        // Delegates with isShowEnsureLoginDialog set to true.
        return getUserByUserId(true, httpCallback);
    }

    /**
     * 根据用户userId获取用户信息
     */
    public static Call getUserByUserId(boolean isShowEnsureLoginDialog, RequestCallback<UserInfo> httpCallback) {
        callBackFail(httpCallback, ErrorCodes.CODE_SERVER_CONNECT_FAILED, "");
        return null;
    }

    /**
     * 根据微信openId获取用户信息
     */
    public static Call getUserByWxOpenId(final String openId, final RequestCallback<UserInfo> httpCallback) {
        String url = "http://www.service.example:18080/ztcg/user/info/openId/";
        // openId is appended after the base URL has been mapped, so getNewUrlByDefUrl only ever
        // sees the fixed path and never the id.
        url = HttpUrlConfig.getNewUrlByDefUrl(url) + openId;
        Call call = getIRequest(IRequest.class, true, "getUserByWxOpenId").getByUrl(url);
        call.enqueue(getCallBackByCheck(url, "getUserByWxOpenId", httpCallback, new OnCheckedListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);
                UserInfo userInfo = new Gson().fromJson(desResult, new TypeToken<UserInfo>() {
                }.getType());
                Logger.debug("getUserByWxOpenId desResult=" + desResult);
                callBackSuccess(httpCallback, userInfo);
            }
        }, () -> getUserByWxOpenId(openId, httpCallback)));
        return call;
    }

    /**
     * 注册用户
     */
    public static Call registerUser(final UserInfo userInfo, final RequestCallback<OperateUserInfo> httpCallback) {
        String deviceId = DeviceUtil.getDeviceId(MyApplication.getAppContext());
        // An empty name becomes 游客, and that defaulted value is both sent and signed, so the
        // payload and the signature always agree on the name.
        String name = TextUtils.isEmpty(userInfo.getName()) ? "游客" : userInfo.getName();
        JSONObject jsonObject = new JSONObject();
        String parameters = "";
        try {
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("name", name);
            // The signed fields are deviceId and then name, in that order.
            final String sign = SignUtil.sign(SignUtil.joinFields(new String[]{deviceId, name}));
            jsonObject.put("sign", sign);
            parameters = CryptoUtil.encrypt(jsonObject.toString(), CryptoKeyUtil.getKey(AppConstants.cachedVersion));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> fieldsMap = new HashMap<>();
        fieldsMap.put("parameters", parameters);
        String defName = "http://www.service.example:18080/ztcg/user/register";

        defName = HttpUrlConfig.getNewUrlByDefUrl(defName);
        Call call = getIRequest(IRequest.class, true, "registerUser").postByUrlAndMap(defName, fieldsMap);
        call.enqueue(getCallBackByCheck(defName, "registerUser", httpCallback, new OnCheckedListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);
                OperateUserInfo operateUserInfo = new Gson().fromJson(desResult, new TypeToken<OperateUserInfo>() {
                }.getType());
                Logger.debug("registerUser operateUserInfo=" + operateUserInfo);
                callBackSuccess(httpCallback, operateUserInfo);
            }
        }, () -> registerUser(userInfo, httpCallback)));
        return call;
    }

    /**
     * 更新用户信息
     */
    public static void updateUserInfoCheck(final UserInfo userInfo, final RequestCallback<OperateUserInfo> httpCallback) {
        UserInfoManager.ensureLoggedIn((isLogin, msg) -> {
            if (isLogin) {
                // A missing uuid is filled from the stored user, which mutates the caller's
                // UserInfo object before it is sent and before any retry reuses it.
                if (TextUtils.isEmpty(userInfo.getUuid())) {
                    userInfo.setUuid(UserInfoManager.getUserInfo().getUuid());
                }
                updateUserInfo(userInfo, httpCallback);
            }
        });
    }

    /**
     * 更新用户信息
     */
    private static Call updateUserInfo(final UserInfo userInfo, final RequestCallback<OperateUserInfo> httpCallback) {
        String deviceId = DeviceUtil.getDeviceId(MyApplication.getAppContext());
        String name = TextUtils.isEmpty(userInfo.getName()) ? "游客" : userInfo.getName();
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        String parameters = "";
        try {
            jsonObject.put("uuid", userInfo.getUuid());
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("name", name);
            jsonObject.put("introduce", userInfo.getIntroduce());
            jsonObject.put("sex", userInfo.getSex());
            jsonObject.put("gold", userInfo.getGold());
            jsonObject.put("otherInfos", userInfo.getOtherInfos());
            jsonObject.put("gameInfos", userInfo.getGameInfos());
            // A null updateKey is sent as an empty string. The other fields are put as they are,
            // and org.json's put drops a key whose value is null, so such a field is simply absent
            // from the payload.
            jsonObject.put("updateKey", userInfo.getUpdateKey() == null ? "" : userInfo.getUpdateKey());
            // The signed fields are uuid, the defaulted name and gameInfos, in that order, so the
            // signature covers the same name value that the payload carries.
            final String sign = SignUtil.sign(SignUtil.joinFields(new String[]{userInfo.getUuid(), name, userInfo.getGameInfos()}));
            jsonObject.put("sign", sign);
            parameters = CryptoUtil.encrypt(jsonObject.toString(), CryptoKeyUtil.getKey(AppConstants.cachedVersion));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> fieldsMap = new HashMap<>();
        fieldsMap.put("parameters", parameters);
        String defName = "http://www.service.example:18080/ztcg/user/update";

        defName = HttpUrlConfig.getNewUrlByDefUrl(defName);
        Call call = getIRequest(IRequest.class, true, "updateUserInfo").postByUrlAndMap(defName, fieldsMap);
        call.enqueue(getCallBackByCheck(defName, "updateUserInfo", httpCallback, new OnCheckedListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);
                OperateUserInfo operateUserInfo = new Gson().fromJson(desResult, new TypeToken<OperateUserInfo>() {
                }.getType());
                // Local state changes only when the reply carries a user. In that case the
                // data-changed flag is cleared and the returned user is saved before the caller's
                // callback runs, so the callback already sees the saved profile. A null
                // operateUserInfo still reaches callBackSuccess.
                if (operateUserInfo != null && operateUserInfo.getUserInfo() != null) {
                    UserInfoService.setDataChanged(false);
                    Logger.debug("updateUserInfo getUserInfo=" + operateUserInfo.getUserInfo());
                    UserInfoManager.saveUserInfo(operateUserInfo.getUserInfo());
                }
                callBackSuccess(httpCallback, operateUserInfo);
                Logger.debug("updateUserInfo desResult=" + desResult);
                Logger.debug("updateUserInfo operateUserInfo=" + operateUserInfo);
            }
        }, () -> updateUserInfo(userInfo, httpCallback)));
        return call;
    }

    /**
     * 绑定微信用户
     *
     * @param weiXinOpenID
     */
    public static Call bindWxOpenId(String weiXinOpenID, final RequestCallback<OperateUserInfo> httpCallback) {
        // Precondition: a user must already be stored, since getUuid is called directly on the
        // result of getUserInfo().
        UserInfo userInfo = UserInfoManager.getUserInfo();
        Map<String, Object> fieldsMap = new HashMap<>();
        fieldsMap.put("userId", userInfo.getUuid());
        fieldsMap.put("weiXinOpenID", weiXinOpenID);
        // The signed fields are the user's uuid and then the open id.
        fieldsMap.put("sign", SignUtil.sign(SignUtil.joinFields(new String[]{userInfo.getUuid(), weiXinOpenID})));

        String defName = "http://www.service.example:18080/ztcg/user/bind/openId";

        defName = HttpUrlConfig.getNewUrlByDefUrl(defName);
        Call call = getIRequest(IRequest.class, false, "bindWxOpenId").postByUrlAndMap(defName, fieldsMap);
        call.enqueue(getCallBackByCheck(defName, "bindWxOpenId", httpCallback, new OnCheckedListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);
                OperateUserInfo operateUserInfo = new Gson().fromJson(desResult, new TypeToken<OperateUserInfo>() {
                }.getType());
                Logger.debug("bindWxOpenId operateUserInfo=" + operateUserInfo);
                if (operateUserInfo != null && operateUserInfo.getUserInfo() != null) {
                    UserInfoManager.saveUserInfo(operateUserInfo.getUserInfo());
                }
                callBackSuccess(httpCallback, operateUserInfo);
            }
        }, () -> bindWxOpenId(weiXinOpenID, httpCallback)));
        return call;

    }

    //用户奖励
    public static Call requestUserAward(Context context, final RequestCallback<List<UserAward>> httpCallback) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        String parameters = "";
        try {
            final String appKey = "YOUR_APP_KEY";
            jsonObject.put("appKey", appKey);
            jsonObject.put("deviceId", DeviceUtil.getDeviceId(context));
            parameters = CryptoUtil.encrypt(jsonObject.toString(), CryptoKeyUtil.getKey(AppConstants.cachedToken));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> fieldsMap = new HashMap<>();
        fieldsMap.put("parameters", parameters);
        String defUrl = "http://www.service.example:18080/appmanage/userAward/v2";

        defUrl = HttpUrlConfig.getNewUrlByDefUrl(defUrl);

        String allUrl = defUrl + "?" + mapToParamString(fieldsMap);
        Logger.debug(TAG + " requestUserAward allUrl=" + allUrl);
        Call call = getIRequest(IRequest.class, true, "requestUserAward").postByUrlAndMap(defUrl, fieldsMap);
        call.enqueue(getCallBackByCheck(allUrl, "requestUserAward", httpCallback, new OnCheckedListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                Logger.debug(TAG + " requestUserAward responseString=" + responseString);
                List<UserAward> userAwards = AwardProcessor.parseUserAwards(responseString);
                callBackSuccess(httpCallback, userAwards);
            }
        }, () -> requestUserAward(context, httpCallback)));
        return call;
    }

    /**
     * 更新用户地区
     */
    public static void updateUserCityCheck(final String provinceCode, final String cityCode, final RequestCallback<OperateUserInfo> httpCallback) {
        UserInfoManager.ensureLoggedIn((isLogin, msg) -> {
            if (isLogin) {
                updateUserCity(provinceCode, cityCode, httpCallback);
            }
        });
    }

    /**
     * 更新用户地区
     *
     * @param provinceCode
     * @param cityCode
     */
    private static Call updateUserCity(String provinceCode, String cityCode, final RequestCallback<OperateUserInfo> httpCallback) {
        Map<String, Object> fieldsMap = new HashMap<>();
        String userId = UserInfoManager.getUserInfo().getUuid();
        fieldsMap.put("userId", userId);
        fieldsMap.put("provinceCode", provinceCode);
        fieldsMap.put("cityCode", cityCode);
        String defName = "http://www.service.example:18080/ztcg/user/update/city";
        defName = HttpUrlConfig.getNewUrlByDefUrl(defName);
        fieldsMap.put("sign", SignUtil.sign(SignUtil.joinFields(new String[]{userId, provinceCode, cityCode})));
        Call call = getIRequest(IRequest.class, false, "updateUserCity").postByUrlAndMap(defName, fieldsMap);
        call.enqueue(getCallBackByCheck(defName, "updateUserCity", httpCallback, new OnCheckedListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);
                OperateUserInfo operateUserInfo = new Gson().fromJson(desResult, new TypeToken<OperateUserInfo>() {
                }.getType());
                callBackSuccess(httpCallback, operateUserInfo);
            }
        }, () -> updateUserCity(provinceCode, cityCode, httpCallback)));
        return call;
    }

    /**
     * 修改头像
     *
     * @param headImgFile
     */
    public static void uploadHeadImgCheck(final File headImgFile, final RequestCallback<OperateUserInfo> httpCallback) {
        UserInfoManager.ensureLoggedIn((isLogin, msg) -> {
            if (isLogin) {
                uploadHeadImg(headImgFile, httpCallback);
            }
        });
    }

    /**
     * 更新头像
     *
     * @param headImgFile
     */
    private static Call uploadHeadImg(File headImgFile, final RequestCallback<OperateUserInfo> httpCallback) {
        // This check comes first, before any request body is built. Offline, the callback fails
        // with CODE_NET_DISCONNECTED and null is returned.
        if (!NetworkUtil.isNetworkAvailable(MyApplication.getAppContext())) {
            callBackFail(httpCallback, ErrorCodes.CODE_NET_DISCONNECTED, ErrorCodes.getErrorMessage(ErrorCodes.CODE_NET_DISCONNECTED));
            return null;
        }
        String userId = UserInfoManager.getUserInfo().getUuid();

        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), headImgFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("headImg", headImgFile.getName(), requestFile);

        Map<String, RequestBody> fieldsMap = new HashMap<>();
        fieldsMap.put("userId", RequestBody.create(MediaType.parse("text/plain"), userId));
        final String signStr = SignUtil.sign(SignUtil.joinFields(new String[]{userId}));
        fieldsMap.put("sign", RequestBody.create(MediaType.parse("text/plain"), signStr));

        // allUrl is not passed to updateHeadImg, whose endpoint comes from IRequest; here it
        // serves only the log line and the label for getCallBackByCheck.
        String allUrl = "http://www.service.example:18080/ztcg/user/headImg/upload";

        allUrl = HttpUrlConfig.getNewUrlByDefUrl(allUrl);
        Logger.debug(TAG + " uploadHeadImg allUrl=" + allUrl);
        Call call = getIRequest(IRequest.class, false, "updateHeadImg").updateHeadImg(fieldsMap, body);
        call.enqueue(getCallBackByCheck(allUrl, "updateHeadImg", httpCallback, new OnCheckedListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) {
                String desResult = desResultString(result);
                OperateUserInfo operateUserInfo = new Gson().fromJson(desResult, new TypeToken<OperateUserInfo>() {
                }.getType());
                callBackSuccess(httpCallback, operateUserInfo);
            }
        }, () -> uploadHeadImg(headImgFile, httpCallback)));
        return call;
    }

    /**
     * 添加经验
     *
     * @param exp
     * @param httpCallback
     */
    public static Call addExp(final int exp, final RequestCallback<OperateUserInfo> httpCallback) {
        Map<String, Object> fieldsMap = new HashMap<>();
        String userId = UserInfoManager.getUserInfo().getUuid();
        long timestamp = System.currentTimeMillis();
        fieldsMap.put("userId", userId);
        fieldsMap.put("exp", exp);
        fieldsMap.put("timestamp", timestamp);
        fieldsMap.put("sign", SignUtil.sign(SignUtil.joinFields(new String[]{userId, exp + "", timestamp + ""})));
        String defName = "http://www.service.example:18080/ztcg/user/add/exp";
        defName = HttpUrlConfig.getNewUrlByDefUrl(defName);

        Call call = getIRequest(IRequest.class, false, "addExp").postByUrlAndMap(defName, fieldsMap);
        call.enqueue(getCallBackByCheck(defName, "addExp", httpCallback, new OnCheckedListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);
                Logger.debug("updateUserInfo exp desResult=" + desResult);
                OperateUserInfo info = new Gson().fromJson(desResult, new TypeToken<OperateUserInfo>() {
                }.getType());
                Logger.debug("updateUserInfo exp info=" + info);
                // The use count for TYPE_USE_EXP grows by exp only after a checked successful
                // reply, and before the caller is told.
                AppStoreManager.addFunctionUseCount(ASUserValidFunction.TYPE_USE_EXP, exp);
                callBackSuccess(httpCallback, info);

            }
        }, () -> addExp(exp, httpCallback)));
        return call;
    }

    /**
     * 问答纠错
     *
     * @param isSingleChoice
     * @param questionId     问题ID
     * @param course
     * @param reason
     * @param callback
     */
    public static Call qaJiuCuo(boolean isSingleChoice, String questionId, String course,
                                String reason, RequestCallback<Boolean> callback) {
        Map<String, Object> fieldsMap = new HashMap<>();
        String userId = UserInfoManager.getUserInfo().getUuid();
        fieldsMap.put("userId", userId);
        fieldsMap.put("questionId", questionId);
        fieldsMap.put("course", course);
        fieldsMap.put("reason", reason);
        String sign = isSingleChoice ? SignUtil.signFields(userId, questionId, course) : "";
        fieldsMap.put("sign", sign);
        String signUrl = isSingleChoice ? "http://www.service.example:18080/ztcg/question/correct"
                : "http://www.service.example:18080/xueba/question/correct";
        List<Object> list = new ArrayList<>();
        list.add(signUrl);
        list.add(fieldsMap);
        return httpRequest("postByUrlAndMap", list, new TypeToken<BaseResponseModel<Boolean>>() {
        }.getType(), callback, null);
    }


    /**
     * 禁言接口
     *
     * @param muteUserId 被禁言的UserId
     * @param muteDay    禁言天数
     * @param reason     禁言理由
     * @param callback
     */
    public static Call muteUser(String muteUserId, int muteDay, String reason,
                                RequestCallback<Boolean> callback) {
        Map<String, Object> fieldsMap = new HashMap<>();
        String userId = UserInfoManager.getUserId();
        fieldsMap.put("userId", userId);
        fieldsMap.put("muteUserId", muteUserId);
        fieldsMap.put("muteDay", muteDay);
        fieldsMap.put("reason", reason);
        String sign = SignUtil.sign(SignUtil.joinFields(new String[]{userId, muteUserId, muteDay + ""}));
        fieldsMap.put("sign", sign);
        String signUrl = "http://www.service.example:18080/xueba/admin/mute";
        signUrl = HttpUrlConfig.getNewUrlByDefUrl(signUrl);

        List<Object> list = new ArrayList<>();
        list.add(signUrl);
        list.add(fieldsMap);
        return httpRequest("postByUrlAndMap", list, new TypeToken<BaseResponseModel<Boolean>>() {
        }.getType(), callback, () -> muteUser(muteUserId, muteDay, reason, callback));
    }

    /**
     * 获取其他玩法的排行榜
     *
     * @param gameType
     * @param httpCallback
     */
    public static Call getOtherGameRankList(String gameType, final RequestCallback<RankListResponse> httpCallback) {
        String userId = UserInfoManager.getUserInfo().getUuid();
        String sigStr = SignUtil.sign(SignUtil.joinFields(new String[]{userId, gameType}));
        Map<String, Object> fieldsMap = new HashMap<>();
        fieldsMap.put("userId", userId);
        fieldsMap.put("gameType", gameType);
        fieldsMap.put("sign", sigStr);
        String url = "http://www.service.example:18080/ztcg/rank/other";

        url = HttpUrlConfig.getNewUrlByDefUrl(url);
        Call call = getIRequest(IRequest.class, true, "getOtherGameRankList").postByUrlAndMap(url, fieldsMap);
        call.enqueue(getCallBackByCheck(url, "getOtherGameRankList", httpCallback, (call1, result) -> {
            String desResult = desResultString(result);
            Logger.debug("getOtherGameRankList desResult=" + desResult);
            RankListResponse rankListResponse = new Gson().fromJson(desResult, new TypeToken<RankListResponse>() {
            }.getType());
            Logger.debug("getOtherGameRankList rankListResponse=" + rankListResponse);
            callBackSuccess(httpCallback, rankListResponse);
        }, () -> getOtherGameRankList(gameType, httpCallback)));
        return call;
    }

    //开始赚钱数据获取
    public static void getMakeMoneyData(Context context, final RequestCallback<EarnGoldTasks> httpCallback) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        String parameters = "";
        try {
            final String appKey = "YOUR_APP_KEY";
            jsonObject.put("appKey", appKey);
            jsonObject.put("deviceId", UserInfoManager.getUserId());
            jsonObject.put("versionCode", AppUtils.getVersionCode(context, context.getPackageName()));
            jsonObject.put("channel", ChannelUtil.getChannel());
            parameters = CryptoUtil.encrypt(jsonObject.toString(), CryptoKeyUtil.getKey(AppConstants.cachedToken));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> fieldsMap = new HashMap<>();
        fieldsMap.put("parameters", parameters);
        String defUrl = "http://www.service.example:18080/appmanage/app/info/v2";

        defUrl = HttpUrlConfig.getNewUrlByDefUrl(defUrl);
        List<Object> paramList = new ArrayList<>();
        paramList.add(defUrl);
        paramList.add(fieldsMap);
        httpRequest("postByUrlAndMap", paramList, new TypeToken<BaseResponseModel<EarnGoldTasks>>() {
        }.getType(), httpCallback, () -> getMakeMoneyData(context, httpCallback));
    }

    //应用安装请求
    public static void postInstallApp(Context context, String pageName, final RequestCallback<EGInstall> httpCallback) {

        org.json.JSONObject jsonObject = new org.json.JSONObject();
        String parameters = "";
        try {
            final String appKey = "YOUR_APP_KEY";
            jsonObject.put("appKey", appKey);
            jsonObject.put("deviceId", UserInfoManager.getUserId());
            jsonObject.put("packageName", pageName);
            parameters = CryptoUtil.encrypt(jsonObject.toString(), CryptoKeyUtil.getKey(AppConstants.cachedToken));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> fieldsMap = new HashMap<>();
        fieldsMap.put("parameters", parameters);
        String defUrl = "http://www.service.example:18080/appmanage/app/install/v2";

        List<Object> paramList = new ArrayList<>();
        paramList.add(defUrl);
        paramList.add(fieldsMap);
        httpRequest("postByUrlAndMap", paramList, new TypeToken<BaseResponseModel<EGInstall>>() {
        }.getType(), httpCallback, () -> postInstallApp(context, pageName, httpCallback));
    }

    //应用推荐
    public static void postCommentApp(Context context, final RequestCallback<EGRecomment> httpCallback) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        String parameters = "";
        try {
            final String appKey = "YOUR_APP_KEY";
            jsonObject.put("appKey", appKey);
            jsonObject.put("deviceId", UserInfoManager.getUserId());
            parameters = CryptoUtil.encrypt(jsonObject.toString(), CryptoKeyUtil.getKey(AppConstants.cachedToken));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> fieldsMap = new HashMap<>();
        fieldsMap.put("parameters", parameters);
        String defUrl = "http://www.service.example:18080/appmanage/app/comment/v2";

        List<Object> paramList = new ArrayList<>();
        paramList.add(defUrl);
        paramList.add(fieldsMap);
        httpRequest("postByUrlAndMap", paramList, new TypeToken<BaseResponseModel<EGRecomment>>() {
        }.getType(), httpCallback
                , () -> postCommentApp(context, httpCallback));
    }

    //应用分享请求
    public static void postShareApp(Context context, String pageName, String shareType, final RequestCallback<EGShare> httpCallback) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        String parameters = "";
        try {
            final String appKey = "YOUR_APP_KEY";
            jsonObject.put("appKey", appKey);
            jsonObject.put("deviceId", UserInfoManager.getUserId());
            jsonObject.put("packageName", pageName);
            jsonObject.put("shareType", shareType);
            parameters = CryptoUtil.encrypt(jsonObject.toString(), CryptoKeyUtil.getKey(AppConstants.cachedToken));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> fieldsMap = new HashMap<>();
        fieldsMap.put("parameters", parameters);
        String defUrl = "http://www.service.example:18080/appmanage/app/share/v2";

        List<Object> paramList = new ArrayList<>();
        paramList.add(defUrl);
        paramList.add(fieldsMap);
        httpRequest("postByUrlAndMap", paramList, new TypeToken<BaseResponseModel<EGShare>>() {
        }.getType(), httpCallback
                , () -> postShareApp(context, pageName, shareType, httpCallback));
    }


    /*************************************************** 下面是各种玩法数据的获取 *********************************************************/

    /**
     * 请求诗词详情
     *
     * @param poemId
     */
    public static Call reqPoemDetail(String poemId, final RequestCallback<PoemDetailInfo> httpCallback) {
        String userId = UserInfoManager.getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = System.currentTimeMillis() + "";
        }
        Map<String, Object> fieldsMap = new HashMap<>();
        fieldsMap.put("poemId", poemId);
        fieldsMap.put("userId", userId);
        fieldsMap.put("sign", SignUtil.signPair(poemId, userId));
        LogUtil.logDebug("reqPoemDetail  poemId=" + poemId + "  userId=" + userId);
        String url = "http://www.service.example:18080/poem/detail";
        Call call = getIRequest(IRequest.class, true, "reqPoemDetail").postByUrlAndMap(url, fieldsMap);
        call.enqueue(getCallBackByCheck(url, "reqPoemDetail", httpCallback, new OnCheckedListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result, CryptoKeyUtil.getKey(AppConstants.tempToken));
                LogUtil.logDebug("reqPoemDetail  desResult=" + desResult);
                PoemDetailInfo poemDetailInfo = new Gson().fromJson(desResult, new TypeToken<PoemDetailInfo>() {
                }.getType());
                callBackSuccess(httpCallback, poemDetailInfo);
            }
        }, null));
        return call;
    }


    /**
     * 根据id获取接龙列表
     *
     * @param levelId 接龙列表id
     */
    public static Call getIdiomSolitaire(final Context context, int levelId, final RequestCallback<IdiomSolareLevel> httpCallback) {
        Map<String, Object> fieldsMap = new HashMap<>();
        String defName = "http://www.service.example:18080/idiom/info/idiomSolitaire";
        defName = HttpUrlConfig.getNewUrlByDefUrl(defName);
        fieldsMap.put("id", levelId);
        Call call = getIRequest(IRequest.class, false, "getIdiomSolitaire").getByUrlAndMap(defName, fieldsMap);
        call.enqueue(getCallBackByCheck(defName, "getIdiomSolitaire", httpCallback, new OnCheckedListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) {
                try {
                    // A missing result or content key, or malformed JSON, throws
                    // org.json.JSONException, which is caught here and reported as
                    // CODE_PARSE_FAILED. A Gson JsonSyntaxException is not caught here and leaves
                    // onCheckedOk.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    // get(...).toString() turns the nested result object back into text so that it
                    // can be parsed again as its own JSONObject.
                    String resultStr = jsonObject.get("result").toString();
                    org.json.JSONObject resultJSONObject = new org.json.JSONObject(resultStr);
                    String content = resultJSONObject.get("content").toString();
                    String desResult = ChainInfoDao.decrypt(content);
                    IdiomSolareLevel idiomSolareLevel = new Gson().fromJson(desResult, new TypeToken<IdiomSolareLevel>() {
                    }.getType());
                    idiomSolareLevel = ChainInfoDao.fillIdiomDetails(context, idiomSolareLevel);
                    callBackSuccess(httpCallback, idiomSolareLevel);
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    callBackFail(httpCallback, ErrorCodes.CODE_PARSE_FAILED, ErrorCodes.getErrorMessage(ErrorCodes.CODE_PARSE_FAILED));
                }

            }
        }, () -> getIdiomSolitaire(context, levelId, httpCallback)));
        return call;
    }


    /**
     * 请求njjzw题目列表
     */
    public static Call reqNjjzwList(int startId, int endId, final RequestCallback<BQuestionList<ChoiceQuestion>> qaList) {
        Map<String, Object> fieldsMap = new HashMap<>();
        String userId = UserInfoManager.getUserInfo().getUuid();
        fieldsMap.put("userId", userId);
        fieldsMap.put("startId", startId);
        fieldsMap.put("endId", endId);
        fieldsMap.put("sign", SignUtil.signWithType(userId, startId + "", endId + "", "njjzw"));
        String defName = "http://www.service.example:18080/tw/question/njjzw/list";
        defName = HttpUrlConfig.getNewUrlByDefUrl(defName);
        Call call = getIRequest(IRequest.class, true, "reqNjjzwList").postByUrlAndMap(defName, fieldsMap);
        call.enqueue(getCallBackByCheck(defName, "reqNjjzwList", qaList, new OnCheckedListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);

                BQuestionList<ChoiceQuestion> info = new Gson().fromJson(desResult, new TypeToken<BQuestionList<ChoiceQuestion>>() {
                }.getType());
                //处理问题和解析里面的图片
                if (!CollectionUtil.isEmpty(info.getQuestionInfoList())) {
                    for (ChoiceQuestion question : info.getQuestionInfoList()) {
                        String questionHtml = NjjzwDatabase.buildImageHtml(question.getImages());
                        question.setQuestion(TextUtils.isEmpty(questionHtml) ? question.getQuestion() : question.getQuestion() + questionHtml);
                        String explainHtml = NjjzwDatabase.buildImageHtml(question.getExplainImages());
                        question.setExplain(TextUtils.isEmpty(explainHtml) ? question.getExplain() : question.getExplain() + explainHtml);
                    }
                }
                Logger.debug("reqNjjzwList info=" + info);
                callBackSuccess(qaList, info);

            }
        }, () -> reqNjjzwList(startId, endId, qaList)));
        return call;
    }

    /**
     * 请求nlxl题目列表
     *
     * @param startId
     * @param endId
     * @param qaList
     */
    public static Call reqNlxlList(int startId, int endId, final RequestCallback<BQuestionList<ChoiceQuestion>> qaList) {
        Map<String, Object> fieldsMap = new HashMap<>();
        String userId = UserInfoManager.getUserInfo().getUuid();
        fieldsMap.put("userId", userId);
        fieldsMap.put("startId", startId);
        fieldsMap.put("endId", endId);
        fieldsMap.put("sign", SignUtil.signWithType(userId, startId + "", endId + "", "nlxl"));
        String defName = "http://www.service.example:18080/tw/question/nlxl/list";
        defName = HttpUrlConfig.getNewUrlByDefUrl(defName);
        Call call = getIRequest(IRequest.class, true, "reqNlxlList").postByUrlAndMap(defName, fieldsMap);
        call.enqueue(getCallBackByCheck(defName, "reqNlxlList", qaList, new OnCheckedListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);
                BQuestionList<ChoiceQuestion> info = new Gson().fromJson(desResult, new TypeToken<BQuestionList<ChoiceQuestion>>() {
                }.getType());
                //图片处理（题目和解析的图片）
                if (!CollectionUtil.isEmpty(info.getQuestionInfoList())) {
                    for (ChoiceQuestion question : info.getQuestionInfoList()) {
                        String questionHtml = NlxlDatabase.buildImagesHtml(question.getImages());
                        question.setQuestion(TextUtils.isEmpty(questionHtml) ? question.getQuestion() : question.getQuestion() + questionHtml);
                        String explainHtml = NlxlDatabase.buildImagesHtml(question.getExplainImages());
                        question.setExplain(TextUtils.isEmpty(explainHtml) ? question.getExplain() : question.getExplain() + explainHtml);
                    }
                }
                Logger.debug("reqNlxlList qaList=" + info);
                callBackSuccess(qaList, info);
            }
        }, () -> reqNlxlList(startId, endId, qaList)));


        return call;
    }

    /**
     * 百科
     *
     * @param startId
     * @param endId
     * @param qaList
     */
    public static Call reqBaiKeList(int startId, int endId, final RequestCallback<BQuestionList<QaBaiKe>> qaList) {
        Map<String, Object> fieldsMap = new HashMap<>();
        String userId = UserInfoManager.getUserInfo().getUuid();
        fieldsMap.put("userId", userId);
        fieldsMap.put("startId", startId);
        fieldsMap.put("endId", endId);
        fieldsMap.put("sign", SignUtil.signWithType(userId, startId + "", endId + "", "bai_ke"));
        String defName = "http://www.service.example:18080/tw/question/bai_ke/list";
        defName = HttpUrlConfig.getNewUrlByDefUrl(defName);
        Call call = getIRequest(IRequest.class, true, "reqBaiKeList").postByUrlAndMap(defName, fieldsMap);
        call.enqueue(getCallBackByCheck(defName, "reqBaiKeList", qaList, new OnCheckedListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);
                BQuestionList<QaBaiKe> info = new Gson().fromJson(desResult, new TypeToken<BQuestionList<QaBaiKe>>() {
                }.getType());
                Logger.debug("reqBaiKeList info=" + info);
                callBackSuccess(qaList, info);
            }
        }, () -> reqBaiKeList(startId, endId, qaList)));
        return call;

    }

    /**
     * 随机QA列表
     *
     * @param httpCallback
     */
    public static Call reqSuiJiQAList(final RequestCallback<BQuestionList<ChoiceQuestion>> httpCallback) {
        Map<String, Object> fieldsMap = new HashMap<>();
        String userId = UserInfoManager.getUserInfo().getUuid();
        fieldsMap.put("userId", userId);
        String signStr = SignUtil.sign(SignUtil.joinFields(new String[]{userId, "random"}));
        fieldsMap.put("sign", signStr);
        String defName = "http://www.service.example:18080/tw/question/random/list";
        defName = HttpUrlConfig.getNewUrlByDefUrl(defName);
        Call call = getIRequest(IRequest.class, true, "reqSuiJiQAList").postByUrlAndMap(defName, fieldsMap);
        call.enqueue(getCallBackByCheck(defName, "reqSuiJiQAList", httpCallback, new OnCheckedListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);
                Logger.debug("reqSuiJiQAList desResult=" + desResult);
                BQuestionList<ChoiceQuestion> info = new Gson().fromJson(desResult, new TypeToken<BQuestionList<ChoiceQuestion>>() {
                }.getType());
                Logger.debug("reqSuiJiQAList info=" + info);
                callBackSuccess(httpCallback, info);
            }
        }, () -> reqSuiJiQAList(httpCallback)));
        return call;
    }

    /**
     * 获取汉字信息
     *
     * @param id           汉字的ID
     * @param httpCallback
     */
    public static Call getHanZiInfo(int id, final RequestCallback<BiShunHanZiInfo> httpCallback) {
        Map<String, Object> fieldsMap = new HashMap<>();
        fieldsMap.put("id", id);
        String signStr = SignUtil.sign(SignUtil.joinFields(new String[]{String.valueOf(id), "hanZi"}));
        fieldsMap.put("sign", signStr);
        String defName = "http://www.service.example:18080/shizi/hanZi";
        Call<ResponseBody> call = getIRequest(IRequest.class, true, "getHanZiInfo").getHanZiInfo(fieldsMap);
        call.enqueue(getCallBackByCheck(defName, "getHanZiInfo", httpCallback, new OnCheckedListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);
                BiShunHanZiInfo info = new Gson().fromJson(desResult, new TypeToken<BiShunHanZiInfo>() {
                }.getType());
                callBackSuccess(httpCallback, info);
            }
        }, null));
        return call;
    }
}
