/*
 * Appends key=value pairs to a URL's query, encoding each key and value as UTF-8 form text.
 */
package com.rallerel.imgo.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class UrlUtil2 {

    private UrlUtil2() {
    }

    /** The URL with the params appended to its query (URL-encoded). */
    public static String appendParams(String url, Map<String, String> params) {
        // Null or empty params leave the URL unchanged.
        if (url == null || params == null || params.isEmpty()) return url;
        StringBuilder sb = new StringBuilder(url);
        // If the URL already has a "?", the first pair is joined with "&" instead.
        boolean hasQuery = url.indexOf('?') >= 0;
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(hasQuery ? '&' : '?');
            hasQuery = true;
            sb.append(enc(e.getKey())).append('=').append(enc(e.getValue()));
        }
        return sb.toString();
    }

    private static String enc(String s) {
        try {
            // A null key or value is written as an empty string.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
