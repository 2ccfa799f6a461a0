/*
 * Routes every logging call to LogUtil.writeLog with a one-letter level: d, i, w or e. The many
 * method names are aliases; single-argument forms log under LogUtil.logTag, and a null message is
 * written as the text null.
 */
package com.brinotia.base.util.common;

import android.util.Log;

/**
 * 日志门面：各种调用名都交给 LogUtil.writeLog，单参数时用 LogUtil.logTag 作 tag。
 */
public class Logger {

    private static void write(char level, String tag, Object msg) {
        LogUtil.writeLog(tag, msg != null ? msg.toString() : "null", level);
    }

    public static void debug(String msg) { write('d', LogUtil.logTag, msg); }
    public static void debug(String tag, Object msg) { write('d', tag, msg); }
    public static void logDebug(String msg) { write('d', LogUtil.logTag, msg); }
    public static void logDebug(String tag, Object msg) { write('d', tag, msg); }
    public static void debugTag(String tag, Object msg) { write('d', tag, msg); }
    public static void debugWithTag(String tag, Object msg) { write('d', tag, msg); }
    public static void d(String msg) { write('d', LogUtil.logTag, msg); }
    public static void d(String tag, Object msg) { write('d', tag, msg); }

    public static void info(String msg) { write('i', LogUtil.logTag, msg); }
    public static void info(String tag, Object msg) { write('i', tag, msg); }
    public static void log(String msg) { write('i', LogUtil.logTag, msg); }
    public static void log(String tag, Object msg) { write('i', tag, msg); }
    public static void logMessage(String msg) { write('i', LogUtil.logTag, msg); }
    public static void print(String msg) { write('i', LogUtil.logTag, msg); }
    public static void i(String msg) { write('i', LogUtil.logTag, msg); }
    public static void i(String tag, Object msg) { write('i', tag, msg); }

    public static void warn(String msg) { write('w', LogUtil.logTag, msg); }
    public static void warn(String tag, Object msg) { write('w', tag, msg); }

    public static void error(String msg) { write('e', LogUtil.logTag, msg); }
    /**
     * Passing a Throwable as the second argument picks error(String, Throwable) below instead,
     * which treats the first argument as the message, not the tag.
     */
    public static void error(String tag, Object msg) { write('e', tag, msg); }
    public static void errorWithTag(String tag, Object msg) { write('e', tag, msg); }

    /** 消息在前，异常的堆栈接在后面 */
    public static void error(String msg, Throwable e) {
        // Log.getStackTraceString turns the exception into its trace text, e.g. error("load", e)
        // writes load, a newline, then the trace.
        write('e', LogUtil.logTag, msg + "\n" + Log.getStackTraceString(e));
    }
}
