package com.brinotia.base.util.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 文本
 */
public class Base64Util {

    /** Base64 解码为 UTF-8 文本；输入为 null 或不是 Base64 时返回 null */
    public static String decodeToString(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
