/*
 * Holds two strings in static fields: init stores them, and getAk and getSk return them, or null
 * until init has run.
 */
package com.bellanor.iptv.utils;

public class AkSkUtils {

    private static String info;
    private static String secret;

    public static void init(String info, String secret) {
        AkSkUtils.info = info;
        AkSkUtils.secret = secret;
    }

    public static String getAk() {
        return info;
    }

    public static String getSk() {
        return secret;
    }

}
