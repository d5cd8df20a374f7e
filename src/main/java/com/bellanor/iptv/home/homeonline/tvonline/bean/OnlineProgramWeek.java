package com.bellanor.iptv.home.homeonline.tvonline.bean;

import java.io.Serializable;

/**
 * A channel's programme answer ({code, timestamp, programslist: {channelId, data[{systemDate,
 * programs[]}]}}): the days of programmes of one channel. It is also cached as JSON and read back
 * with Gson, and hung on OnlineData.
 */
public class OnlineProgramWeek implements Serializable {

    private OnlineProgramDay programslist;

    public OnlineProgramDay getProgramslist() {
        return programslist;
    }

    public void setProgramslist(OnlineProgramDay programslist) {
        this.programslist = programslist;
    }

    @Override
    public String toString() {
        return "OnlineProgramWeek{programslist=" + programslist + '}';
    }
}
