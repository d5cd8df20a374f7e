/*
 * Converts bus line data between the server's favourite record
 * (FavBusResponseQueryByUser.ContentBean) and the app's beans. One method turns a server record
 * into a FavoriteBusLineBean, replacing missing text fields with defaults. The other builds a
 * record from a BusLineBean, using runWay to choose between the up and down terminal names. Two
 * overloads fill only busId, which is formed as lineId + "_" + runWay. The station number is kept
 * 1-based on the server side and 0-based on the app side.
 */
package com.bellanor.iptv.home.homefind.bus.adapter;

import com.bellanor.iptv.home.homefind.bus.bean.BusLineBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusStationBean;
import com.bellanor.iptv.home.homefind.bus.bean.FavoriteBusLineBean;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavBusResponseQueryByUser;

public class FavBusLineBeanAdapter {

    public static FavoriteBusLineBean getFavoriteBusLineBean(FavBusResponseQueryByUser.ContentBean contentBean) {
        FavoriteBusLineBean favoriteBusLineBean = new FavoriteBusLineBean();
        // Null text fields fall back to "0", except the first station, which falls back to an
        // empty string.
        favoriteBusLineBean.setCreateTime(contentBean.getFavorTime() != null ? contentBean.getFavorTime() : "0");
        favoriteBusLineBean.setCurrentStationName(contentBean.getCurStation() != null ? contentBean.getCurStation() : ("0"));
        favoriteBusLineBean.setFavName(contentBean.getName() != null ? contentBean.getName() : ("0"));
        favoriteBusLineBean.setEndStationName(contentBean.getEndStation() != null ? contentBean.getEndStation() : ("0"));
        // Converts the 1-based station number to a 0-based index. "3" gives 2, and null defaults
        // to "1", which gives 0. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        favoriteBusLineBean.setCurrentStationIndex(Integer.parseInt((contentBean.getCurStationNo() != null ? contentBean.getCurStationNo() : "1"))-1);
        favoriteBusLineBean.setFirstStationName(contentBean.getOrgStation() != null ? contentBean.getOrgStation() : "");
        favoriteBusLineBean.setFavId(contentBean.getLineId());
        // A null direction defaults to 1. As with the station number, a non-numeric value throws.
        favoriteBusLineBean.setRunWay(Integer.parseInt((contentBean.getDirection() != null ? contentBean.getDirection() : "1")));
        favoriteBusLineBean.setFavType(contentBean.getBusFavorType());
        return favoriteBusLineBean;
    }
    

    /**
     *
     * @param isFavorite 是否收藏
     */
    public static FavBusResponseQueryByUser.ContentBean getFavBusContentBean(BusLineBean busLineBean, int favType, int curStationIndex, boolean isFavorite) {
        FavBusResponseQueryByUser.ContentBean contentBean = new FavBusResponseQueryByUser.ContentBean();

        // Sets the current station only when curStationIndex falls inside the direction's station
        // list. Otherwise curStation and curStationNo are left unset. The stored number is index +
        // 1, which getFavoriteBusLineBean turns back into the same index.
        for (int i = 0; i < busLineBean.getCurrentDirectionStationList().size(); i++) {
            BusStationBean busStationBean = busLineBean.getCurrentDirectionStationList().get(i);
            //设置当前站点为接口查询出的curStation索引的站点名
            if (curStationIndex == i) {
                contentBean.setCurStation(busStationBean.getStationName());
                contentBean.setCurStationNo(String.valueOf(curStationIndex + 1));
                break;
            }
        }
        contentBean.setFavorTime("");
        contentBean.setIsSingle(busLineBean.isSingle());//是否是单站
        contentBean.setName(busLineBean.getLineName());
        contentBean.setDownTotalCount(busLineBean.getDownTotalCount());
        contentBean.setUpTotalCount(busLineBean.getUpTotalCount());
        // 即 busLineBean.getLineId()_busLineBean.getRunWay();
        contentBean.setBusId(busLineBean.getLineId() + "_" + busLineBean.getRunWay());
        //是否来自收藏
        contentBean.setIsBusFavor(isFavorite);

        // The direction is stored as the runWay number in text, which getFavoriteBusLineBean
        // parses back with Integer.parseInt.
        contentBean.setDirection(String.valueOf(busLineBean.getRunWay()));
        //设置上行首末班车时间
        contentBean.setUpFirstTime(busLineBean.getUpFirstStationTime());
        contentBean.setUpLastTime(busLineBean.getUpEndStationTime());
        //设置下行首末班车时间
        contentBean.setDownFirstTime(busLineBean.getDownFirstStationTime());
        contentBean.setDownLastTime(busLineBean.getDownEndStationTime());

        // A runWay of 1 takes the up-direction terminal names. Any other value takes the
        // down-direction names.
        if (busLineBean.getRunWay() == 1) {
            contentBean.setOrgStation(busLineBean.getUpFirstStationName());
            contentBean.setEndStation(busLineBean.getUpEndStationName());
            contentBean.setUpFirstTime(busLineBean.getUpFirstStationTime());
            contentBean.setUpLastTime(busLineBean.getUpEndStationTime());
        } else {
            contentBean.setOrgStation(busLineBean.getDownFirstStationName());
            contentBean.setEndStation(busLineBean.getDownEndStationName());
            contentBean.setDownFirstTime(busLineBean.getDownFirstStationTime());
            contentBean.setDownLastTime(busLineBean.getDownEndStationTime());
        }

        contentBean.setBusFavorType(favType);
        contentBean.setLineId(busLineBean.getLineId());

        return contentBean;
    }

    //只设置busId
    public static FavBusResponseQueryByUser.ContentBean getFavBusContentBean(BusLineBean busLineBean) {
        // Only busId is filled, for example lineId "12" with runWay 1 gives "12_1". Every other
        // field keeps the ContentBean default.
        FavBusResponseQueryByUser.ContentBean contentBean = new FavBusResponseQueryByUser.ContentBean();

        contentBean.setBusId(busLineBean.getLineId() + "_" + busLineBean.getRunWay());

        return contentBean;
    }

    //只设置busId
    public static FavBusResponseQueryByUser.ContentBean getFavBusContentBean(FavoriteBusLineBean favoriteBusLineBean) {
        // Builds the same "favId_runWay" busId from a stored favourite, so it matches the id made
        // from a BusLineBean with the same line and direction.
        FavBusResponseQueryByUser.ContentBean contentBean = new FavBusResponseQueryByUser.ContentBean();

        contentBean.setBusId(favoriteBusLineBean.getFavId() + "_" + favoriteBusLineBean.getRunWay());

        return contentBean;
    }
}
