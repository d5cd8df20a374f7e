package com.bellanor.iptv.home.homeonline.radio.bean;

import java.io.Serializable;

/**
 * A station's programme answer ({code, timestamp, programslist: {data: [{systemDate, programs[]}]}}):
 * the days of programmes of one station. It is also cached as JSON and read back with Gson.
 */
public class RadioChannelProgramWeekBean implements Serializable {

    private RadioChannelProgramListBean programslist;

    public RadioChannelProgramListBean getProgramslist() {
        return programslist;
    }
}
