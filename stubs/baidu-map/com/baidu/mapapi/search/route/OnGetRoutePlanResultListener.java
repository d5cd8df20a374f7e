package com.baidu.mapapi.search.route;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  receives route plans. */
public interface OnGetRoutePlanResultListener {
    void onGetTransitRouteResult(TransitRouteResult result);
}
