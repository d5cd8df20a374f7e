/*
 * Turns the current time or a given millisecond time into text, in the system default time zone.
 */
package com.rallerel.imgo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    private DateUtil() {
    }

    /** Now in the given format. */
    public static String formatNow(SimpleDateFormat format) {
        return format.format(new Date());
    }

    public static String format(SimpleDateFormat format) {
        // Same result as formatNow; the caller's formatter is used as given.
        return formatNow(format);
    }

    /** "yyyyMMddHHmmssSSS" of the time, for ids. */
    public static String formatTime(long ms) {
        // A new formatter each call keeps a SimpleDateFormat, which is not thread-safe, from being
        // shared; e.g. 0 ms in a UTC zone gives 19700101000000000.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(ms));
    }
}
