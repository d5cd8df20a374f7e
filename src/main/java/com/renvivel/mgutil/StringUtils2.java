package com.renvivel.mgutil;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.UUID;

/** Text and URL helpers of the ad kit. */
public final class StringUtils2 {

    private static volatile boolean schemeEnabled = true;

    private StringUtils2() {
    }

    /** Lowercase hex MD5; "" for null. */
    public static String digest(String text) {
        if (text == null) return "";
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xFF));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5(String text) {
        return digest(text);
    }

    /** UTF-8 URL encoding; "" for null. */
    public static String urlEncode(String s) {
        if (s == null) return "";
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String encode(String s) {
        return urlEncode(s);
    }

    public static String encodeUrl(String s) {
        return urlEncode(s);
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /** Clears the per-report state (the scheme switch back on). */
    public static void prepare() {
        schemeEnabled = true;
    }

    public static boolean isSchemeEnabled() {
        return schemeEnabled;
    }

    public static void setSchemeEnabled(boolean on) {
        schemeEnabled = on;
    }

    /** The text after the first marker (to the next '&'); "" when absent. */
    public static String extractAfter(String text, String marker) {
        if (text == null || marker == null) return "";
        int i = text.indexOf(marker);
        if (i < 0) return "";
        String rest = text.substring(i + marker.length());
        int amp = rest.indexOf('&');
        return amp < 0 ? rest : rest.substring(0, amp);
    }

    /** The text between start and end markers; "" when either is missing. */
    public static String extractBetween(String text, String start, String end) {
        if (text == null) return "";
        int i = text.indexOf(start);
        if (i < 0) return "";
        int from = i + start.length();
        int j = text.indexOf(end, from);
        return j < 0 ? "" : text.substring(from, j);
    }

    /** Values of a multi-valued field, separated by '|' or ','. */
    public static String[] splitParts(String value) {
        return value == null || value.isEmpty() ? new String[0] : value.split("[|,]");
    }

    /** Several URLs in one field, separated by ','. */
    public static String[] splitUrls(String value) {
        return value == null || value.isEmpty() ? new String[0] : value.split(",");
    }

    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String path(String url) {
        if (url == null) return "";
        String p = Uri.parse(url).getPath();
        return p == null ? "" : p.toLowerCase();
    }

    public static boolean isWebUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isSchemeUrl(String url) {
        return url != null && url.contains("://") && !isWebUrl(url);
    }

    public static boolean isAppScheme(String url) {
        return isSchemeUrl(url) && !isMiniProgramUrl(url);
    }

    /** An http link an installed app may claim (marked by the applink parameter). */
    public static boolean isAppLink(String url) {
        return isWebUrl(url) && url.contains("applink=1");
    }

    /** A scheme that must be opened as is, with no web fallback. */
    public static boolean isDirectOpenOnly(String url) {
        return isSchemeUrl(url) && url.contains("direct=1");
    }

    public static boolean isMiniProgramUrl(String url) {
        return url != null && url.startsWith("MiniProgram://");
    }

    /** A link that redirects to the real landing page (marked by the redirect parameter). */
    public static boolean isRedirectUrl(String url) {
        return isWebUrl(url) && url.contains("redirect=1");
    }

    public static boolean isImageUrl(String url) {
        String p = path(url);
        return p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".webp") || p.endsWith(".gif");
    }

    public static boolean isGifUrl(String url) {
        return path(url).endsWith(".gif");
    }

    public static boolean isVideoUrl(String url) {
        String p = path(url);
        return p.endsWith(".mp4") || p.endsWith(".m3u8") || p.endsWith(".flv");
    }
}
