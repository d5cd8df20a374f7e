/*
 * Maps one direction record of a line, with every value kept as a string. The up and down groups
 * hold first bus, last bus and count for each direction, while direction names this record's own.
 * stations and bus_information start as empty lists, so a bean that never had them set reads as
 * empty, not null; the setters can still put null.
 */
package com.bellanor.iptv.home.homefind.bus.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One direction record of a line in the v2/bus replies (lineDetail, getLinesByStaName): times,
 * counts, its stops and its running buses. unidirection "1" marks a one-way line.
 */
public class LineDetailBean implements Serializable {
    private String id;
    private String name;
    /**
     * Times are strings and no format is checked, so code that parses them must cope with null or
     * odd text.
     */
    private String upFirstTime;
    private String upLastTime;
    /**
     * Counts are strings as well. Turning one into a number needs a parse that handles null or
     * non-numeric text, the way BusInfoBean falls back to Integer.MAX_VALUE for stop numbers.
     */
    private String upTotalCount;
    private String downFirstTime;
    private String downLastTime;
    private String downTotalCount;
    private String direction;
    /**
     * Only the text "1" marks a one-way line. Any other value, null included, does not match.
     */
    private String unidirection;
    private List<StationBean> stations = new ArrayList<StationBean>();
    /**
     * The name matches the key bus_information. If the replies are mapped by field name, renaming
     * this field would leave the list empty.
     */
    private List<BusInformationBean> bus_information = new ArrayList<BusInformationBean>();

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

    public String getUpFirstTime() {
        return upFirstTime;
    }

    public void setUpFirstTime(String upFirstTime) {
        this.upFirstTime = upFirstTime;
    }

    public String getUpLastTime() {
        return upLastTime;
    }

    public void setUpLastTime(String upLastTime) {
        this.upLastTime = upLastTime;
    }

    public String getUpTotalCount() {
        return upTotalCount;
    }

    public void setUpTotalCount(String upTotalCount) {
        this.upTotalCount = upTotalCount;
    }

    public String getDownFirstTime() {
        return downFirstTime;
    }

    public void setDownFirstTime(String downFirstTime) {
        this.downFirstTime = downFirstTime;
    }

    public String getDownLastTime() {
        return downLastTime;
    }

    public void setDownLastTime(String downLastTime) {
        this.downLastTime = downLastTime;
    }

    public String getDownTotalCount() {
        return downTotalCount;
    }

    public void setDownTotalCount(String downTotalCount) {
        this.downTotalCount = downTotalCount;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getUnidirection() {
        return unidirection;
    }

    public void setUnidirection(String unidirection) {
        this.unidirection = unidirection;
    }

    public List<StationBean> getStations() {
        return stations;
    }

    public void setStations(List<StationBean> stations) {
        this.stations = stations;
    }

    /**
     * Returns this same list, not a copy, so a caller's changes alter this record.
     */
    public List<BusInformationBean> getBus_information() {
        return bus_information;
    }

    public void setBus_information(List<BusInformationBean> bus_information) {
        this.bus_information = bus_information;
    }
}
