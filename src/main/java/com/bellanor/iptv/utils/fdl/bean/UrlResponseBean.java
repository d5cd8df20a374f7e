package com.bellanor.iptv.utils.fdl.bean;

/**
 * Play-URL answer of the FDL service: status "0" means the url is valid; cdn names the line it
 * was given on.
 */
public class UrlResponseBean {

    private String status;
    private String url;
    private String cdn;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }
}
