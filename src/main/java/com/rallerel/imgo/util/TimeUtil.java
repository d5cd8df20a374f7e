/*
 * Formats millisecond times in the default time zone, with a new US-locale formatter each call.
 */
package com.rallerel.imgo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtil {

    private TimeUtil() {
    }

    /** "yyyy-MM-dd HH:mm:ss.SSS". */
    public static String formatTime(long ms) {
        // For example, 0 ms in a UTC zone gives "1970-01-01 00:00:00.000".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(ms));
    }

    /** "yyyyMMddHHmmssSSS", for ids. */
    public static String formatTimestamp(long ms) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(ms));
    }
}
