/*
 * Serializable pairing of a channel ID with its per-day program entries, each an
 * OnlineChannelProgramDay holding a date string and that day's programs. The no-argument
 * constructor leaves both fields null.
 */
package com.bellanor.iptv.home.homeonline.tvonline.bean;

import java.io.Serializable;
import java.util.List;

public class OnlineProgramDay implements Serializable {
    private List<OnlineChannelProgramDay> data;
    private String channelId;

    public OnlineProgramDay() {

    }

    public OnlineProgramDay(List<OnlineChannelProgramDay> data, String channelId) {
        this.data = data;
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public List<OnlineChannelProgramDay> getData() {
        return data;
    }

    public void setData(List<OnlineChannelProgramDay> data) {
        this.data = data;
    }
}
