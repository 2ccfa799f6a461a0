package com.bytedance.sdk.openadsdk;

/*
 * Stand-in for the CSJ (Pangle) ad SDK, which no registry serves and whose ad service cannot be
 * reached here: only what the app calls, doing it plainly (see TTAdNative).
 */
public class CSJAdError {
    private final int code;
    private final String msg;

    CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
