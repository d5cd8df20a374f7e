/*
 * Stand-in for the Baidu location SDK (com.baidu.location; its artifacts are not served): reports what
 * Android's LocationManager has (its newest last-known fix, coordinates as Android gives them), with the
 * address from Android's Geocoder when asked for.
 * Request settings; the client uses the scan span, the auto-notify interval and distance, and
 * whether the address and altitude are wanted.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    int scanSpan;
    boolean needAddress;
    boolean needAltitude;
    boolean autoNotify;
    int autoNotifyInterval = 3000;
    int autoNotifyDistance = 1;

    public void setLocationMode(LocationMode mode) {
    }

    /** Coordinates are reported as Android gives them (WGS84), whatever type is asked for. */
    public void setCoorType(String coorType) {
    }

    /** Interval of repeated fixes in ms; below 1000 means one fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setNeedDeviceDirect(boolean need) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setOpenGnss(boolean open) {
    }

    public void setIsNeedAltitude(boolean need) {
        needAltitude = need;
    }

    /** After the first fix, report again whenever the position changes (3 s, 1 m by default). */
    public void setOpenAutoNotifyMode() {
        autoNotify = true;
    }

    public void setOpenAutoNotifyMode(int minTimeInterval, int minDistance, int sensitivity) {
        autoNotify = true;
        autoNotifyInterval = minTimeInterval;
        autoNotifyDistance = minDistance;
    }
}
