/*
 * Null-tolerant emptiness check: null or zero length counts as empty.
 */
package com.rallerel.imgo.util;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
