/*
 * Implements every SearchRequestListener callback with an empty body, so a caller can extend it
 * and override only the callbacks its request triggers; any callback left unoverridden,
 * onSearchError included, does nothing with its arguments.
 */
package com.bellanor.iptv.home.homefind.bus.request;

import com.bellanor.iptv.home.homefind.bus.bean.BaseBusBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusLineBean;

import java.util.List;

public class SearchRequestListenerAdapter implements SearchRequestListener {

    private String TAG = SearchRequestListenerAdapter.class.getSimpleName();

    @Override
    public void onGetNearestCar(List<BusInformationBean> result, boolean isHasMore) {

    }

    @Override
    public void onSearchResult(String query, List<BaseBusBean> result) {

    }

    @Override
    public void onGetLinesResult(List<BusLineBean> result) {

    }

    @Override
    public void onSearchError(String error) {

    }

    @Override
    public void onGetBusLineDetail(BusLineBean result) {

    }
}
