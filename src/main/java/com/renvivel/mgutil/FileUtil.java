/*
 * Checks a file against an expected MD5 hex string. It returns null on a match and otherwise a
 * short text giving the reason.
 */
package com.renvivel.mgutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class FileUtil {

    private FileUtil() {
    }

    /** Null when the file's MD5 (hex, any case) is md5, else what is wrong. */
    public static String checkMd5(File file, String md5) {
        if (file == null || !file.isFile()) return "no file";
        if (md5 == null) return "no md5";
        try {
            MessageDigest d = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] b = new byte[8192];
                int n;
                while ((n = in.read(b)) > 0) d.update(b, 0, n);
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two lowercase hex digits, giving 32 characters. equalsIgnoreCase
            // also accepts an uppercase expected value.
            for (byte x : d.digest()) sb.append(String.format("%02x", x & 0xFF));
            return sb.toString().equalsIgnoreCase(md5) ? null : "md5 mismatch: " + sb;
        } catch (Exception e) {
            // Read and digest errors come back as text and are never thrown.
            return "md5 failed: " + e;
        }
    }
}
