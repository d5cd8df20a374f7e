/*
 * Encrypts text with AES/ECB/PKCS5Padding under the 16-byte MD5 digest of the key and returns
 * Base64 without line breaks. Null text or any crypto failure gives an empty string.
 */
package com.renvivel.mgutil;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The ad kit's token encryption: AES-128/ECB of the text under MD5(key), Base64 (no wrap). */
public final class CryptoUtil {

    private CryptoUtil() {
    }

    public static String encrypt(String text, String key) {
        if (text == null) return "";
        try {
            // An MD5 digest is exactly 16 bytes, which makes an AES-128 key. A null key is treated
            // as empty text.
            byte[] k = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
            return Base64.encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
