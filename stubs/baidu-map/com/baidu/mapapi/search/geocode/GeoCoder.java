package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.JsonObject;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  reverse geocoding: a GET of
 * /reverse_geocoding/v3 (location "lat,lng") whose answer reaches the listener. */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option.location == null) return false;
        SearchResult.request("/reverse_geocoding/v3", new SearchResult.Reply() {
            @Override
            public void onReply(JsonObject answer) {
                if (listener != null) listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(answer, option.location));
            }
        }, "location", option.location.toString());
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
