package com.renvivel.mgutil;

/** The hash the ad kit keeps of ids (MD5 hex). */
public final class HashUtil {

    private HashUtil() {
    }

    public static String hash(String text) {
        return StringUtils2.digest(text);
    }
}
