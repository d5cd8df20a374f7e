/*
 * Holds one suggested place as plain fields: name and address for display, and coordinates as
 * doubles. It adds only these accessors to BaseBusBean.
 */
package com.bellanor.iptv.home.homefind.bus.bean;

/**
 * A place the map search suggests for an ambiguous transfer start or end.
 */
public class BusPoiInfoBean extends BaseBusBean {
    private String name;
    private String address;
    /**
     * These coordinates are doubles, unlike the text coordinates of the stop beans. Both default
     * to 0.0, so an unset place cannot be told apart from one at 0,0.
     */
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
