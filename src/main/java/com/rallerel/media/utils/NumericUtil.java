/*
 * Parses numbers from strings, returning a fallback instead of throwing.
 */
package com.rallerel.media.utils;

public final class NumericUtil {

    private NumericUtil() {
    }

    public static int parseInt(String s) {
        // Uses 0 as the fallback.
        return parseInt(s, 0);
    }

    /**
     * Surrounding spaces are trimmed first, so " 42 " gives 42. Null, "", "4.2" or a value beyond
     * int range all give def.
     */
    public static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static long parseLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
