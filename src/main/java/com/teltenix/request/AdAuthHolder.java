package com.teltenix.request;

/**
 * A host that replaces the configured ad host for every request (URL-encoded, e.g. a test
 * environment the host app sets); empty when the configured host is used.
 */
public class AdAuthHolder {
    private static volatile String host = "";

    public static String get() {
        return host;
    }

    public static void set(String encodedHost) {
        host = encodedHost == null ? "" : encodedHost;
    }
}
