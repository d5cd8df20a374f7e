package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  a change of the map's center and/or zoom. */
public class MapStatusUpdate {
    final LatLng center;
    final Float zoom;

    MapStatusUpdate(LatLng center, Float zoom) {
        this.center = center;
        this.zoom = zoom;
    }
}
