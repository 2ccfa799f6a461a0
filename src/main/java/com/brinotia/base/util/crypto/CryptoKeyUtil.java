/*
 * Derives the 16-character key string for CryptoUtil from a seed. The seed's UTF-8 bytes are
 * MD5-hashed, and the first 8 digest bytes become 16 lowercase hex characters.
 */
package com.brinotia.base.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 由种子字符串生成 CryptoUtil 所用的 16 位密钥（AES-128）
 */
public class CryptoKeyUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 种子（可为空串或 null）的 MD5 十六进制串的前 16 位
     */
    public static String getKey(String seed) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest((seed == null ? "" : seed).getBytes(StandardCharsets.UTF_8));
            char[] key = new char[16];
            for (int i = 0; i < 8; i++) {
                // Each byte yields two characters, high nibble first: 0x3f becomes "3f".
                key[2 * i] = HEX[(md5[i] >> 4) & 0xF];
                key[2 * i + 1] = HEX[md5[i] & 0xF];
            }
            return new String(key);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
