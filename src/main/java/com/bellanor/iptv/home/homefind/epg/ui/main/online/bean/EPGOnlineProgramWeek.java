package com.bellanor.iptv.home.homefind.epg.ui.main.online.bean;

import java.util.List;

/**
 * A channel's programmes over several days, one EPGOnlineProgramDayBase per systemDate.
 */
public class EPGOnlineProgramWeek {

    private List<EPGOnlineProgramDayBase> programslist;

    public List<EPGOnlineProgramDayBase> getProgramslist() {
        return programslist;
    }

    public void setProgramslist(List<EPGOnlineProgramDayBase> programslist) {
        this.programslist = programslist;
    }
}
