package com.bellanor.iptv.home.homeonline.radio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The stations of the station list answer ({code, message, timestamp, data[]}; the task reads the
 * code itself), plus the station now in the player
 * (currentPlayChannelData, local state: the player, the programme pages and the list share it).
 */
public class RadioChannelDataBean implements Serializable {

    private List<RadioChannelBean> data;
    private RadioChannelBean currentPlayChannelData;

    public List<RadioChannelBean> getData() {
        return data;
    }

    public RadioChannelBean getCurrentPlayChannelData() {
        return currentPlayChannelData;
    }

    public void setCurrentPlayChannelData(RadioChannelBean currentPlayChannelData) {
        this.currentPlayChannelData = currentPlayChannelData;
    }
}
