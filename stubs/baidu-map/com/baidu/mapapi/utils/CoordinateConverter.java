package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  coordinate conversion. The stand-in's
 * search server and the device's fixes share one coordinate system, so convert() hands the point
 * back unchanged. */
public class CoordinateConverter {

    public enum CoordType { GPS, COMMON }

    private LatLng coord;

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        this.coord = coord;
        return this;
    }

    public LatLng convert() {
        return coord;
    }
}
