/*
 * Encrypts and decrypts UTF-8 strings with AES/ECB/PKCS5Padding and carries ciphertext as
 * unwrapped Base64. Each call builds a new Cipher through cipher(). A null argument or any failure
 * comes back as null, so callers must treat null as failure.
 */
package com.brinotia.base.util.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128（ECB/PKCS5Padding）加解密，密文为 Base64 文本；密钥为 16 个字符（见 CryptoKeyUtil）
 */
public class CryptoUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String plain, String key) {
        if (plain == null || key == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return 明文；输入或密钥不对时为 null
     */
    public static String decrypt(String cipherText, String key) {
        if (cipherText == null || key == null) {
            return null;
        }
        try {
            // Malformed Base64, a key of the wrong length or broken padding all throw here and end
            // as null.
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key's UTF-8 bytes are used directly, so the key must encode to 16, 24 or 32 bytes.
        // The 16 hex characters from CryptoKeyUtil give 16 bytes; other lengths make init throw.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
