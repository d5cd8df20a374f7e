/*
 * Carries the vehicle of one ride step, filled in two stages. The route plan supplies title,
 * stops, fares and uid. A later lookup adds stationNameList and busLineBean. Until that lookup
 * runs, both stay null, so readers check them before use.
 */
package com.bellanor.iptv.home.homefind.bus.bean;

import java.util.List;

/**
 * The bus or subway ridden in one transfer step: line title, stops passed, boarding and leaving
 * stops, fares and the line's uid; once looked up, the stops ridden past and the real-time line
 * it matches.
 */
public class BusTransferVehicleInfoBean extends BaseBusBean {
    private int passStationNum;
    private String startStation;
    private String endStation;
    /**
     * title and subTitle are kept as display text, and nothing here parses them.
     */
    private String title;
    private String subTitle;
    /**
     * Both fares are ints in a unit not fixed here. An unset fare reads 0, the same as a zero
     * fare.
     */
    private int totalPrice;
    private int zonePrice;
    private String uid;
    /**
     * This list has no empty default, unlike the route's step list, so it is null until it is set.
     */
    private List<String> stationNameList;
    /**
     * Stays null until a real-time line has been matched to this ride; nothing in this class sets
     * it.
     */
    private BusLineBean busLineBean;

    public int getPassStationNum() {
        return passStationNum;
    }

    public void setPassStationNum(int passStationNum) {
        this.passStationNum = passStationNum;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getZonePrice() {
        return zonePrice;
    }

    public void setZonePrice(int zonePrice) {
        this.zonePrice = zonePrice;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<String> getStationNameList() {
        return stationNameList;
    }

    public void setStationNameList(List<String> stationNameList) {
        this.stationNameList = stationNameList;
    }

    public BusLineBean getBusLineBean() {
        return busLineBean;
    }

    public void setBusLineBean(BusLineBean busLineBean) {
        this.busLineBean = busLineBean;
    }
}
