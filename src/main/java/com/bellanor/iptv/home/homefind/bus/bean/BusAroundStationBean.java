package com.bellanor.iptv.home.homefind.bus.bean;

/**
 * A stop: one found near the user by the map search (name and coordinates), or the first or
 * last stop of a direction in a v2/bus/getLinesByStaName line record.
 */
public class BusAroundStationBean extends BaseBusBean {
    private String id;
    private String name;
    private String latitude;
    private String longitude;
    private String stationNo;
    private String direction;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getStationNo() {
        return stationNo;
    }

    public void setStationNo(String stationNo) {
        this.stationNo = stationNo;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
