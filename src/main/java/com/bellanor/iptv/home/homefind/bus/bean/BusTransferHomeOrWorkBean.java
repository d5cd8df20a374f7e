/*
 * Keeps a saved place as type, address and float coordinates, with no logic beyond field access.
 */
package com.bellanor.iptv.home.homefind.bus.bean;

/**
 * The saved home or work place of the transfer page (type "home" or "work").
 */
public class BusTransferHomeOrWorkBean extends BaseBusBean {
    /**
     * This is free text, and nothing here checks that it is "home" or "work".
     */
    private String type;
    private String address;
    /**
     * A float keeps only about seven significant digits, so a longitude such as 116.403874 loses
     * its last decimals. An unset value reads 0.0.
     */
    private float latitude;
    private float longitude;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }
}
