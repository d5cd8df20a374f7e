package com.baidu.mapapi.search.poi;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  receives place search results. */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);
}
