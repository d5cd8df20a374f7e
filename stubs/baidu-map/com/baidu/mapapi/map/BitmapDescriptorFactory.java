package com.baidu.mapapi.map;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  makes marker icons. */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
