package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.JsonObject;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  bus line detail: a GET of /busline (uid,
 * region) whose answer reaches the listener. */
public class BusLineSearch {
    private OnGetBusLineSearchResultListener listener;

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchBusLine(BusLineSearchOption option) {
        SearchResult.request("/busline", new SearchResult.Reply() {
            @Override
            public void onReply(JsonObject answer) {
                if (listener != null) listener.onGetBusLineResult(new BusLineResult(answer));
            }
        }, "uid", option.uid, "region", option.city);
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
