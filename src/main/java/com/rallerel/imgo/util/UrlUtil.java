/*
 * URL helpers built on android.net.Uri: reading the host, spotting local paths, and matching a
 * path suffix.
 */
package com.rallerel.imgo.util;

import android.net.Uri;

public final class UrlUtil {

    private UrlUtil() {
    }

    /** The host of a URL; "" when it has none. */
    public static String getHost(String url) {
        if (url == null) return "";
        String host = Uri.parse(url).getHost();
        // Relative strings or plain paths have no host and give "".
        return host == null ? "" : host;
    }

    public static boolean isLocal(String url) {
        // Only a leading "/" or "file:" counts, e.g. "/sdcard/a.mp4"; a "content:" URI does not.
        return url != null && (url.startsWith("/") || url.startsWith("file:"));
    }

    public static boolean isSuffixUrl(String url, String suffix) {
        if (url == null) return false;
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase().endsWith(suffix.toLowerCase());
    }
}
