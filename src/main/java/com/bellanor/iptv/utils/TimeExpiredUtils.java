/*
 * Decides whether a creation time lies before midnight TIME_LIMIT days ago. Both checks truncate
 * the current time to a date by formatting and re-parsing it with the yyyy-MM-dd pattern, then
 * step back TIME_LIMIT days with getDateBefore. The given moment counts as expired only when it is
 * strictly earlier than that cutoff.
 */
package com.bellanor.iptv.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeExpiredUtils {
    public static final int TIME_LIMIT = 2;
    /**
     * createdTime is epoch seconds, scaled to milliseconds; non-numeric input throws
     * NumberFormatException.
     */
    public static boolean isTimeExpired(String createdTime) {
        Date date = new Date(Long.parseLong(createdTime) * 1000);

        SimpleDateFormat sf = new SimpleDateFormat(TimeUtil.DATE_FORMAT_YYYYMMDD);
        Date d = null;
        String nowTime = sf.format(new Date());
        try {
            d = sf.parse(nowTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // With today as day D, the cutoff is midnight starting day D-2, so 23:59 on D-3 is expired
        // and 00:00 on D-2 is not.
        if (date.before(getDateBefore(d, TIME_LIMIT))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDateTimeExpired(String createdTime) {
        // A value that fails to parse becomes the current time inside TimeUtil, so it is reported
        // as not expired.
        Date date = TimeUtil.getFormatedDateTime(createdTime, TimeUtil.DATE_FORMAT_YYYYMMDD);

        SimpleDateFormat sf = new SimpleDateFormat(TimeUtil.DATE_FORMAT_YYYYMMDD);
        Date d = null;
        String nowTime = sf.format(new Date());
        try {
            d = sf.parse(nowTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date.before(getDateBefore(d, TIME_LIMIT))) {
            return true;
        } else {
            return false;
        }
    }

    private static Date getDateBefore(Date d, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // Calendar is lenient, so a day of the month that drops below 1 rolls back into the
        // previous month.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
        return now.getTime();
    }

    /**
     * Returns the yyyy-MM-dd date TIME_LIMIT days ago, the day that holds the expiry cutoff.
     */
    public static String getWhichDayIsTimeExpired() {
        return TimeUtil.getPastAnydayStr(TIME_LIMIT);
    }
}
