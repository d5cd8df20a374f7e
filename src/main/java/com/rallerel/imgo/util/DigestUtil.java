/*
 * Hashes UTF-8 text with SHA-256 or MD5 and returns lowercase hex, 64 chars for SHA-256 and 32 for
 * MD5.
 */
package com.rallerel.imgo.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class DigestUtil {

    private DigestUtil() {
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // b & 0xFF turns the signed byte into 0-255 so %02x writes two digits, e.g. byte -1
            // becomes "ff".
            for (byte b : d) sb.append(String.format("%02x", b & 0xFF));
            return sb.toString();
        } catch (Exception e) {
            // getInstance's checked exception is rethrown unchecked; a null text also lands here.
            throw new IllegalStateException(e);
        }
    }

    public static String sha256(String text) {
        return digest("SHA-256", text);
    }

    public static String md5(String text) {
        return digest("MD5", text);
    }
}
