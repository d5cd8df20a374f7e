package com.bellanor.iptv.home.homeonline.tvonline.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One day of a channel's schedule: a date string and that day's programs. programs stays null
 * until it is set.
 */
public class OnlineChannelProgramDay implements Serializable{
    // The programme cache is written by fastjson from the getter ("systemdate") and read back with Gson.
    @SerializedName(value = "systemDate", alternate = {"systemdate"})
    private String systemDate;
    private List<OnlineChannelProgram> programs;

    public String getSystemdate() {
        return systemDate;
    }

    public void setSystemdate(String systemdate) {
        this.systemDate = systemdate;
    }

    public List<OnlineChannelProgram> getPrograms() {
        return programs;
    }

    public void setPrograms(List<OnlineChannelProgram> programs) {
        this.programs = programs;
    }
}
