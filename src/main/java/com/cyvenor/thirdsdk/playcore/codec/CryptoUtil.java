package com.cyvenor.thirdsdk.playcore.codec;

/**
 * The cached distribution address of a source: it is sent as a plain URL, so decoding only
 * trims it and drops a trailing fragment.
 */
public class CryptoUtil {

    public static String decode(String url) {
        if (url == null) {
            return null;
        }
        String s = url.trim();
        int hash = s.indexOf('#');
        return hash >= 0 ? s.substring(0, hash) : s;
    }
}
