package com.bellanor.iptv.home.homefind.epg.bean;

import java.util.Map;

/**
 * One programme booked on the box: channel number, date (start, yyyyMMddHHmm) and programme name;
 * day ("MM月dd日") and time ("HH:mm") are filled in for display by EPGReserveListInfo.
 */
public class EPGReserveItem {

    private String channel;
    private String date;
    private String name;
    private String day;
    private String time;

    public EPGReserveItem(Map map) {
        channel = map.get("channel") == null ? "" : String.valueOf(map.get("channel"));
        date = map.get("date") == null ? "" : String.valueOf(map.get("date"));
        name = map.get("name") == null ? "" : String.valueOf(map.get("name"));
    }

    public String getChannel() {
        return channel;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
