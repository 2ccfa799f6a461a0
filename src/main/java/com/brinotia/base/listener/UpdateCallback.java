/*
 * Update flow end: updateOver on completion, updateCancel with true when it ended by an exception.
 */
package com.brinotia.base.listener;

/**
 * 版本更新结束回调
 */
public interface UpdateCallback {
    void updateOver();

    void updateCancel(boolean isOnException);
}
