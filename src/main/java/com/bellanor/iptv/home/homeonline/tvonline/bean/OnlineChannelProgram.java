package com.bellanor.iptv.home.homeonline.tvonline.bean;

import com.bellanor.iptv.utils.TimeUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * One programme of a channel's schedule, as the programme answers carry it: id, text (title),
 * starttime and endtime ("yyyy-MM-dd HH:mm:ss"). schedule is local state: 1 booked, 0 not.
 * Whether it airs now, has aired or is still to come is decided against the clock at each call.
 */
public class OnlineChannelProgram implements Serializable {

    private String id;
    private String text;
    private String starttime;
    private String endtime;
    private int schedule;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getSchedule() {
        return schedule;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    /**
     * On air now: started (start time included) and not yet ended.
     */
    public boolean isOnlinePlaying() {
        Date now = new Date();
        return !start().after(now) && now.before(end());
    }

    /**
     * Still to come: starts after now.
     */
    public boolean isNotPlayed() {
        return start().after(new Date());
    }

    /**
     * Already aired: its end time is now or earlier.
     */
    public boolean isPlayed() {
        return !end().after(new Date());
    }

    private Date start() {
        return TimeUtil.getFormatedDateTime(starttime, TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
    }

    private Date end() {
        return TimeUtil.getFormatedDateTime(endtime, TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
    }

    @Override
    public String toString() {
        return "OnlineChannelProgram{" +
                "id='" + id + '\'' +
                ", text='" + text + '\'' +
                ", starttime='" + starttime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", schedule=" + schedule +
                '}';
    }
}
