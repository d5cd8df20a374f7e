/*
 * Serializable holder for one day's programme list with a systemDate string;
 * RadioChannelProgramListBean groups these per day.
 */
package com.bellanor.iptv.home.homeonline.radio.bean;

import java.io.Serializable;
import java.util.List;

public class RadioChannelProgramDayBean implements Serializable {
    private List<RadioChannelProgramBean> programs;
    private String systemDate;

    /**
     * The accessor pair spells the name Systemdate while the field is systemDate.
     */
    public String getSystemdate() {
        return systemDate;
    }

    public void setSystemdate(String systemdate) {
        this.systemDate = systemdate;
    }

    public List<RadioChannelProgramBean> getPrograms() {
        return programs;
    }

    public void setPrograms(List<RadioChannelProgramBean> programs) {
        this.programs = programs;
    }
}
