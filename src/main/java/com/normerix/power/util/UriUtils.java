/*
 * Converts file path strings to Uri lists through FileUtils.toUri, skipping null or empty entries,
 * for a single string, varargs or a List.
 */
package com.normerix.power.util;

import android.net.Uri;
import android.text.TextUtils;

import com.brinotia.base.util.common.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class UriUtils {
    /**
     * A call with a single string resolves to this overload rather than the varargs one; empty
     * input yields an empty list.
     */
    public static List<Uri> toUriList(String str) {
        List<Uri> uriList = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            uriList.add(FileUtils.toUri(str));
        }
        return uriList;
    }

    public static List<Uri> toUriList(String... str) {
        List<Uri> uriList = new ArrayList<>();
        for (String s : str) {
            if (!TextUtils.isEmpty(s)) {
                uriList.add(FileUtils.toUri(s));
            }
        }
        return uriList;
    }

    public static List<Uri> toUriList(List<String> str) {
        List<Uri> uriList = new ArrayList<>();
        for (String s : str) {
            if (!TextUtils.isEmpty(s)) {
                uriList.add(FileUtils.toUri(s));
            }
        }
        return uriList;
    }
}
