/*
 * Serializable wrapper whose data field holds per-day programme entries, each a
 * RadioChannelProgramDayBean with its own programs and systemDate.
 */
package com.bellanor.iptv.home.homeonline.radio.bean;

import java.io.Serializable;
import java.util.List;

public class RadioChannelProgramListBean implements Serializable{
    private List<RadioChannelProgramDayBean> data;

    public List<RadioChannelProgramDayBean> getData() {
        return data;
    }

    public void setData(List<RadioChannelProgramDayBean> data) {
        this.data = data;
    }
}
