package com.bellanor.iptv.home.homeonline.radio.bean;

import com.bellanor.iptv.utils.TimeUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * One programme of a radio station, as the station list and the programme answers carry it: id,
 * text (title), startTime and endTime ("yyyy-MM-dd HH:mm:ss"). Whether it is on air now, has aired
 * or is still to come is decided against the clock at each call.
 */
public class RadioChannelProgramBean implements Serializable {

    private String id;
    private String text;
    private String startTime;
    private String endTime;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getStarttime() {
        return startTime;
    }

    public void setStarttime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndtime() {
        return endTime;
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
        return TimeUtil.getFormatedDateTime(startTime, TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
    }

    private Date end() {
        return TimeUtil.getFormatedDateTime(endTime, TimeUtil.DATE_FORMAT_YYYYMMDD_HHMMSS);
    }
}
