package com.tencent.mm.opensdk.modelbase;

/*
 * Stand-in for the WeChat open SDK: the real one only talks to the WeChat app, which is not here.
 * See WXApiStandIn: it answers as the WeChat app would.
 */
public abstract class BaseReq {
    public abstract int getType();

    /** Whether the request carries what WeChat needs to answer it. */
    public abstract boolean checkArgs();
}
