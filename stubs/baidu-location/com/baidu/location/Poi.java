/*
 * Stand-in for the Baidu location SDK (com.baidu.location; its artifacts are not served): reports what
 * Android's LocationManager has (its newest last-known fix, coordinates as Android gives them), with the
 * address from Android's Geocoder when asked for.
 * A point of interest near a fix (Android's LocationManager reports none).
 */
package com.baidu.location;

public class Poi {
    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
