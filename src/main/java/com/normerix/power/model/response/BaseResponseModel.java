/*
 * Wraps every server reply around a typed payload. Only the payload has a getter; the status
 * fields are visible only through toString.
 */
package com.normerix.power.model.response;

/**
 * 服务器返回的统一外层：{code, msg, msgDetail, serverTime, result}，msg 为 "10000" 时成功。
 */
public class BaseResponseModel<T> {

    private String code;
    private String msg;
    private String msgDetail;
    private long serverTime;
    /**
     * The payload type is chosen by the caller's type parameter, for example OperateUserInfo.
     */
    private T result;

    public T getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "BaseResponseModel{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", msgDetail='" + msgDetail + '\'' +
                ", serverTime=" + serverTime +
                ", result=" + result +
                '}';
    }
}
