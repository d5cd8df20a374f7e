/*
 * Stand-in for the Baidu location SDK (com.baidu.location; its artifacts are not served): reports what
 * Android's LocationManager has (its newest last-known fix, coordinates as Android gives them), with the
 * address from Android's Geocoder when asked for.
 * One fix. Without any fix the type is TypeCriteriaException and the coordinates are
 * 4.9E-324 (Double.MIN_VALUE), as the SDK reports a failed fix.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int locType = TypeCriteriaException;
    String time;
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    float radius;
    double altitude = Double.MIN_VALUE;
    boolean hasAltitude;
    float speed;
    float direction;
    String countryCode;
    String country;
    String province;
    String city;
    String cityCode;
    String district;
    String street;
    String streetNumber;
    String addrStr;
    String locationDescribe;
    final List<Poi> poiList = new ArrayList<Poi>();

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        switch (locType) {
            case TypeGpsLocation:
                return "GPS location successful";
            case TypeNetWorkLocation:
                return "network location successful";
            default:
                return "no location";
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" of the fix. */
    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public double getAltitude() {
        return altitude;
    }

    public boolean hasAltitude() {
        return hasAltitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    /** Satellites used: not reported by Android's last-known fix. */
    public int getSatelliteNumber() {
        return 0;
    }

    /** 0: GPS accuracy unknown. */
    public int getGpsAccuracyStatus() {
        return 0;
    }

    /** 0: operator unknown. */
    public int getOperators() {
        return 0;
    }

    /** 0: indoor state unknown. */
    public int getUserIndoorState() {
        return 0;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
