package com.baidu.mapapi.map;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  what to add to the map. */
public abstract class OverlayOptions {
}
