/*
 * Classifies URLs by the lowercased path suffix, ignoring query and fragment, and by scheme when
 * deciding whether a source is local.
 */
package com.rallerel.media.player.utils;

import android.net.Uri;

/** Tells media URLs apart by path suffix and scheme. */
public final class UrlUtil {

    private UrlUtil() {
    }

    /**
     * For example, "A/B.M3U8?t=1#x" becomes "a/b.m3u8" and null gives "", so the suffix checks see
     * only the path.
     */
    private static String path(String url) {
        if (url == null) return "";
        int q = url.indexOf('?');
        String p = q >= 0 ? url.substring(0, q) : url;
        int h = p.indexOf('#');
        return (h >= 0 ? p.substring(0, h) : p).toLowerCase();
    }

    public static boolean isSuffixUrl(String url, String suffix) {
        return url != null && suffix != null && path(url).endsWith(suffix.toLowerCase());
    }

    public static boolean isM3u8(String url) {
        return isSuffixUrl(url, ".m3u8");
    }

    /** A media segment of an HLS playlist. */
    public static boolean isSegment(String url) {
        return isSuffixUrl(url, ".ts") || isSuffixUrl(url, ".m4s") || isSuffixUrl(url, ".aac");
    }

    public static boolean isLocal(String url) {
        if (url == null) return false;
        // Absolute paths count as local without parsing; otherwise only the file and content
        // schemes do.
        if (url.startsWith("/")) return true;
        String scheme = Uri.parse(url).getScheme();
        return "file".equalsIgnoreCase(scheme) || "content".equalsIgnoreCase(scheme);
    }
}
