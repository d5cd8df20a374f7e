package com.bellanor.iptv.home.homeonline.radio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The station list answer ({code, message, timestamp, data[]}), plus the station now in the player
 * (currentPlayChannelData, local state: the player, the programme pages and the list share it).
 */
public class RadioChannelDataBean implements Serializable {

    private int code;
    private String message;
    private long timestamp;
    private List<RadioChannelBean> data;
    private RadioChannelBean currentPlayChannelData;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<RadioChannelBean> getData() {
        return data;
    }

    public void setData(List<RadioChannelBean> data) {
        this.data = data;
    }

    public RadioChannelBean getCurrentPlayChannelData() {
        return currentPlayChannelData;
    }

    public void setCurrentPlayChannelData(RadioChannelBean currentPlayChannelData) {
        this.currentPlayChannelData = currentPlayChannelData;
    }

    @Override
    public String toString() {
        return "RadioChannelDataBean{code=" + code + ", timestamp=" + timestamp + ", data="
                + (data == null ? "null" : data.size() + " stations") + '}';
    }
}
