package com.bellanor.iptv.home.homepaike.firstscene.bean;

/**
 * The report (tip-off) types offered for a live stream: names and their type flags, index for
 * index.
 */
public class FSTipOffBean {

    private String[] reportTypes;
    private String[] reportTypeFlags;

    public String[] getReportTypes() {
        return reportTypes;
    }

    public void setReportTypes(String[] reportTypes) {
        this.reportTypes = reportTypes;
    }

    public String[] getReportTypeFlags() {
        return reportTypeFlags;
    }

    public void setReportTypeFlags(String[] reportTypeFlags) {
        this.reportTypeFlags = reportTypeFlags;
    }
}
