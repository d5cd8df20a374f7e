package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  the places a search found. */
public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois = new ArrayList<PoiInfo>();

    /** From the search server's {"error", "results": [place...]}. */
    PoiResult(JsonObject answer) {
        readError(answer);
        if (answer != null && answer.has("results")) {
            for (JsonElement e : answer.getAsJsonArray("results")) pois.add(PoiInfo.from(e.getAsJsonObject()));
        }
    }

    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}
