package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.JsonObject;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  place search. A search is a GET of
 * /place/v2/search (query, location "lat,lng" and radius; or query and region) whose answer
 * reaches the listener. */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option.location == null) return false;
        SearchResult.request("/place/v2/search", reply(), "query", option.keyword,
                "location", option.location.toString(), "radius", String.valueOf(option.radius));
        return true;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        SearchResult.request("/place/v2/search", reply(), "query", option.keyword, "region", option.city);
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private SearchResult.Reply reply() {
        return new SearchResult.Reply() {
            @Override
            public void onReply(JsonObject answer) {
                if (listener != null) listener.onGetPoiResult(new PoiResult(answer));
            }
        };
    }
}
