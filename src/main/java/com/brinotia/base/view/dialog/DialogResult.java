/*
 * Passed to dialog callbacks to carry the dialog that was clicked plus a free tag, which both
 * constructors leave null.
 */
package com.brinotia.base.view.dialog;

import android.content.DialogInterface;

public class DialogResult
{
    
    /***
     * 对话框
     */
    public DialogInterface dialog;

    /***
     * 自定义标识
     */
    public String tag;

    public DialogResult()
    {
    }

    public DialogResult(DialogInterface dialogInterface)
    {
        this.dialog = dialogInterface;
    }
}
