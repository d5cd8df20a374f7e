package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.JsonObject;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  route planning: a transit search is a GET
 * of /direction/v2/transit (origin / destination as "lat,lng", or origin_name / destination_name
 * with region) whose answer reaches the listener. */
public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        if (option.from == null || option.to == null) return false;
        SearchResult.request("/direction/v2/transit", new SearchResult.Reply() {
                    @Override
                    public void onReply(JsonObject answer) {
                        if (listener != null) listener.onGetTransitRouteResult(new TransitRouteResult(answer));
                    }
                }, "origin", option.from.location == null ? null : option.from.location.toString(),
                "origin_name", option.from.name,
                "destination", option.to.location == null ? null : option.to.location.toString(),
                "destination_name", option.to.name,
                "region", option.city, "tactics", option.policy.name());
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
