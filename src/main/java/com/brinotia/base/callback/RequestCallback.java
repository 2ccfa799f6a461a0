/*
 * Network request outcome: data of type T on success, or a string code and message on failure.
 */
package com.brinotia.base.callback;

/**
 * 网络请求回调
 */
public interface RequestCallback<T> {
    void onSuccess(T data);

    void onFailed(String code, String msg);
}
