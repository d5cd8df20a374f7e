package com.baidu.mapapi.search.core;

import com.google.gson.JsonObject;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader): the bus ridden in a route step. */
public class VehicleInfo {
    private final String uid;
    private final String title;
    private final int passStationNum;
    private final int totalPrice;
    private final int zonePrice;

    /** From the search server's {"uid","title","pass_station_num","total_price","zone_price"}. */
    public VehicleInfo(JsonObject o) {
        uid = SearchResult.text(o, "uid", "");
        title = SearchResult.text(o, "title", "");
        passStationNum = SearchResult.number(o, "pass_station_num");
        totalPrice = SearchResult.number(o, "total_price");
        zonePrice = SearchResult.number(o, "zone_price");
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public int getPassStationNum() {
        return passStationNum;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public int getZonePrice() {
        return zonePrice;
    }
}
