package com.bellanor.iptv.home.homeonline.radio.bean;

import java.io.Serializable;

/**
 * A station's programme answer ({code, timestamp, programslist: {data: [{systemDate, programs[]}]}}):
 * the days of programmes of one station. It is also cached as JSON and read back with Gson.
 */
public class RadioChannelProgramWeekBean implements Serializable {

    private int code;
    private long timestamp;
    private RadioChannelProgramListBean programslist;

    public int getCode() {
        return code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public RadioChannelProgramListBean getProgramslist() {
        return programslist;
    }

    public void setProgramslist(RadioChannelProgramListBean programslist) {
        this.programslist = programslist;
    }
}
