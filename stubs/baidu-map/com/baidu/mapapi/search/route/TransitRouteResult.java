package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.TaxiInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  the transit routes found, the taxi fare,
 * or, for an ambiguous start or end, the places it may mean. */
public class TransitRouteResult extends SearchResult {
    private final List<TransitRouteLine> routeLines = new ArrayList<TransitRouteLine>();
    private TaxiInfo taxiInfo;
    private SuggestAddrInfo suggestAddrInfo;

    /** From {"error","taxi":{"total_price"},"routes":[...],"suggest":{"origin":[place],"destination":[place]}}. */
    TransitRouteResult(JsonObject answer) {
        readError(answer);
        if (answer == null) return;
        if (answer.has("routes")) {
            for (JsonElement e : answer.getAsJsonArray("routes")) routeLines.add(new TransitRouteLine(e.getAsJsonObject()));
        }
        if (answer.has("taxi")) taxiInfo = new TaxiInfo(answer.getAsJsonObject("taxi").get("total_price").getAsFloat());
        if (answer.has("suggest")) {
            JsonObject s = answer.getAsJsonObject("suggest");
            suggestAddrInfo = new SuggestAddrInfo(places(s, "origin"), places(s, "destination"));
        }
    }

    private static List<PoiInfo> places(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) return null;
        List<PoiInfo> out = new ArrayList<PoiInfo>();
        for (JsonElement e : o.getAsJsonArray(name)) out.add(PoiInfo.from(e.getAsJsonObject()));
        return out;
    }

    public List<TransitRouteLine> getRouteLines() {
        return routeLines;
    }

    public TaxiInfo getTaxiInfo() {
        return taxiInfo;
    }

    public SuggestAddrInfo getSuggestAddrInfo() {
        return suggestAddrInfo;
    }
}
