/*
 * Turns digests into lowercase hex strings. sha256 hashes UTF-8 text and fileMd5 streams a file in
 * 8 KB chunks. Read or algorithm failures in fileMd5 give "" rather than an exception.
 */
package com.cyvenor.downloader.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {

    private HashUtil() {
    }

    private static String hex(byte[] d) {
        StringBuilder sb = new StringBuilder(d.length * 2);
        // The mask stops sign extension, so byte -1 prints as "ff" rather than a longer negative
        // form.
        for (byte b : d) sb.append(String.format("%02x", b & 0xFF));
        return sb.toString();
    }

    /** Lowercase hex SHA-256 of the UTF-8 text. */
    public static String sha256(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is a required algorithm on Java platforms, so this is rethrown unchecked
            // instead of being returned.
            throw new IllegalStateException(e);
        }
    }

    /** Lowercase hex MD5 of the file; "" when it cannot be read. */
    public static String fileMd5(String path) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) md.update(b, 0, n);
            return hex(md.digest());
        } catch (Exception e) {
            // A missing or unreadable file, or a failed digest, all map to "", which never matches
            // a real 32-character MD5.
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
