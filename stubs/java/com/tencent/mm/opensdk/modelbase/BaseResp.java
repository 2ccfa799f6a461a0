package com.tencent.mm.opensdk.modelbase;

/*
 * Stand-in for the WeChat open SDK: the real one only talks to the WeChat app, which is not here.
 * See WXApiStandIn: it answers as the WeChat app would.
 */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;

    public abstract int getType();
}
