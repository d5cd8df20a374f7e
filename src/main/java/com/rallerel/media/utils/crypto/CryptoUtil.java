/*
 * Decrypts Base64 ciphertext with AES in CBC mode.
 */
package com.rallerel.media.utils.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC decryption of Base64 text with a 32-hex-char key (first 16 bytes key, last 16 bytes IV). */
public final class CryptoUtil {

    private CryptoUtil() {
    }

    public static String decrypt(String base64, String hexKey) throws Exception {
        // The key string's characters are used as bytes directly, not parsed as hex. With 32
        // characters, characters 0 to 15 form the key and 16 to 31 the IV. A key shorter than 16
        // bytes makes arraycopy throw.
        byte[] k = hexKey.getBytes(StandardCharsets.UTF_8);
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        System.arraycopy(k, 0, key, 0, 16);
        System.arraycopy(k, k.length - 16, iv, 0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        // A wrong key or bad padding surfaces as an exception from doFinal, which the throws
        // clause passes to the caller.
        return new String(cipher.doFinal(Base64.decode(base64, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
