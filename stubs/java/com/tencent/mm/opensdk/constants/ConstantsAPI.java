package com.tencent.mm.opensdk.constants;

/*
 * Stand-in for the WeChat open SDK: the real one only talks to the WeChat app, which is not here.
 * See WXApiStandIn: it answers as the WeChat app would.
 */
public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_PAY_BY_WX = 5;
}
