package com.rallerel.imgo.util;

/** The request signature: lowercase hex SHA-256 of the joined fields. */
public final class SignUtil {

    private SignUtil() {
    }

    public static String sign(String joined) {
        return DigestUtil.sha256(joined == null ? "" : joined);
    }
}
