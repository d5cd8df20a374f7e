package com.bellanor.iptv.home.homefind.bus.request;

import java.io.Serializable;

/**
 * One running bus of a line as v2/bus/lineDetail reports it: its direction and the number of
 * the stop it drives to next.
 */
public class BusInformationBean implements Serializable {
    private String busId;
    private String direction;
    private String nextStationNo;

    public String getBusId() {
        return busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getNextStationNo() {
        return nextStationNo;
    }

    public void setNextStationNo(String nextStationNo) {
        this.nextStationNo = nextStationNo;
    }
}
