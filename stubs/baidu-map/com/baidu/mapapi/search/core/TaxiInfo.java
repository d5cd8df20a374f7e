package com.baidu.mapapi.search.core;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  the taxi fare for a planned trip. */
public class TaxiInfo {
    private final float totalPrice;

    public TaxiInfo(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public float getTotalPrice() {
        return totalPrice;
    }
}
