/*
 * Maps one stop of a line record, with every value as a string, coordinates and stop number
 * included. Because LineDetailBean is Serializable and holds a list of these, this class must be
 * Serializable too, or serializing a record would fail.
 */
package com.bellanor.iptv.home.homefind.bus.request;

import java.io.Serializable;

/**
 * One stop of a line record in the v2/bus replies.
 */
public class StationBean implements Serializable {
    private String id;
    private String name;
    /**
     * Coordinates are text, so turning them into numbers needs a parse that handles null or bad
     * values.
     */
    private String latitude;
    private String longitude;
    /**
     * The position along the line is text. Sorting it as a string puts "10" before "2", so parse
     * it before ordering stops.
     */
    private String stationNo;
    private String lineId;
    /**
     * BusStationBean holds the same fields, except that its id is an int named stationId.
     */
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
