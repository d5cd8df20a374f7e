/*
 * Converts microseconds to milliseconds by integer division, which drops the remainder: 1999 gives
 * 1.
 */
package com.rallerel.media.utils;

public final class TimeUtil {

    private TimeUtil() {
    }

    public static long us2ms(long us) {
        return us / 1000;
    }
}
