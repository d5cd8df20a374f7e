/*
 * Callback contract for BusSearchRequest: each search reports a parsed result through one of the
 * success callbacks, or a message through onSearchError when the request or its parsing fails.
 */
package com.bellanor.iptv.home.homefind.bus.request;

import com.bellanor.iptv.home.homefind.bus.bean.BaseBusBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusLineBean;

import java.util.List;

public interface SearchRequestListener {

    public void onGetNearestCar(List<BusInformationBean> result, boolean isHasMore);
    public void onSearchResult(String query, List<BaseBusBean> result);
    public void onGetLinesResult(List<BusLineBean> result);

    public void onSearchError(String error);

    public void onGetBusLineDetail(BusLineBean result);

}
