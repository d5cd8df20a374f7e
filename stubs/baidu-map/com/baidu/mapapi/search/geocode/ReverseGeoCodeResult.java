package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.JsonObject;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  the address of a point. */
public class ReverseGeoCodeResult extends SearchResult {
    private String address;
    private LatLng location;

    /** From the search server's {"error", "address", "location"}; the point asked about when it has none. */
    ReverseGeoCodeResult(JsonObject answer, LatLng asked) {
        readError(answer);
        address = text(answer, "address", "");
        location = point(answer, "location");
        if (location == null) location = asked;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }
}
