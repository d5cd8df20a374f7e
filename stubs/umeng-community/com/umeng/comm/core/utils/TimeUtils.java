/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): how long ago
 * something happened, as shown under feeds, comments and messages.
 */
package com.umeng.comm.core.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String format(Date date) {
        if (date == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        boolean sameYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(sameYear ? "MM-dd HH:mm" : "yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /** A time given as milliseconds since the epoch in text; other text is returned unchanged. */
    public static String format(String millis) {
        try {
            return format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return millis == null ? "" : millis;
        }
    }
}
