package com.cyvenor.thirdsdk.playcore.crypto;

import java.security.MessageDigest;

/**
 * Signs the play-URL requests and the play URLs: a "sign" parameter, the MD5 of the URL before
 * it, is appended so the source servers can check the URL was built by the player.
 */
public class CryptoUtil {

    public static String processRequestUrl(String url) {
        return sign(url);
    }

    public static String processPlayUrl(String url) {
        return sign(url);
    }

    private static String sign(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "sign=" + md5(url);
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
