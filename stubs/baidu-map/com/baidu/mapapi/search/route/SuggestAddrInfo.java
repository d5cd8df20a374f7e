package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  the places an ambiguous start or end may mean. */
public class SuggestAddrInfo {
    private final List<PoiInfo> startNodes;
    private final List<PoiInfo> endNodes;

    SuggestAddrInfo(List<PoiInfo> startNodes, List<PoiInfo> endNodes) {
        this.startNodes = startNodes;
        this.endNodes = endNodes;
    }

    public List<PoiInfo> getSuggestStartNode() {
        return startNodes;
    }

    public List<PoiInfo> getSuggestEndNode() {
        return endNodes;
    }
}
