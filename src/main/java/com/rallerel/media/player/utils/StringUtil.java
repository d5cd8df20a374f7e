/*
 * True for null or zero length; whitespace-only strings count as non-empty.
 */
package com.rallerel.media.player.utils;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
