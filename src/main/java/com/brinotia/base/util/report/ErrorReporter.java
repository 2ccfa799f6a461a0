/*
 * Logs a titled message through Logger.error under the tag ErrorReporter, with title and content
 * joined by a newline.
 */
package com.brinotia.base.util.report;

import com.brinotia.base.util.common.Logger;

/**
 * 异常与管理记录的上报：标题加内容，写入错误日志
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    public static void report(String title, String content) {
        Logger.error(TAG, title + "\n" + content);
    }
}
