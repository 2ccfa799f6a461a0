/*
 * Dialog outcome listener; both the confirm and the cancel path pass a DialogResult.
 */
package com.brinotia.base.callback;

import com.brinotia.base.view.dialog.DialogResult;

/**
 * 对话框按钮回调
 */
public interface DialogCallback {
    void onSubmit(DialogResult result);

    void onCancel(DialogResult result);
}
