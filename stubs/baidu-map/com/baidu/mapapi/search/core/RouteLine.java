package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader):  one planned route: its length (m), time (s) and steps. */
public class RouteLine<T> {
    protected int distance;
    protected int duration;
    protected List<T> steps = new ArrayList<T>();

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public List<T> getAllStep() {
        return steps;
    }
}
