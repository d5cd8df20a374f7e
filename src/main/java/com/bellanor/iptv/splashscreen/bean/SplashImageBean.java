package com.bellanor.iptv.splashscreen.bean;

/**
 * Answer of /v6/support/validSplash: the campaign image, its display window in Unix seconds
 * (time_stamp .. end_time), the display duration and the link opened on a tap.
 */
public class SplashImageBean {

    private String url;

    private String time_stamp;

    private String duration;

    private String end_time;

    private String bellaNorUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getBellaNorUrl() {
        return bellaNorUrl;
    }

    public void setBellaNorUrl(String bellaNorUrl) {
        this.bellaNorUrl = bellaNorUrl;
    }
}
