/*
 * Builds request signatures. Fields are joined with "_", the fixed key AppConstants.cachedKey is
 * appended, and the result is hashed with MD5 into a 32-character lowercase hex string. The three
 * helper methods only fix how many fields go in and in what order.
 */
package com.normerix.power.util;

import com.normerix.power.config.AppConstants;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名：把字段用 "_" 连起来，加上密钥 AppConstants.cachedKey 后取 MD5（小写十六进制）。
 */
public class SignUtil {

    public static String joinFields(String[] fields) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                sb.append('_');
            }
            // A null field becomes empty text but keeps its separator; for example, {"u1", null,
            // "c"} joins to "u1__c".
            sb.append(fields[i] == null ? "" : fields[i]);
        }
        return sb.toString();
    }

    public static String sign(String content) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The key is appended after the joined text, and the bytes are encoded as UTF-8 before
            // hashing.
            byte[] digest = md5.digest((content + AppConstants.cachedKey).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each of the 16 digest bytes becomes two lowercase hex digits, for 32 characters
                // in total.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String signFields(String userId, String questionId, String course) {
        return sign(joinFields(new String[]{userId, questionId, course}));
    }

    public static String signPair(String first, String second) {
        return sign(joinFields(new String[]{first, second}));
    }

    public static String signWithType(String userId, String startId, String endId, String type) {
        return sign(joinFields(new String[]{userId, startId, endId, type}));
    }
}
