/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): a place a
 * feed can be tagged with (a short description and the full address).
 */
package com.umeng.comm.core.beans;

import android.location.Location;

public class LocationItem {
    public String description;
    public String detail;
    public Location location;

    public static LocationItem makeLocationItem(String description, String detail, Location location) {
        LocationItem item = new LocationItem();
        item.description = description;
        item.detail = detail;
        item.location = location;
        return item;
    }
}
