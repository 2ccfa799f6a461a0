/*
 * Holds the string status codes passed to failure callbacks, a lookup of fixed messages for some
 * of those codes, and a formatter that joins a code and a message for display.
 */
package com.normerix.power.server;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodes {

    /**
     * 请求成功时的错误码
     */
    public static final String CODE_SUCCESS = "10000";

    public static final String CODE_NET_DISCONNECTED = "1001";

    public static final String CODE_SERVER_CONNECT_FAILED = "1002";

    public static final String CODE_EMPTY_RESPONSE_BODY = "1003";

    public static final String CODE_INVALID_PARAMS = "1101";

    public static final String CODE_EMPTY_DATA = "1201";
    public static final String CODE_PARSE_FAILED = "1202";

    public static final String CODE_AUTH_EXPIRED = "12003";
    public static final String CODE_AUTH_INVALID = "12004";

    /**
     * Only the network, body, parameter and data codes have messages, so getErrorMessage returns
     * null for CODE_SUCCESS, for both auth codes and for any unknown code.
     */
    public static Map<String,String> errorMessages = new HashMap<>();
    static {
        errorMessages.put(CODE_NET_DISCONNECTED,"网络未连接");
        errorMessages.put(CODE_SERVER_CONNECT_FAILED,"服务器连接失败");
        errorMessages.put(CODE_EMPTY_RESPONSE_BODY,"response.body()为空");

        errorMessages.put(CODE_INVALID_PARAMS,"请求参数异常");

        errorMessages.put(CODE_EMPTY_DATA,"返回数据为空");
        errorMessages.put(CODE_PARSE_FAILED,"返回数据解析异常");

    }


    public static String getErrorMessage(String code) {
        return errorMessages.get(code);
    }

    /**
     * 拼接错误码与错误信息，extra 不为空时放在最前面
     */
    public static String buildErrorMessage(String code,String message,String extra) {
        // For code "1001", message "m" and extra "e", the result is e, then the code line, then
        // the message line. An empty or null extra leaves only the two lines.
        String msg = "错误码" + code + "\n"
                + "错误信息：" + message;
        if (!TextUtils.isEmpty(extra)) {
            msg = extra + "\n" + msg;
        }
        return msg;
    }
}
