package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  one place a search found. */
public class PoiInfo {

    public enum POITYPE { POINT, BUS_STATION, BUS_LINE, SUBWAY_STATION, SUBWAY_LINE }

    public String name;
    public String uid;
    public String address;
    public String city;
    public LatLng location;
    public POITYPE type = POITYPE.POINT;

    /** From the search server's {"name","uid","address","type","location"}. */
    public static PoiInfo from(JsonObject o) {
        PoiInfo info = new PoiInfo();
        info.name = SearchResult.text(o, "name", "");
        info.uid = SearchResult.text(o, "uid", "");
        info.address = SearchResult.text(o, "address", "");
        info.location = SearchResult.point(o, "location");
        try {
            info.type = POITYPE.valueOf(SearchResult.text(o, "type", "POINT"));
        } catch (IllegalArgumentException e) {
            info.type = POITYPE.POINT;
        }
        return info;
    }
}
