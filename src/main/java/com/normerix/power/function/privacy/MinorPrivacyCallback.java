package com.normerix.power.function.privacy;

/***
 * 青少年防护弹窗回调
 */
public interface MinorPrivacyCallback {
    /***
     * 确认同意
     */
    void onConfirm();

    /***
     * 取消，不同意
     */
    void onCancel();
}
