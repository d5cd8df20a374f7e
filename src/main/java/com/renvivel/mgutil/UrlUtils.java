package com.renvivel.mgutil;

/** URLs with surrounding spaces removed and "//host" completed to https. */
public final class UrlUtils {

    private UrlUtils() {
    }

    public static String normalizeUrl(String url) {
        if (url == null) return null;
        String u = url.trim().replace(" ", "%20");
        return u.startsWith("//") ? "https:" + u : u;
    }
}
