package com.bellanor.iptv.home.homefind.epg.ui.main.online.bean;

import java.util.List;

/**
 * The channels of one group with their now/next programme filled in, as the channel list shows
 * them.
 */
public class EPGChannelInfoBase {

    private List<EPGChannelInfo> data;

    public List<EPGChannelInfo> getData() {
        return data;
    }

    public void setData(List<EPGChannelInfo> data) {
        this.data = data;
    }
}
