package com.bellanor.iptv.home.homefind.bus.bean;

/**
 * One stop of a line (or a stop found by name): id, name, Baidu-style coordinates as text,
 * its number along the line (from 1) and the line's direction ("1" up, "2" down).
 */
public class BusStationBean extends BaseBusBean {
    private int stationId;
    private String stationName = "";
    private String latitude;
    private String longitude;
    private String stationNo;
    private String lineId;
    private String direction;

    public int getStationId() {
        return stationId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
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

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
