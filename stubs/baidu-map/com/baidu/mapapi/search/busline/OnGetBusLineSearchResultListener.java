package com.baidu.mapapi.search.busline;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  receives bus line details. */
public interface OnGetBusLineSearchResultListener {
    void onGetBusLineResult(BusLineResult result);
}
