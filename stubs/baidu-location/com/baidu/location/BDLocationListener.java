/*
 * Stand-in for the Baidu location SDK (com.baidu.location; its artifacts are not served): reports what
 * Android's LocationManager has (its newest last-known fix, coordinates as Android gives them), with the
 * address from Android's Geocoder when asked for.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
