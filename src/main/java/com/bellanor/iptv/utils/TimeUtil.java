/*
 * Converts between date and time strings and Date values using SimpleDateFormat patterns, and
 * derives clock strings, durations and progress-based time points from them. Most string inputs
 * pass through getFormatedDateTime(String, String), which returns the current time, not null, when
 * parsing fails, so callers go on with "now" instead of seeing an error. The methods that format
 * today, yesterday and other relative days share the df formatter and are synchronized, so its
 * mutable state is never used by two threads at once. Patterns with only a time part parse onto
 * the epoch day in the default time zone, so such values are only meaningful compared with one
 * another.
 */
package com.bellanor.iptv.utils;

import com.bellanor.iptv.utils.Log.W4Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

public class TimeUtil {
    public static final String DATE_FORMAT_YYYYMMDD = "yyyy-MM-dd";
    public static final String DATE_FORMAT_YYYYMMDD_HHMMSS = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_YYYYMMDDHHMM = "yyyyMMddHHmmss";
    public static final String DATE_FORMAT_YYYYMMDDHHMM_ = "yyyyMMddHHmm";
    public static final String DATE_FORMAT_MMDD = "MM:dd";
    public static final String DATE_FORMAT_MMDD_STR = "MM月dd日";
    public static final String DATE_FORMAT_MMDD_HHMM = "MM月dd日 HH:mm:ss";
    public static final String DATE_FORMAT_HHMMSS = "HH:mm:ss";
    public static final String DATE_FORMAT_HHMM = "HH:mm";
    /**
     * Millisecond constants; TIME_ONE_M is one second.
     */
    public static final int TIME_ONE_HOUR = 60 * 60 * 1000;
    public static final int TIME_ONE_MINUTE = 60 * 1000;
    public static final int TIME_ONE_M = 1000;
    /**
     * Shared yyyy-MM-dd formatter, used only inside synchronized methods because SimpleDateFormat
     * is not thread-safe.
     */
    private static final DateFormat df = new SimpleDateFormat(DATE_FORMAT_YYYYMMDD);

    /*获取昨天字符串*/
    public static synchronized String getYesStr() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        Date date = calendar.getTime();
        return df.format(date);
    }

    /*获取今天字符串*/
    public static synchronized String getTodayStr() {
        Calendar calendar = Calendar.getInstance();
        // Adding 0 days leaves the calendar at the current moment.
        calendar.add(Calendar.DATE, 0);
        Date date = calendar.getTime();
        return df.format(date);
    }

    /*获取明天字符串*/
    public static synchronized String getTomStr() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        Date date = calendar.getTime();
        return df.format(date);
    }

    public static String getStrTime(String cc_time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date d;
        try {
            // Unparsable input turns into the current time, so the result is the current HH:mm;
            // re_time stays null only if formatting throws.
            d = getFormatedDateTime(cc_time, DATE_FORMAT_YYYYMMDD_HHMMSS);
            re_time = sdf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re_time;
    }

    public static String getStrDate(String cc_time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        try {
            d = getFormatedDateTime(cc_time, DATE_FORMAT_YYYYMMDD_HHMMSS);
            re_time = sdf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re_time;
    }

    public static boolean isCurrentDateTimeBetween(String start_sime, String end_time) {
        // A start or end that fails to parse becomes the current time before the exclusive
        // comparison.
        Date startDate = getFormatedDateTime(start_sime, DATE_FORMAT_YYYYMMDD_HHMMSS);
        Date endDate = getFormatedDateTime(end_time, DATE_FORMAT_YYYYMMDD_HHMMSS);
        return isCurrentDateTimeBetween(startDate, endDate);
    }

    public static boolean isCurrentDateTimeBetweenHHMMSS(String cur_time, String start_sime, String end_time) {
        Date curDate = getFormatedDateTime(cur_time, DATE_FORMAT_HHMMSS);
        Date startDate = getFormatedDateTime(start_sime, DATE_FORMAT_HHMMSS);
        Date endDate = getFormatedDateTime(end_time, DATE_FORMAT_HHMMSS);
        if (curDate != null && startDate != null && endDate != null) {
            // after() is strict, so a start equal to the current time is accepted here by
            // comparing the raw strings. The end stays exclusive: "10:00:00" between "10:00:00"
            // and "11:00:00" is true, and "11:00:00" is false.
            if (cur_time.equals(start_sime)) {
                return true;
            }

            if (curDate.after(startDate)) {
                if (curDate.before(endDate)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isCurrentDateTimeBetween(Date start_sime, Date end_time) {
        Date curDate = new Date();
        // Both bounds are exclusive, so a current time equal to either bound gives false.
        if (curDate.after(start_sime) && curDate.before(end_time)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isCurrentDateTimeAfter(String strDate, String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Date date = sdf.parse(strDate);
            // True when the parsed moment is already in the past; a parse failure or an invalid
            // pattern gives false.
            if (date.before(new Date()))
                return true;
            else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isCurrentDateTimeBefore(String strDate, String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Date date = sdf.parse(strDate);
            // True when the parsed moment is still in the future; any exception gives false.
            if (date.after(new Date()))
                return true;
            else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static Date getFormatedDateTime(String dateStr, String pattern) {
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            date = sdf.parse(dateStr);
        } catch (Exception e) {
            W4Log.e("Dev", "parse " + dateStr + " error");
            // Falls back to now instead of returning null, so callers can call getTime() on the
            // result without a null check.
            date = new Date();
        }
        return date;
    }

    /**
     * get string of foramted date time
     *
     * @param dateTime date time
     * @param format   format of date time
     * @return string of date time
     */
    public static String getFormatedDateTime(Date dateTime, String format) {
        // Stays null when the pattern is invalid or formatting throws, e.g. for a null date.
        String ret = null;
        try {
            SimpleDateFormat sFormat = new SimpleDateFormat(format);
            ret = sFormat.format(dateTime);
        } catch (Exception e) {

        }

        return ret;
    }

    public static String getTodayTimeStrMMDD() {
        String str = getTodayStr();
        // Round-trips today's string to midnight and prints it as "MM:dd", e.g. the 7th of March
        // gives "03:07".
        Date d = getFormatedDateTime(str,
                TimeUtil.DATE_FORMAT_YYYYMMDD);
        return getFormatedDateTime(d, TimeUtil.DATE_FORMAT_MMDD);
    }

    public static String getTomTimeStrMMDD() {
        String str = getTomStr();
        Date d = getFormatedDateTime(str,
                TimeUtil.DATE_FORMAT_YYYYMMDD);
        return getFormatedDateTime(d, TimeUtil.DATE_FORMAT_MMDD);
    }

    public static String getProgramTimeStrMMDDStr(String strDate) {
        Date d = getFormatedDateTime(strDate,
                TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        // Prints month and day with Chinese unit characters, e.g. "03月07日".
        return sdf.format(d);
    }

    public static String getProgramPlayTimeStrYYYYMMDDHHMMSS(String strDate) {
        Date d = getFormatedDateTime(strDate,
                TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(d);
    }

    public static String getProgramTimeStrHHMM(String strDate) {
        Date d = getFormatedDateTime(strDate,
                TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(d);
    }

    public static String getProgramTimeStrHHMMSS(String strDate) {
        Date d = getFormatedDateTime(strDate,
                TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(d);
    }

    public static String getProgramTimeStrMMDD(String strDate) {
        Date d = getFormatedDateTime(strDate,
                TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_MMDD);
        return sdf.format(d);
    }

    public static String updateTextViewWithTimeFormatMilli(final int time) {
        // Integer division drops the remainder, e.g. 61999 ms gives 61 s, which formats as
        // "01:01".
        return updateTextViewWithTimeFormatSecond(time / TIME_ONE_M);
    }

    public static String updateTextViewWithTimeFormatSecond(final int time) {
        // For example, 3725 s splits into 1 h, 2 min and 5 s, giving "01:02:05"; below one hour
        // only "MM:SS" is printed.
        int seconds = time % 60;
        int minutes = (time / 60) % 60;
        int hours = time / 3600;
        if (hours != 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    public static String isWillPrePlayScheduleRange() {
        // Current time minus one minute, as yyyy-MM-dd HH:mm:ss.
        Date nowTime = new Date(new Date().getTime() - TIME_ONE_MINUTE);
        return TimeUtil.getFormatedDateTime(nowTime,
                TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
    }

    public static String isWillAfterPlayScheduleRange() {
        // Current time plus one minute, in the same format.
        Date nowTime = new Date(new Date().getTime() + TIME_ONE_MINUTE);
        return TimeUtil.getFormatedDateTime(nowTime,
                TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
    }

    public static String getVideoSeekToUrlTime(int progress) {
        // Maps progress 0 to 100 onto a two-hour window that ends now: 100 gives now, 50 gives one
        // hour ago and 0 gives two hours ago.
        Date startTime = new Date(new Date().getTime() - (int)((100-progress)/100.0*TIME_ONE_HOUR*2));
        Date endTime = new Date(startTime.getTime() + 2*TIME_ONE_HOUR);
        String startTimeResult=TimeUtil.getFormatedDateTime(startTime, TimeUtil.DATE_FORMAT_HHMM);
        String endTimeResult=TimeUtil.getFormatedDateTime(endTime, TimeUtil.DATE_FORMAT_HHMM);
        Date nowDate = new Date(new Date().getTime());
        // Pairs the start with the current time, e.g. progress 75 at 14:00 gives "13:30/14:00".
        return startTimeResult+"/"+TimeUtil.getFormatedDateTime(nowDate, TimeUtil.DATE_FORMAT_HHMM);
    }

    public static int getTimeScheduleDifference(String strDate) {
        Date nowDate = new Date(new Date().getTime());
        Date date = getFormatedDateTime(strDate,
                TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
        // Milliseconds from now until strDate, negative for past times; the int cast holds
        // differences up to about 24.8 days either way.
        return (int) (date.getTime() - nowDate.getTime());
    }

    public static String getNowTimeStr() {
        Date date = new Date(new Date().getTime());
        return getFormatedDateTime(date,
                TimeUtil.DATE_FORMAT_HHMMSS);
    }

    public static int getProgressMaxValue(String startTime, String endTime) {
        String str = startTime;
        Date mmss = getFormatedDateTime(str,
                TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
        Date mmss2 = getFormatedDateTime(endTime,
                TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
        // Duration in milliseconds from start to end, with the same int range.
        return (int) (mmss2.getTime() - mmss.getTime());
    }

    public static String getProgressValue(String startTime, int value) {
        String str = startTime;
        Date mmss = getFormatedDateTime(str, TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
        // value is a millisecond offset from the start time, so it matches the scale of
        // getProgressMaxValue.
        Date nowDate = new Date(mmss.getTime() + value);
        return getFormatedDateTime(nowDate, TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
    }

    public static synchronized String getRadioCurrentDate() {
        Date date = new Date();
        return df.format(date);
    }

    /**
     * get string of foramted date time
     *
     * @param format format of date time
     * @return string of date time
     */
    public static String getFormatedDateTime(String format) {
        String ret = null;
        try {
            SimpleDateFormat sFormat = new SimpleDateFormat(format);
            // Formats the current time with the given pattern, or returns null for an invalid
            // pattern.
            ret = sFormat.format(new Date());
        } catch (Exception e) {

        }

        return ret;
    }

    public static String getNowDateStr() {
        Date date = new Date(new Date().getTime());
        return getFormatedDateTime(date,
                TimeUtil.DATE_FORMAT_MMDD_HHMM);
    }

    public static String getNextSecondTime(String time) {
        Date mmss = getFormatedDateTime(time, TimeUtil.DATE_FORMAT_HHMMSS);
        // Only the time of day is printed, so "23:59:59" becomes "00:00:00".
        Date newTime = new Date(mmss.getTime()+1000);
        return getFormatedDateTime(newTime, TimeUtil.DATE_FORMAT_HHMMSS);
    }

    public static String getTimeAfterPeriod(String time, int period) {
        Date mmss = getFormatedDateTime(time, TimeUtil.DATE_FORMAT_HHMMSS);
        // period is in milliseconds, e.g. 90000 added to "10:00:00" gives "10:01:30".
        Date newTime = new Date(mmss.getTime()+period);
        return getFormatedDateTime(newTime, TimeUtil.DATE_FORMAT_HHMMSS);
    }

    public static String getLastMinuteTime(String time, String formatIn, String formatOut) {
        Date mmss = getFormatedDateTime(time, formatIn);
        // Input and output patterns can differ, e.g. "10:00" read and written as HH:mm gives
        // "09:59".
        Date newTime = new Date(mmss.getTime()- TIME_ONE_MINUTE);
        return getFormatedDateTime(newTime, formatOut);
    }

    public static String getCurrentTimeLastMinuteTime() {
        // Formatting and re-parsing drops the milliseconds before the minute is subtracted.
        String current = getFormatedDateTime(new Date(), "yyyy-MM-dd HH:mm:ss");
        return getLastMinuteTime(current, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
    }

    public static String getNextMinuteTime(String time, String formatIn, String formatOut) {
        Date mmss = getFormatedDateTime(time, formatIn);
        Date newTime = new Date(mmss.getTime()+TIME_ONE_MINUTE);
        return getFormatedDateTime(newTime, formatOut);
    }

    public static String getCurrentTimeNextMinuteTime() {
        // Same truncation as getCurrentTimeLastMinuteTime, then one minute forward.
        String current = getFormatedDateTime(new Date(), "yyyy-MM-dd HH:mm:ss");
        return getNextMinuteTime(current, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
    }

    // 按进度计算两个时间之间对应的时间点
    public static String getDateStrByProgress(String strClash, String strCurrent, int progress, int max) {
        // Linear interpolation, e.g. "10:00:00" to "10:10:00" with progress 30 of 100 gives
        // "10:03:00"; max 0 throws ArithmeticException.
        Date mmssClash = getFormatedDateTime(strClash, DATE_FORMAT_HHMMSS);
        Date mmssCurrent = getFormatedDateTime(strCurrent, DATE_FORMAT_HHMMSS);
        if (mmssClash == null || mmssCurrent == null) {
            return "";
        }
        long startTime = mmssClash.getTime();
        long totalTime = mmssCurrent.getTime() - startTime;
        // totalTime is a long, so progress * totalTime is computed in long arithmetic.
        long time = progress * totalTime / max + startTime;
        Date timeDate = new Date(time);
        return getFormatedDateTime(timeDate, DATE_FORMAT_HHMMSS);
    }

    public static String dateYYYYMMDDHHMMSS2HHMMSS(String date) {
        Date mmss = getFormatedDateTime(date,
                TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
        // Keeps the time of day, e.g. an input ending in "08:15:30" gives "08:15:30".
        return getFormatedDateTime(mmss, TimeUtil.DATE_FORMAT_HHMMSS);
    }

    // 计算 时间的差，单位 毫秒
    public static long calDiffBetweenHHMMSSData(String new_time,
                                                String old_time) {
        try {
            // Negative when new_time is earlier; an operand that fails to parse becomes the
            // current time, so 0 comes back only when something throws.
            long new_diff = getFormatedDateTime(new_time,
                    TimeUtil.DATE_FORMAT_HHMMSS).getTime();
            long old_diff = getFormatedDateTime(old_time,
                    TimeUtil.DATE_FORMAT_HHMMSS).getTime();

            return (new_diff - old_diff);
        } catch (Exception e) {
        }

        return 0;
    }

    // 判断date时间是否为当前日期
    public static boolean isDateToday(String sTime) {
        Date today = getFormatedDateTime(sTime,
                TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
        SimpleDateFormat sdf = new SimpleDateFormat(
                TimeUtil.DATE_FORMAT_YYYYMMDD);
        // Truncates the input to its date by formatting and re-parsing, then compares it with
        // today's midnight; equality means the same calendar day.
        String onlyYMD = sdf.format(today);
        // 将YMD 转换成date
        Date todayYMD = getFormatedDateTime(onlyYMD,
                TimeUtil.DATE_FORMAT_YYYYMMDD);
        // 获取今天的日期
        Date nowTime = getFormatedDateTime(getTodayStr(),
                TimeUtil.DATE_FORMAT_YYYYMMDD);
        if (todayYMD.compareTo(nowTime) == 0) {
            return true;
        } else {
            return false;
        }
    }

    // 将 yyyy-MM-dd HH:mm:ss 格式的时间转换成指定格式，解析失败返回 "0"
    public static String getFormatedDateTimeStr(String sTime, String patter) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
        // This constructor runs outside the try, so an invalid patter throws
        // IllegalArgumentException; only a parse failure yields "0".
        SimpleDateFormat dateFormat2 = new SimpleDateFormat(patter);
        String toStr = "0";
        try {
            Date date = dateFormat.parse(sTime);
            toStr = dateFormat2.format(date);
        } catch (ParseException ignored) {
        }
        return toStr;
    }

    // 获取HH:mm:ss的毫秒数
    public static long getTimeInMillSecondFromHHMMSS(String mmss) {
        Date mmss2 = getFormatedDateTime(mmss,
                TimeUtil.DATE_FORMAT_HHMMSS);
        // The value is relative to the epoch day in the default zone, e.g. "00:00:10" in UTC+8
        // gives 10000 minus 28800000.
        return mmss2.getTime();
    }

    // 获取yyyy-MM-dd HH:mm:ss的毫秒数
    public static long getTimeInMillSecondFromYYYYMMDD_HHMMSS(String date) {
        Date date2 = getFormatedDateTime(date,
                TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
        // Unparsable input yields the current time's milliseconds, not an error.
        return date2.getTime();
    }

    public static String dateToMessageTime(long timeInMils) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        // Formats epoch milliseconds as "MM-dd HH:mm" in the default zone.
        return sdf.format(new Date(timeInMils));
    }

    public static String millSecondToTime(long cnt) {
        Long cntLong = cnt;
        // Splits milliseconds into parts, e.g. 3723000 gives hour 1, minute 2 and second 3, which
        // prints as "01:02:03".
        Long hour = cntLong / (TIME_ONE_MINUTE * 60);
        Long minute = (cntLong - hour * 60 * 60 * 1000) / (60 * 1000);
        Long second = (cnt - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
        if (second >= 60) {
            long s = second / 60;
            minute += s;
            second = second % 60;
        }
        if (minute >= 60) {
            long h = minute / 60;
            minute = minute % 60;
            hour += h;
        }
        // Each part is padded to two digits; hours of 100 or more print with more digits.
        String sHour = (hour < 10 ? "0" + hour : String.valueOf(hour));
        String sMinute = (minute < 10 ? "0" + minute : String.valueOf(minute));
        String sSecond = (second < 10 ? "0" + second : String.valueOf(second));
        return sHour + ":" + sMinute + ":" + sSecond;
    }

    public static boolean isATimeAfterBtime(String timeA, String timeB,
                                            String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date dA = sdf.parse(timeA);
            Date dB = sdf.parse(timeB);
            // Strict comparison, so equal times give false, and so does any parse failure.
            return dA.after(dB);
        } catch (Exception e) {
            return false;
        }
    }

    //获取过去任意天数的日期
    public static synchronized String getPastAnydayStr(int day) {
        Calendar calendar = Calendar.getInstance();
        // A negative day moves forward instead, since the value is subtracted.
        calendar.add(Calendar.DATE, -day);
        Date date = calendar.getTime();
        return df.format(date);
    }
    
    public static int calDiffBetweenToday(String createTime){
		// DateFormat.parse reads a leading match and ignores trailing text, so a full yyyy-MM-dd
		// HH:mm:ss string is accepted.
		Date date = getFormatedDateTime(createTime, DATE_FORMAT_YYYYMMDD);
		date = getFormatedDateTime(TimeUtil.getFormatedDateTime(date, DATE_FORMAT_YYYYMMDD),DATE_FORMAT_YYYYMMDD);
		// 获取今天的日期
		Date nowTime = getFormatedDateTime(TimeUtil.getTodayStr(), DATE_FORMAT_YYYYMMDD);
		// Absolute whole days between that date and today, e.g. three days ago or three days ahead
		// both give 3.
		return (int)Math.abs((nowTime.getTime() - date.getTime()) / (60 * 60 * 24 * 1000));
	}
    
    /**
	 * 计算两个 HH:mm:ss 时间的差，单位秒
	 */
    public static long getDistanceTime(String str1, String str2) {  
        // Local formatter that hides the shared df field, so this method needs no synchronization.
        DateFormat df = new SimpleDateFormat("HH:mm:ss");  
        Date one;  
        Date two;  
        long day = 0;  
        long hour = 0;  
        long min = 0;  
        long sec = 0;  
         long diff = 0 ;  
        try {  
            one = df.parse(str1);  
            two = df.parse(str2);  
            diff = one.getTime() - two.getTime();  
            // day, hour and min stay 0, so this equals diff / 1000, e.g. "10:00:30" minus
            // "10:00:00" gives 30; a parse failure gives 0.
            sec = diff /1000-day*24*60*60-hour*60*60-min*60;  
        } catch (ParseException e) {  
            e.printStackTrace();  
        }  
        return sec;
    }   
    
    /**
	 * 计算两个毫秒时间的差（time1 大于 time2 时），单位秒，否则返回 0
	 */
    public static int getDistanceTimeHour(long time1, long time2) {  
       
        long diff = 0 ;  
        if(time1>time2){
        	diff = (time1 - time2)/1000;
        }
        // Converts through a string, e.g. 5500 ms gives 5; a difference too large for int throws
        // NumberFormatException.
        return Integer.parseInt(diff+"");
    }  
    
    public static boolean isPassZeroTime() {
		// Seconds since midnight, which are below 1 only during the first second of the day, so
		// true only then.
		long diff = getDistanceTime(getNowTimeStr(), "00:00:00");
		if (diff < 1) {
			return true;
		} else {
			return false;
		}
	}
    
    //获取后天的日期字符串
    public static synchronized String getTomNextStr() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 2);
        Date date = calendar.getTime();
        return df.format(date);
    }

    /**
     * 获取当前UTC时间，格式 yyMMddHHmmss
     */
    public static String getCurrentUTCTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        // "Etc/GMT+0" is UTC, and the pattern uses a two-digit year.
        sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT+0"));
        return sdf.format(new Date());
    }

    /**
     * 获取当前格式的時間
     *<p>Title: getCurrentTime</p>
     *<p>Description: yyyy-MM-dd HH:mm:ss</p>
     */
    public static String getCurrentTime() {
        Date nowTime = new Date(new Date().getTime());
        // Current local time as yyyy-MM-dd HH:mm:ss.
        return getFormatedDateTime(nowTime, TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
    }

    public static boolean isATimeBeforeBtime(String timeA, String timeB,
                                             String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date dA = sdf.parse(timeA);
            Date dB = sdf.parse(timeB);
            // Strict comparison; equal times or a parse failure give false.
            return dA.before(dB);
        } catch (Exception e) {
            return false;
        }
    }

	public static String getCurrentTimeHHMMSS() {
		Date nowTime = new Date(new Date().getTime());
		// Current local time of day as HH:mm:ss.
		return getFormatedDateTime(nowTime, TimeUtil.DATE_FORMAT_HHMMSS);
	}

    public static String getDateStrByProgressYYYYMMDD(String strClash, String strCurrent, int progress, int max) {
        // Same interpolation as getDateStrByProgress, but with full dates, so the span may cross
        // midnight.
        Date mmssClash = getFormatedDateTime(strClash, DATE_FORMAT_YYYYMMDD_HHMMSS);
        Date mmssCurrent = getFormatedDateTime(strCurrent, DATE_FORMAT_YYYYMMDD_HHMMSS);
        if (mmssClash == null || mmssCurrent == null) {
            return "";
        }
        long startTime = mmssClash.getTime();
        long totalTime = mmssCurrent.getTime() - startTime;
        long time = progress * totalTime / max + startTime;
        Date timeDate = new Date(time);
        return getFormatedDateTime(timeDate, DATE_FORMAT_YYYYMMDD_HHMMSS);
    }

    /**
     * 截取时间
     * @param strDate strDate yyyy-MM-dd HH:mm:ss
     * @return yyyy-MM-dd
     */
    public static String getProgramTimeStrYYMMDD(String strDate) {
        // A parse failure yields today's date, since the fallback is the current time.
        Date d = getFormatedDateTime(strDate,
                DATE_FORMAT_YYYYMMDD_HHMMSS);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_YYYYMMDD);
        return sdf.format(d);
    }

    public static boolean OutOfDate(String dateStr, String formats) {
        // A null input, an unparsable input or an invalid pattern all count as out of date,
        // because b starts as true.
        if (dateStr == null) {
            return true;
        }
        boolean b = true;
        try {
            long curTime = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat(formats);
            Date parDate = sdf.parse(dateStr);
            long parTime = Objects.requireNonNull(parDate).getTime();
            // 失效的判断 返回true 有效的返回false
            b = parTime < curTime;
        } catch (Exception e) {
        }
        return b;
    }

    /**
     * 设置下一次时间秒数
     * @param mmss 毫秒数
     */
    public static int getNextSecondTime(int mmss) {
        // mmss is in milliseconds, so this adds one second.
        return mmss+1000;
    }
}
