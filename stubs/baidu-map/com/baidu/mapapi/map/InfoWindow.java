package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  a view shown above a point (yOffset px). */
public class InfoWindow {
    final View view;
    final LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
