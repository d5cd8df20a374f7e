package com.baidu.mapapi.map;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  a marker icon (a drawable resource). */
public class BitmapDescriptor {
    final int resId;
    boolean recycled;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public void recycle() {
        recycled = true;
    }
}
