/*
 * Plain holder for a list of EPGOnlineProgramDayBase entries named channels; the getter returns
 * the last list set, or null if none was.
 */
package com.bellanor.iptv.home.homeonline.onllinechannels.request;

import com.bellanor.iptv.home.homefind.epg.ui.main.online.bean.EPGOnlineProgramDayBase;

import java.util.List;

public class EpgChannelBean {
    private List<EPGOnlineProgramDayBase> channels;

    public List<EPGOnlineProgramDayBase> getChannels() {
        return channels;
    }

    public void setChannels(List<EPGOnlineProgramDayBase> channels) {
        this.channels = channels;
    }
}
