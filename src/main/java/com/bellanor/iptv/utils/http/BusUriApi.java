/*
 * Static getters return fixed bus-service endpoint URLs, each built from the same host, port and
 * the VERSION path segment, so changing VERSION moves every endpoint at once. Nothing is encoded
 * or appended, so any query or body parameters are the caller's to add.
 */
package com.bellanor.iptv.utils.http;

/**
 * <p>    公交地址url
 */
public class BusUriApi {

    private static String TAG = BusUriApi.class.getSimpleName();

    private static String VERSION = "v2";

    /**
     * <p>搜索线路或站台
     */
    public static String getSearchLineOrStationUrl() {
        return "http://203.0.113.10:9681/" + VERSION + "/bus/search";
    }

    /**
     * <p>线路详情
     */
    public static String getLineDetailUrl() {
        return "http://203.0.113.10:9681/" + VERSION + "/bus/lineDetail";
    }

    /**
     * <p>根据线路名称获取线路详情
     */
    public static String getLineDetailByLineName() {
        return "http://203.0.113.10:9681/" + VERSION + "/bus/getLineDetailByName";
    }


    /**
     * <p>根据站台名称获取线路列表
     */
    public static String getBusLinesByStaName() {
        return "http://203.0.113.10:9681/" + VERSION + "/bus/getLinesByStaName";
    }

    /**
     * <p>站台内查询线路：根据站台名称获取线路列表
     */
    public static String getLineSearchInStationByStationName() {
        // Returns the same address as getBusLinesByStaName.
        return "http://203.0.113.10:9681/" + VERSION + "/bus/getLinesByStaName";
    }


    /**
     * <p>最近的车辆
     */
    public static String getNearestCarUrl() {
        return "http://203.0.113.10:9681/" + VERSION + "/bus/nearestCar";
    }
}
