package com.bellanor.iptv.home.widget.chatroom.bean;

import com.bellanor.iptv.utils.TimeUtil;

/**
 * A TV activity card posted into the room: a poster, a title and a link that stays open until
 * cutOffTime (milliseconds since the epoch).
 */
public class TvActivityMessage extends Message {
    private String type;
    private String url;
    private String title;
    private String description;
    private String backgroundUrl;
    private long cutOffTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public long getCutOffTime() {
        return cutOffTime;
    }

    public void setCutOffTime(long cutOffTime) {
        this.cutOffTime = cutOffTime;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= cutOffTime;
    }

    /**
     * Time left until the cut-off as HH:mm:ss, "00:00:00" once it has passed.
     */
    public String getLimitTime() {
        return TimeUtil.millSecondToTime(Math.max(0, cutOffTime - System.currentTimeMillis()));
    }
}
