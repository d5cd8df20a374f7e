package com.bellanor.iptv.utils.fdl.bean;

/**
 * One CDN line a channel can be played on: its display name and its cdn key.
 */
public class CdnLineBean {

    private String name;
    private String cdn;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }
}
