/*
 * Holds a video's detail as read-only data with no setters. Every getter returns null unless the
 * fields are filled by reflection, as a JSON parser such as Gson does with the field names given
 * here.
 */
package com.cyvenor.ssp.bean;

/** A video's detail: title, description, actors, codes, report and open-in-app data. */
public class VideoDetailInfoBean {
    /**
     * This is the full video's code, not a preview code like the one VideoInfoBean has.
     */
    private String vcode;
    private String title;
    private String desc;
    private String actors;
    private String fdParams;
    private String schema;
    private String schemaV2;
    private String schemaHint;
    private String mgDownloadH5;
    private String reportH5;

    public String getVcode() {
        return vcode;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getActors() {
        return actors;
    }

    public String getFdParams() {
        return fdParams;
    }

    public String getSchema() {
        return schema;
    }

    public String getSchemaV2() {
        return schemaV2;
    }

    public String getSchemaHint() {
        return schemaHint;
    }

    public String getMgDownloadH5() {
        return mgDownloadH5;
    }

    public String getReportH5() {
        return reportH5;
    }
}
