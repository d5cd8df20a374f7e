package com.rallerel.imgo.util;

/** The request signature: lowercase hex SHA-256 of the joined fields. */
public final class SignUtil {

    private SignUtil() {
    }

    public static String sign(String joined) {
        return DigestUtil.sha256(joined == null ? "" : joined);
    }

    /** The signature of request params: "name=value" pairs sorted by name, joined by "&", then the key. */
    public static String sign(java.util.Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (java.util.Map.Entry<String, String> e : new java.util.TreeMap<String, String>(params).entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sign(sb.append(key == null ? "" : key).toString());
    }
}
