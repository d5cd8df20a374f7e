/*
 * Plain holder for a list of OnlineProgramDay entries named channels; the getter returns the last
 * list set, or null if none was.
 */
package com.bellanor.iptv.home.homeonline.onllinechannels.request;

import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineProgramDay;

import java.util.List;

public class TvChannelBean {

    @SuppressWarnings("unused")
    private List<OnlineProgramDay> channels;

    public List<OnlineProgramDay> getChannels() {
        return channels;
    }

    public void setChannels(List<OnlineProgramDay> channels) {
        this.channels = channels;
    }
}
