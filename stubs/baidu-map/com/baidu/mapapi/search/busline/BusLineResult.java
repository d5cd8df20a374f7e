package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  a bus line's name ("Name(From-To)"), uid
 * and stops in riding order. */
public class BusLineResult extends SearchResult {
    private final String uid;
    private final String busLineName;
    private final List<BusStation> stations = new ArrayList<BusStation>();

    /** A stop of the line. */
    public static class BusStation extends RouteNode {
        public BusStation(String title, com.baidu.mapapi.model.LatLng location) {
            super(title, location);
        }
    }

    /** From {"error","uid","name","stations":[{"name","location"}]}. */
    BusLineResult(JsonObject answer) {
        readError(answer);
        uid = text(answer, "uid", "");
        busLineName = text(answer, "name", "");
        if (answer != null && answer.has("stations")) {
            for (JsonElement e : answer.getAsJsonArray("stations")) {
                JsonObject s = e.getAsJsonObject();
                stations.add(new BusStation(text(s, "name", ""), point(s, "location")));
            }
        }
    }

    public String getUid() {
        return uid;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public List<BusStation> getStations() {
        return stations;
    }
}
