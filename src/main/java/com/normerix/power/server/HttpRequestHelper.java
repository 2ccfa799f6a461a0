/*
 * Runs reflective Retrofit requests through IRequest and turns each JSON reply into a success or
 * failure callback. httpRequest and httpRequestWithCache build a logging IRequest and pass it to
 * httpRequestByRequestObject, which invokes the named interface method, builds a descriptive URL
 * and enqueues the Call with the checker from getCallBackByCheck. A reply counts as good only when
 * its msg field equals CODE_SUCCESS; good replies are parsed with Gson, optionally cached for
 * getCacheObject, and their result is delivered. Bad replies go to postExceptionByOnSuccess, which
 * either reports them or hands them to the main-thread tempHandler for postExceptionEvent to
 * upload.
 */
package com.normerix.power.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.brinotia.base.prefs.PrefsHelper;
import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.util.app.AppUtils;
import com.brinotia.base.util.app.DeviceUtil;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.TimeFormatter;
import com.brinotia.base.util.report.ErrorReporter;
import com.brinotia.base.util.crypto.CryptoKeyUtil;
import com.brinotia.base.util.crypto.CryptoUtil;
import com.brinotia.base.util.net.NetworkUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normerix.power.MyApplication;
import com.normerix.power.config.AppConstants;
import com.normerix.power.gold.StartDataCenter;
import com.normerix.power.model.response.BaseResponseModel;
import com.normerix.power.server.myrequst.HttpUrlConfig;
import com.normerix.power.server.myrequst.IRequest;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.util.appstore.ServerTimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpRequestHelper {
    protected static final String TAG = HttpRequestHelper.class.getSimpleName() + " ";

    /**
     * These are the field names read from each JSON reply. msg carries the status string that is
     * compared with CODE_SUCCESS, while code is only compared with "400", "500" and "200".
     */
    public static final String KEY_CODE = "code";
    public static final String KEY_MSG = "msg";
    public static final String KEY_MSGDETAIL = "msgDetail";
    public static final String KEY_RESULT = "result";
    public static final String KEY_SERVERTIME = "serverTime";

    /**
     * Event name that postNetException puts in the uploaded error payload.
     */
    public static final String event_httperror = "http_error";

    /**
     * url集合
     */
    public static List<String> crasheyeUploadedUrls = new ArrayList<>();


    /**
     * Receives what == 100 messages from postExceptionByOnSuccess, so postNetException always
     * starts on the main looper, whatever thread reported the error. msg.obj must be the report
     * text built by makeExcepMsg.
     */
    static Handler tempHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                String urlAndParams = (String) msg.obj;
                postNetException(urlAndParams);
            }
        }
    };

    /**
     * Delivers a result only when a callback was given. A null callback is logged instead of
     * dereferenced, so fire-and-forget requests may pass null.
     */
    protected static <T> void callBackSuccess(final RequestCallback<T> callback, final T t) {
        if (callback != null) {
            callback.onSuccess(t);
        } else {
            Logger.error(TAG + " callBackSuccess canceled by callback is null ");
        }
    }

    /**
     * Failure counterpart of callBackSuccess, with the same null handling. The code is always
     * passed as a string, whether it is an ErrorCodes value, an HTTP status or a server msg.
     */
    protected static void callBackFail(final RequestCallback callback, final String code, final String msg) {
        if (callback != null) {
            callback.onFailed(code, msg);
        } else {
            Logger.error(TAG + " callBackFail canceled by callback is null ");
        }
    }


    /**
     * Builds an unlogged Retrofit; the variant below logs with an empty tag, which prints the same
     * as a null tag.
     */
    protected static Retrofit buildDefRetrofitNoLog() {
        return buildDefRetrofit(false, null);
    }

    protected static Retrofit buildDefRetrofitLogDefTag() {
        return buildDefRetrofit(true, "");
    }

    /**
     * Builds a new OkHttpClient and Retrofit on every call, so no client is shared between
     * requests. Traffic bypasses any system proxy, the connect, read and write timeouts all use
     * HttpUrlConfig.TIMEOUT_SECONDS, and TLS uses the socket factory, trust manager and hostname
     * verifier supplied by SslHelper.
     */
    protected static Retrofit buildDefRetrofit(boolean isLog, final String tag) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY);

        builder.connectTimeout(HttpUrlConfig.TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.readTimeout(HttpUrlConfig.TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.writeTimeout(HttpUrlConfig.TIMEOUT_SECONDS, TimeUnit.SECONDS);

        builder.sslSocketFactory(SslHelper.getSslSocketFactory(), SslHelper.getTrustManager());
        builder.hostnameVerifier(SslHelper.getHostnameVerifier());
        // With isLog set, full request and response bodies are logged, and each line is prefixed
        // with the tag.
        if (isLog) {
            HttpLoggingInterceptor httpLoggingInterceptor =
                    new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            Logger.debug(TAG + (tag == null ? "" : tag) + "Request message=" + message);
                        }
                    });
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(httpLoggingInterceptor);
        }
        // The callback executor posts to the main looper, so every onResponse and onFailure from
        // getCallBackByCheck runs on the main thread, along with the caller callbacks they invoke.
        OkHttpClient client1 = builder.build();
        //创建Retrofit对象
        Retrofit retrofit = new Retrofit.Builder()
                .client(client1)
                // 回调回到主线程，与 Retrofit 在设备上的默认做法一致（Robolectric 下它认不出 Android）
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .baseUrl("http://api.server.example:18080/")
                .build();
        return retrofit;
    }

    /**
     * 包含了build
     */
    protected static <T> T getIRequest(Class<T> clazz, boolean isLog, final String tag) {
        // Each call builds a fresh client; the tag, which httpRequest sets to the method name,
        // prefixes every logged line.
        Retrofit retrofit = buildDefRetrofit(isLog, tag);
        return retrofit.create(clazz);
    }

    /**
     * Unlogged IRequest, and below it a logged one with an empty tag; both build a new Retrofit on
     * each call.
     */
    protected static IRequest getIRequestNoLog() {
        Retrofit retrofit = buildDefRetrofitNoLog();
        return retrofit.create(IRequest.class);
    }

    protected static IRequest getIRequestLogDefTag() {
        Retrofit retrofit = buildDefRetrofitLogDefTag();
        return retrofit.create(IRequest.class);
    }


    /**
     * Sends a request without caching: it passes a logging IRequest tagged with the method name,
     * plus null cache names, to httpRequestByRequestObject. It returns null when the network is
     * down, otherwise the Call that method returns.
     */
    public static <T> Call httpRequest(final String requestMethod, List<Object> methodArgumentList,
                                       final Type type,
                                       final RequestCallback<T> callback, ReRequestListener reRequestListener) {
        Call<ResponseBody> call = httpRequestByRequestObject(requestMethod, methodArgumentList, type,
                getIRequest(IRequest.class, true, requestMethod), null, null, callback
                , reRequestListener);
        return call;
    }

    /**
     * Works like httpRequest, but when cacheName and cacheKey are both non-empty, the raw reply of
     * a successful request is stored in preferences. getCacheObject can read it back with the
     * matching result type.
     */
    public static <T> Call httpRequestWithCache(final String requestMethod, List<Object> methodArgumentList,
                                                final String cacheName, final String cacheKey, final Type type,
                                                final RequestCallback<T> callback, ReRequestListener reRequestListener) {
        Call<ResponseBody> call = httpRequestByRequestObject(requestMethod, methodArgumentList, type,
                getIRequest(IRequest.class, true, requestMethod),
                cacheName, cacheKey, callback, reRequestListener);
        return call;
    }


    /**
     * Builds the Retrofit callback that every request uses. allUrl only labels the request for
     * logs, reports and the retry check, and finalRequestMethod may be null. Good replies go to
     * checkedListener, and every other path ends in callBackFail, except network failures to the
     * two known base addresses, which go to reRequestListener instead.
     */
    protected static retrofit2.Callback<ResponseBody> getCallBackByCheck(final String allUrl, final String finalRequestMethod,
                                                                         final RequestCallback callback, final OnCheckedListener checkedListener, final ReRequestListener reRequestListener) {
        return new retrofit2.Callback<ResponseBody>() {


            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A null response fails as CODE_SERVER_CONNECT_FAILED. Any status other than 200
                // fails with the status number as the code and the HTTP reason phrase as the
                // message, so a 404 gives code "404".
                if (response == null) {
                    callBackFail(callback, ErrorCodes.CODE_SERVER_CONNECT_FAILED, ErrorCodes.getErrorMessage(ErrorCodes.CODE_SERVER_CONNECT_FAILED));
                } else if (response.code() != 200) {
                    Logger.debug(TAG + " " + finalRequestMethod + " response.code()=" + response.code());
                    callBackFail(callback, response.code() + "", response.message());
                } else if (response.body() == null) {
                    // A 200 reply with no body gets code 1003, but with a fixed text instead of
                    // the message stored in ErrorCodes.
                    callBackFail(callback, ErrorCodes.CODE_EMPTY_RESPONSE_BODY, "网络未请求到内容信息");
                } else {
                    HttpUrlConfig.removeReqSuccessUrl(allUrl);
                    String responseString = "";
                    try {
                        // string() reads the whole body and can throw IOException, which the catch
                        // below turns into CODE_PARSE_FAILED. responseString is still "" in that
                        // case, so the report carries an empty response.
                        responseString = response.body().string();
                        if (finalRequestMethod != null) {
                            Logger.debug(TAG + " " + finalRequestMethod + " responseString=" + responseString);
                        }
                        // The server clock is updated from every 200 reply before the status check
                        // runs; a reply without serverTime passes 0.
                        ServerTimeUtil.updateServerTime(getServerTime(responseString));
                        // Only replies whose msg is "10000" reach checkedListener, and a null
                        // listener drops a good reply without calling the callback.
                        if (checkResponseRight(responseString)) {
                            if (checkedListener != null) {
                                checkedListener.onCheckedOk(call, responseString);
                            }
                        } else {
                            getResponseCode(responseString);
                            String errorCode = "";
                            String msgDetail = "";
                            // The failure code comes from msg and the detail from msgDetail.
                            // getString throws on a missing key, so {"msg":"12004"} gives
                            // errorCode "12004" with an empty detail, and a non-JSON reply gives
                            // two empty strings.
                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                errorCode = jsonObject.getString(KEY_MSG);
                                msgDetail = jsonObject.getString(KEY_MSGDETAIL);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callBackFail(callback, errorCode, msgDetail);
                            // Every failed reply is reported except errorCode 12010 from any
                            // method and CODE_AUTH_INVALID from bindWxOpenId. With a null method
                            // name the reply is always reported, labelled "null" followed by the
                            // colon and the URL.
                            if (finalRequestMethod != null) {
                                if ((!finalRequestMethod.equals("bindWxOpenId") || !errorCode.equals(ErrorCodes.CODE_AUTH_INVALID)) &&
                                        !errorCode.equals("12010")) {
                                    postExceptionByOnSuccess(finalRequestMethod + "：" + allUrl, responseString == null ? "" : responseString, null);
                                }
                            } else {
                                postExceptionByOnSuccess(finalRequestMethod + "：" + allUrl, responseString == null ? "" : responseString, null);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBackFail(callback, ErrorCodes.CODE_PARSE_FAILED, ErrorCodes.getErrorMessage(ErrorCodes.CODE_PARSE_FAILED));
                        postExceptionByOnSuccess(finalRequestMethod + "：" + allUrl, responseString, e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Logger.debug(TAG + " " + finalRequestMethod + "  allUrl=" + allUrl + " onFailure=" + t);
                // A retry is offered only when a listener exists and allUrl starts with one of the
                // two base addresses; each such URL is added to the shared list once, however
                // often it fails. From httpRequestByRequestObject the listener is never null, so
                // there the prefix alone decides between a retry and callBackFail.
                if (reRequestListener != null && !TextUtils.isEmpty("http://203.0.113.25") && (allUrl.startsWith("http://api.server.example:18080/")||allUrl.startsWith("https://study.server.example/"))) {
                    // The list is recreated if it was set to null.
                    crasheyeUploadedUrls = crasheyeUploadedUrls == null ? new ArrayList<String>() : crasheyeUploadedUrls;
                    if (!crasheyeUploadedUrls.contains(allUrl)) {
                        crasheyeUploadedUrls.add(allUrl);
                    }
                    reRequestListener.onReRequest();
                } else {
                    // Outside the retry path, the failure callback uses CODE_SERVER_CONNECT_FAILED
                    // whatever the Throwable was.
                    HttpUrlConfig.removeReqSuccessUrl(allUrl);
                    callBackFail(callback, ErrorCodes.CODE_SERVER_CONNECT_FAILED, ErrorCodes.getErrorMessage(ErrorCodes.CODE_SERVER_CONNECT_FAILED));
                }
            }
        };
    }

    /**
     * The success test reads msg, not code. {"code":"200","msg":"10000"} passes, while an empty
     * reply, non-JSON text or a reply without msg gives "" from getResponseMsg and fails.
     */
    protected static boolean checkResponseRight(String responseString) {
        boolean isRight = false;
        String msg = getResponseMsg(responseString);
        Logger.debug(TAG + " checkResponseRight msg=" + msg);
        if (msg.equals(ErrorCodes.CODE_SUCCESS)) {
            isRight = true;
        }
        return isRight;
    }

    /**
     * Returns code as a string, since getString also turns numbers into text, so {"code":400}
     * gives "400". Empty input, non-JSON text or a missing key gives "".
     */
    protected static String getResponseCode(String responseString) {
        String code = "";
        if (TextUtils.isEmpty(responseString)) {
            return code;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            code = jsonObject.getString(KEY_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Reads serverTime as a long, which getLong also accepts from numeric strings. Missing, empty
     * or unparseable input returns 0 instead of throwing.
     */
    protected static long getServerTime(String responseString) {
        long serverTime = 0;
        if (TextUtils.isEmpty(responseString)) {
            return serverTime;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            serverTime = jsonObject.getLong(KEY_SERVERTIME);
            Logger.debug(TAG + " getServerTime serverTime=" + serverTime + " " + TimeFormatter.formatTime(serverTime));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serverTime;
    }

    /**
     * Uses the same extraction as getResponseCode, but for the msg field, returning "" on empty
     * input, a parse error or a missing key.
     */
    protected static String getResponseMsg(String responseString) {
        String msg = "";
        if (TextUtils.isEmpty(responseString)) {
            return msg;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            msg = jsonObject.getString(KEY_MSG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Returns null when code is "200", a fixed text for empty input, and otherwise msgDetail, or
     * "" when it is missing. The code check runs first, so empty input reaches the second branch
     * with code "".
     */
    protected static String getMsgDetail(String responseString) {
        String msgDetail = "";
        String code = getResponseCode(responseString);
        Logger.debug(TAG + " checkResponseRight code=" + code);
        if (code.equals("200")) {
            return null;
        } else if (TextUtils.isEmpty(responseString)) {
            return "responseString为空";
        } else {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                msgDetail = jsonObject.getString(KEY_MSGDETAIL);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return msgDetail;
    }


    /**
     * 进行crash上报
     */
    public static void postExceptionByOnSuccess(String urlAndParams, String response, Exception e) {
        // The Message is built up front but only sent in the last branch. Its obj is the report
        // text, which tempHandler forwards to postNetException.
        Message msg = new Message();
        msg.what = 100;
        String exception = makeExcepMsg(response, urlAndParams, e);
        msg.obj = exception;
        Logger.debug(TAG + " postExceptionByOnSuccess urlAndParams=" + urlAndParams + " response=" + response);

        String code = getResponseCode(response);
        String errorMsg = getResponseMsg(response);
        // A reply counts as a server error when an exception is given or its code is "400" or
        // "500". Those go to ErrorReporter unless msg is "12012", and they never go through
        // tempHandler.
        if (e != null || code.equals("400") || code.equals("500")) {
            if (!errorMsg.equals("12012")) {
                // The report title defaults to a fixed text plus the code. When the label holds
                // the base address after a prefix, such as the method name and colon, the title
                // becomes that prefix instead. The index check skips labels that start with the
                // address, which would otherwise give an empty title.
                String urlPurl = "服务器请求异常" + code;
                if (urlAndParams.contains("http://api.server.example:18080/") && urlAndParams.indexOf("http://api.server.example:18080/") > 0) {
                    urlPurl = urlAndParams.substring(0, urlAndParams.indexOf("http://api.server.example:18080/"));
                }
                ErrorReporter.report(urlPurl, exception);
            }
        } else {
            // Other failures are uploaded only when the start data enables isPostHttpError, and
            // sendMessage moves that upload onto the main looper.
            if (StartDataCenter.getInstance().getExtraProperty2().isPostHttpError) {
                tempHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 生成上报的字符串
     */
    protected static String makeExcepMsg(String response, String urlAndParams, Exception e) {
        // The context is only checked for null; without it the report text is "", and callers
        // still pass that on.
        Context curContext = MyApplication.getAppContext();
        if (curContext != null) {
            // The text holds UrlAndParams, then Response ("" for null), then the stack trace when
            // an exception is given, each on its own line.
            StringBuffer exception = new StringBuffer();
            exception.append("UrlAndParams=" + urlAndParams);
            exception.append("    \nResponse=" + (response == null ? "" : response));
            if (e != null) {
                exception.append("    \nException=" + getStackTraceString(e));
            }
            return exception.toString();
        } else {
            Logger.error(TAG + " postNetException failed  MyApplication.getContext() is null");
            return "";
        }
    }


    /**
     * Captures printStackTrace in memory and returns it as text decoded with the platform default
     * charset; a null throwable gives "". The Exception overload below does the same and is chosen
     * when the argument's static type is Exception.
     */
    public static String getStackTraceString(Throwable e) {
        String msg = "";
        if (e != null) {
            ByteArrayOutputStream bte = new ByteArrayOutputStream();
            try {
                e.printStackTrace(new PrintStream(bte));
            } catch (Exception ex) {
            } finally {
                try {
                    bte.close();
                } catch (Exception err) {
                }
                // This runs in finally, so whatever was written is returned even if printing
                // failed.
                msg = bte.toString();
            }
        }
        return msg;
    }

    public static String getStackTraceString(Exception e) {
        String msg = "";
        if (e != null) {
            ByteArrayOutputStream bte = new ByteArrayOutputStream();
            try {
                e.printStackTrace(new PrintStream(bte));
            } catch (Exception ex) {
            } finally {
                try {
                    bte.close();
                } catch (Exception err) {
                }
                msg = bte.toString();
            }
        }
        return msg;
    }


    /**
     * Uploads content under the http_error event and returns null when nothing was sent.
     */
    public static Call postNetException(final String content) {
        return postExceptionEvent(event_httperror, content);
    }

    public static Call postExceptionEvent(final String event, final String content) {

        // Nothing is sent, and null is returned, when there is no application context or no
        // network connection.
        final Context mContext = MyApplication.getAppContext();
        if (mContext != null) {
            if (NetworkUtil.isNetworkConnected(mContext)) {
                // The payload carries store and device model, device id, version code, system
                // version, network type, event and content, and the whole JSON is then encrypted
                // with a key built from the cached token. If building the JSON throws, jsonStr
                // stays "" and an empty parameters value is still posted.
                JSONObject mJsonObject = new JSONObject();
                String jsonStr = "";
                try {
                    mJsonObject.put("appKey", "YOUR_APP_KEY");
                    mJsonObject.put("device", AppStoreUtil.getStoreName() + "/" + DeviceUtil.getDeviceModel(mContext));
                    mJsonObject.put("deviceId", DeviceUtil.getDeviceId(mContext));
                    mJsonObject.put("versionCode", AppUtils.getVersionCode(mContext, mContext.getPackageName()));
                    mJsonObject.put("systemVersion", DeviceUtil.getSystemVersion(mContext));
                    mJsonObject.put("netWork", NetworkUtil.getNetworkType(mContext));
                    mJsonObject.put("event", event);
                    mJsonObject.put("content", content);
                    jsonStr = CryptoUtil.encrypt(mJsonObject.toString(), CryptoKeyUtil.getKey(AppConstants.cachedToken));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<String, Object> stringObjectHashMap = new HashMap<>();
                stringObjectHashMap.put("parameters", jsonStr);
                // This default endpoint is passed through HttpUrlConfig.getNewUrlByDefUrl before
                // use.
                String netUrl = "http://api.server.example:18080" + "/appmanage/message/v2";
                netUrl = HttpUrlConfig.getNewUrlByDefUrl(netUrl);
                Call<ResponseBody> call = getIRequest(IRequest.class, true, "postNetException").postNetException(netUrl, stringObjectHashMap);
                // The outcome of the upload is only logged. No caller callback is involved, and a
                // failed upload is not resent.
                call.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Logger.debug(TAG, "postNetException success 1 " + response);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        Logger.debug(TAG + " postNetException onFailure=" + t);
                    }
                });
                return call;
            } else {
                Logger.error(TAG + " postNetException net disconnect");
            }
        } else {
            Logger.error(TAG + " postNetException failed  MyApplication.getContext() is null");
        }
        return null;
    }

    public static <T> Call httpRequestByRequestObject(final String requestMethod, List<Object> methodArgumentList,
                                                      final Type type, Object requestObject,
                                                      final String cacheName, final String cacheKey,
                                                      final RequestCallback<T> callback, final ReRequestListener reRequestListener) {
        // The network is checked first. When it is down, the failure callback fires synchronously
        // and null is returned, so callers must handle a null Call.
        if (!NetworkUtil.isNetworkConnected(MyApplication.getAppContext())) {
            callBackFail(callback, ErrorCodes.CODE_NET_DISCONNECTED, ErrorCodes.getErrorMessage(ErrorCodes.CODE_NET_DISCONNECTED));
            return null;
        }
        boolean isCalled = false;
        Call<ResponseBody> call = null;
        try {
            // Methods are matched by name only, so every public overload with that name is invoked
            // with the same arguments, and each non-null Call is enqueued; the last one is
            // returned. An argument mismatch throws IllegalArgumentException, which ends the whole
            // search.
            Class<?> iRequestClass = requestObject.getClass();
            Method[] methods = iRequestClass.getMethods();
            if (methods != null) {
                for (Method method : methods) {
                    if (requestMethod.equals(method.getName())) {
                        call = null;
                        if (methodArgumentList != null) {
                            call = (Call<ResponseBody>) method.invoke(requestObject, methodArgumentList.toArray());
                        } else {
                            call = (Call<ResponseBody>) method.invoke(requestObject);
                        }
                        if (call != null) {
                            // allUrl labels the request for logs, reports and the retry prefix
                            // check, while the Call itself was already built by the invoked
                            // method. It starts from IRequest.urlMap, or from the method name when
                            // the name is not mapped.
                            String allUrl = IRequest.urlMap.get(requestMethod);
                            allUrl = allUrl == null ? requestMethod : allUrl;
                            if (methodArgumentList != null) {
                                int index = 0;
                                for (Object argument : methodArgumentList) {
                                    if (argument instanceof Map<?, ?>) {
                                        allUrl += "?" + mapToParamString((Map<String, Object>) argument);
                                    } else {
                                        if (index != 0) {
                                            allUrl += "/";
                                        }
                                        // 第一个参数为完整地址时直接作为请求地址
                                        if (index == 0 && (String.valueOf(argument).startsWith("http://") || String.valueOf(argument).startsWith("https://"))) {
                                            allUrl = String.valueOf(argument);
                                        } else {
                                            allUrl += argument;
                                        }
                                    }
                                    index++;
                                }
                            }
                            Logger.debug(TAG + " httpRequest requestMethod=" + requestMethod + " url=" + allUrl);
                            call.enqueue(getCallBackByCheck(allUrl, requestMethod, callback,
                                    new OnCheckedListener() {
                                        @Override
                                        public void onCheckedOk(Call<ResponseBody> call, final String responseString) {
                                            // type must describe BaseResponseModel or a subclass,
                                            // because the parsed value is assigned to that type,
                                            // and the result is then cast unchecked to T. The raw
                                            // reply is cached before the callback runs, and only
                                            // when both cache names are non-empty.
                                            Logger.debug(TAG + " requestMethod responseString=" + responseString);
                                            Gson gson = new Gson();
                                            BaseResponseModel baseResponseModel = gson.fromJson(responseString, type);
                                            if (!TextUtils.isEmpty(cacheName) && !TextUtils.isEmpty(cacheKey)) {
                                                PrefsHelper.putValue(MyApplication.getAppContext(), cacheName, cacheKey, responseString);
                                            }
                                            Logger.debug(TAG + " requestMethod baseResponseModel=" + baseResponseModel);
                                            callBackSuccess(callback, (T) baseResponseModel.getResult());
                                        }
                                    },
                                    new ReRequestListener() {
                                        @Override
                                        public void onReRequest() {
                                            // When the caller gave no listener, a retry request
                                            // becomes the usual connect-failed callback.
                                            if (reRequestListener != null) {
                                                reRequestListener.onReRequest();
                                            } else {
                                                callBackFail(callback, ErrorCodes.CODE_SERVER_CONNECT_FAILED, ErrorCodes.getErrorMessage(ErrorCodes.CODE_SERVER_CONNECT_FAILED));
                                            }
                                        }
                                    }));
                            // Marks that at least one Call was enqueued. Otherwise, for an unknown
                            // name, a null Call or a reflection error before any enqueue, the
                            // caller gets CODE_SERVER_CONNECT_FAILED below.
                            isCalled = true;
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        if (!isCalled) {
            Logger.error(TAG, "httpRequest error requestMethod=" + requestMethod);
            callBackFail(callback, ErrorCodes.CODE_SERVER_CONNECT_FAILED, ErrorCodes.getErrorMessage(ErrorCodes.CODE_SERVER_CONNECT_FAILED));
        }
        return call;
    }

    /**
     * Reads back a reply cached by httpRequestByRequestObject and returns its result, parsed as
     * BaseResponseModel of resultType. An empty cache or any parse error returns null, so null
     * also covers the case where no reply was cached.
     */
    public static <T> T getCacheObject(Context context, String cacheName, String cacheKey, Type resultType) {
        String cache = PrefsHelper.getValue(context, cacheName, cacheKey, String.class, "");
        if (TextUtils.isEmpty(cache)) {
            Logger.debug(TAG, "getCacheObject cacheJson is null");
            return null;
        } else {
            Gson gson = new Gson();
            try {
                BaseResponseModel<T> baseResponseModel = gson.fromJson(cache, TypeToken.getParameterized(BaseResponseModel.class, resultType).getType());
                return baseResponseModel.getResult();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(TAG, "getCacheObject parse exception cacheJson is " + cache);
                return null;
            }
        }
    }


    /**
     * Joins entries as key=value with &, in the map's iteration order. Values are appended as
     * their string form without encoding, and null becomes "null", so {a=1, b=x} gives "a=1&b=x"
     * and an empty map gives "".
     */
    public static String mapToParamString(Map<String, Object> mapParam) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : mapParam.entrySet()) {

            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(entry.getKey());
            builder.append("=");
            builder.append("" + entry.getValue());
        }
        return builder.toString();
    }

}
