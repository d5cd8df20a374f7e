package com.cyvenor.ssp.bean;

/**
 * A video of a feed list: its codes (the full video and the preview played in the list), title and
 * image, report parameters, the schema that opens it in the full app (or the download page), the
 * report page. Whether it was already reported as shown is kept locally.
 */
public class VideoInfoBean {
    private String vcode;
    private String previewVcode;
    private String title;
    private String image;
    private String fdParams;
    private String intactSchema;
    private String schemaHint;
    private String mgDownloadH5;
    private String reportH5;
    private transient boolean exposed;

    public String getVcode() {
        return vcode;
    }

    public String getPreviewVcode() {
        return previewVcode;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getFdParams() {
        return fdParams;
    }

    public String getIntactSchema() {
        return intactSchema;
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

    public boolean hasExposed() {
        return exposed;
    }

    public void setExposed() {
        exposed = true;
    }
}
