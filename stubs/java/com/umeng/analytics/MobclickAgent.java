package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/*
 * Stand-in for Umeng analytics: the served com.umeng.umsdk:common (9.5.6, 9.8.9) fails JVM
 * verification under Robolectric ("Expecting a stackmap frame"), and its statistics service cannot
 * be reached here. Each page and event is recorded in the log under the tag "MobclickAgent".
 */
public class MobclickAgent {
    static final String TAG = "MobclickAgent";

    public static void onPageStart(String page) {
        Log.i(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "page end " + page);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.i(TAG, "event " + eventId + " " + new TreeMap<>(attributes));
    }
}
