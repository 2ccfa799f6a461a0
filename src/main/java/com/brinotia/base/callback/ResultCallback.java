package com.brinotia.base.callback;

/**
 * 操作结果回调（如启动其他应用）
 */
public interface ResultCallback {
    void onSuccess(Object data, String msg);

    /**
     * @param cancelled 用户取消时为 true
     */
    void onFailed(Object data, boolean cancelled, String code, String msg);
}
