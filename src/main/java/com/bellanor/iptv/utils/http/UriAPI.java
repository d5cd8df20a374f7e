/*
 * Converts playback time strings into the compact yyyyMMddHHmmss form through TimeUtil, and builds
 * two recommendation URLs by appending a query value. The live start time pairs today's date with
 * a given clock time, and the end time is derived from that start.
 */
package com.bellanor.iptv.utils.http;

import com.bellanor.iptv.utils.TimeUtil;

import java.util.Date;

public class UriAPI {



    /**
     * <p>获取直播回看开始时间
     * //拼接成yyyyMMddHHmmss
     */
    public static String getRadioLiveStringTime(String time) {
        //拼接成20141022
        Date startTime = TimeUtil.getFormatedDateTime(TimeUtil.getTodayStr(), "yyyy-MM-dd");
        String datePart = TimeUtil.getFormatedDateTime(startTime,"yyyyMMdd");
        //拼接180000
        String timePart = TimeUtil.getFormatedDateTime(TimeUtil.getFormatedDateTime(time,"HH:mm:ss"),"HHmmss");
        return datePart + timePart;
    }

    /**
     * <p>获取直播回看结束时间
     * //拼接20141022200000
     */
    public static String getRadioLiveEndTime(String time) {
        // Adds 2*60*60*1000 = 7,200,000 ms, two hours, as Date arithmetic, so the day rolls over:
        // a start of 23:00:00 on 20141022 ends at 20141023010000.
        long endTime = TimeUtil.getFormatedDateTime(getRadioLiveStringTime(time),"yyyyMMddHHmmss").getTime()+2*60*60*1000;
        //拼接20141022220000
        return TimeUtil.getFormatedDateTime(new Date(endTime),"yyyyMMddHHmmss");
    }

    /**
     * <p>获取直播回看格式化时间格式
     * //拼接20141022200000
     */
    public static String getRadioBackTime(String time) {
        // Expects input such as 2014-10-22 20:00:00; the value is only re-formatted, never
        // shifted.
        Date dateTime = TimeUtil.getFormatedDateTime(time, "yyyy-MM-dd HH:mm:ss");
        return TimeUtil.getFormatedDateTime(dateTime,"yyyyMMddHHmmss");
    }


    public static String getVodAboutListUrl(String vodname){
        // vodname is appended as given, so any URL encoding is up to the caller.
        return "http://10.0.9.232:8080/MIPTEST/rmd_releative?vodname="+vodname;
    }

    public static String getVodGuessLikeListUrl(String userId){
        return "http://10.0.9.232:8080/MIPTEST/rmd_custom?userid="+userId;
    }

}
